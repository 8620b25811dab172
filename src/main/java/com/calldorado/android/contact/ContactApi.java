/*
 * Defines the contact lookup interface and hands out one process-wide implementation, created on
 * first use in getApi. Subclasses supply the platform queries; the concrete methods here are thin
 * wrappers that turn findPhone and getContactByPhone into yes/no checks, name lookups and contact
 * lookups. The shared instance also carries one remembered contact and a separate "has been set"
 * flag, which any caller can read or replace through the setters.
 */
package com.calldorado.android.contact;

import android.app.Activity;
import android.content.Context;

import com.calldorado.android.DiagnosticLog;
import com.calldorado.data.Item;
import com.calldorado.data.Phone;

import java.util.List;

public abstract class ContactApi {
    private static final String TAG = ContactApi.class.getSimpleName();
    /**
     * Lazily filled by getApi, so every caller works against the same object and sees the same
     * stored contact and flag.
     */
    private static ContactApi contactApi;
    private Contact contact = null;
    private boolean hasContactBeenSet = false;

    /**
     * Double-checked locking: the outer null test avoids taking the lock once the instance exists,
     * and the inner test stops two racing threads from each creating one.
     */
    public static ContactApi getApi() {
        if (contactApi == null) {
            synchronized (ContactApi.class) {
                if (contactApi == null) {
                    contactApi = new ContactApiSdk5();
                }
            }
        }
        return contactApi;
    }

    // True when any phone number of the item is found among the contacts
    public boolean find(Context context, Item item) {
        // A null phone list gives false, and the loop stops at the first number that findPhone
        // resolves.
        if (item.getPhones() != null) {
            for (Phone phone : item.getPhones()) {
                if (find(context, phone.getRawNumber())) {
                    return true;
                }
            }
        }
        return false;
    }

    public abstract boolean save(Context context, Item item);

    public abstract boolean saveWithPhoneEditor(Activity activity, Item contactItem);

    public abstract List<Contact> getAllContacts(Context context);

    public abstract Item getContactItem(Context context, int i);

    public abstract String findPhone(Context context, String phone);

    public abstract Contact getContactByPhone(Context context, String phone);

    public abstract boolean isPhoneOrGoogleContact(Context context, Contact contact);

    protected ContactApi() {
    }

    /**
     * A number counts as known exactly when findPhone returns something other than null.
     */
    private boolean find(Context mContext, String phone) {
        return findPhone(mContext, phone) != null;
    }

    /**
     * Hands back findPhone's result unchanged, so a number with no match yields null, the same
     * value that makes find report false.
     */
    public String getName(Context mContext, String phone) {
        return findPhone(mContext, phone);
    }

    public Contact getContact(Context mContext, String phone) {
        return getContactByPhone(mContext, phone);
    }

    /**
     * Replaces the contact and the flag together; from is used only in the log line.
     */
    public void setContact(Contact contact, boolean hasContactBeenSet, String from) {
        DiagnosticLog.debug(TAG, new StringBuilder().append("contact is null=").append(contact == null).append(", hasContactBeenSet=").append(hasContactBeenSet).append(", from=").append(from).toString());
        this.hasContactBeenSet = hasContactBeenSet;
        this.contact = contact;
    }

    public Contact getContact() {
        DiagnosticLog.debug(TAG, "getContact: ");
        return this.contact;
    }

    public boolean getHasContactBeenSet() {
        DiagnosticLog.debug(TAG, new StringBuilder().append("getHasContactBeenSet()     ").append("hasContactBeenSet").append(" = ").append(this.hasContactBeenSet).toString());
        return this.hasContactBeenSet;
    }

    /**
     * Changes only the flag and leaves the stored contact as it is, unlike setContact.
     */
    public void setHasContactBeenSet(boolean hasContactBeenSet) {
        DiagnosticLog.debug(TAG, new StringBuilder().append("setHasContactBeenSet: ").append("current value").append("= ").append(this.hasContactBeenSet).append(", ").append("new value").append("=").append(hasContactBeenSet).toString());
        this.hasContactBeenSet = hasContactBeenSet;
    }
}
