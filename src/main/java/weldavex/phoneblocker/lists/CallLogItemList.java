/*
 * A list of call-log entries (users, ads, footers) with phone-number lookups and a summary string.
 * The two membership checks look only at User entries, while the match check compares every entry.
 */
package weldavex.phoneblocker.lists;

import weldavex.phoneblocker.models.BaseCallLogItem;
import weldavex.phoneblocker.models.NativeBannerAdItem;
import weldavex.phoneblocker.models.User;

import java.util.ArrayList;

public class CallLogItemList extends ArrayList<BaseCallLogItem> {

    /**
     * Only User entries are matched against the given item's number, so an ad or footer with the
     * same number never counts.
     */
    public boolean hasCallLogItem(BaseCallLogItem callLogItem) {
        for (BaseCallLogItem item : this) {
            if (item instanceof User) {
                if (((User) item).getPhoneNumber().equals(callLogItem.getPhoneNumber())) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean hasUserInBlockList(String phoneNumber) {
        for (BaseCallLogItem item : this) {
            if (item instanceof User) {
                if (((User) item).getPhoneNumber().equals(phoneNumber)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Unlike the checks above, this compares the number of every entry, whatever its subtype.
     */
    public boolean doesCallLogItemMatchAnyUsers(User user) {
        for (BaseCallLogItem item : this) {
            if (item.getPhoneNumber().equals(user.getPhoneNumber())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String toString() {
        // Only User and NativeBannerAdItem entries are listed, each followed by a comma, so a
        // trailing comma remains; other entries such as Footer are left out.
        StringBuilder items = new StringBuilder();
        for (BaseCallLogItem item : this) {
            if (item instanceof User) {
                items.append(item.toString());
                items.append(",");
            }else if(item instanceof NativeBannerAdItem){
                items.append(((NativeBannerAdItem) item).toString());
                items.append(",");
            }

        }
        return "CallLogItemList{" +
                "items=" + items.toString() +
                '}';
    }
}
