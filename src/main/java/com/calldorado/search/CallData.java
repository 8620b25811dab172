package com.calldorado.search;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.calldorado.CalldoradoApplication;
import com.calldorado.phone.PhoneStateData;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import java.util.Locale;

/**
 * The call a caller-id or after-call screen shows: its number, whether the number is one of the
 * user's contacts (and the contact's name), the number's country calling code, the call's state and
 * direction, and whether it was a manual search rather than a call. fromCall reads the call going on
 * now (or ended last).
 */
public class CallData {
    private final String phone;
    private final boolean inContacts;
    private final String contactViewName;
    private final boolean manualSearch;
    private final String countryZipCode;
    private final boolean spam;
    private final int phoneState;
    private final boolean incoming;

    public CallData(String phone, boolean inContacts, String contactViewName, boolean manualSearch,
                    String countryZipCode, boolean spam, int phoneState, boolean incoming) {
        this.phone = phone;
        this.inContacts = inContacts;
        this.contactViewName = contactViewName;
        this.manualSearch = manualSearch;
        this.countryZipCode = countryZipCode;
        this.spam = spam;
        this.phoneState = phoneState;
        this.incoming = incoming;
    }

    /** The call of the SDK's phone state; the contact is looked up when contacts may be read. */
    public static CallData fromCall(Context context) {
        CalldoradoApplication application = CalldoradoApplication.getInstance(context);
        PhoneStateData call = application.getPhoneStateData();
        String phone = call.getPhoneNumber();
        String contactName = findContactName(context, phone);
        if (contactName == null && !TextUtils.isEmpty(call.getContactName())) {
            contactName = call.getContactName();
        }
        return new CallData(phone, contactName != null, contactName == null ? "" : contactName,
                application.getConfigs().getClientConfig().isManualSearch(), callingCode(context, phone),
                false, call.getPhoneState(), call.isIncomingCall());
    }

    private static String findContactName(Context context, String phone) {
        if (TextUtils.isEmpty(phone)) {
            return null;
        }
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phone));
        try (Cursor cursor = context.getContentResolver().query(uri,
                new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null)) {
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        } catch (SecurityException | IllegalArgumentException e) {
            return null;
        }
    }

    /** The number's country calling code ("45"); the network's country's when the number has none. */
    private static String callingCode(Context context, String phone) {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String region = telephony == null ? "" : telephony.getNetworkCountryIso();
        if (TextUtils.isEmpty(region)) {
            region = Locale.getDefault().getCountry();
        }
        region = region.toUpperCase(Locale.ROOT);
        PhoneNumberUtil util = PhoneNumberUtil.getInstance();
        if (!TextUtils.isEmpty(phone)) {
            try {
                Phonenumber.PhoneNumber parsed = util.parse(phone, region);
                return String.valueOf(parsed.getCountryCode());
            } catch (Exception e) {
                // not a number libphonenumber reads: the network's country below
            }
        }
        int code = util.getCountryCodeForRegion(region);
        return code == 0 ? "" : String.valueOf(code);
    }

    public String getPhone() {
        return phone;
    }

    public String getPhoneNumber() {
        return phone;
    }

    public boolean isInContacts() {
        return inContacts;
    }

    public String getContactViewName() {
        return contactViewName;
    }

    public boolean isManualSearch() {
        return manualSearch;
    }

    public String getCountryZipCode() {
        return countryZipCode;
    }

    public boolean isSpam() {
        return spam;
    }

    public int getPhoneState() {
        return phoneState;
    }

    public boolean isIncoming() {
        return incoming;
    }

    @Override
    public String toString() {
        return "CallData{phone=" + phone + ", inContacts=" + inContacts + ", manualSearch=" + manualSearch
                + ", countryZipCode=" + countryZipCode + ", phoneState=" + phoneState + ", incoming=" + incoming + "}";
    }
}
