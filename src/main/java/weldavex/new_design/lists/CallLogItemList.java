/*
 * A list of call-log entries of BaseCallLogItem subtypes, with phone-number lookups and a compact
 * string dump. Each lookup scans from the start, returns true at the first match, and returns
 * false on an empty list.
 */
package weldavex.new_design.lists;

import weldavex.new_design.models.BaseCallLogItem;
import weldavex.new_design.models.NativeBannerAdItem;
import weldavex.new_design.models.User;

import java.util.ArrayList;

public class CallLogItemList extends ArrayList<BaseCallLogItem> {

    /**
     * Only User entries are checked, so an ad item with the same number is ignored. Numbers are
     * compared with String.equals, so "+45 1234" and "+451234" count as different numbers.
     */
    public boolean hasCallLogItem(BaseCallLogItem item){
        for (BaseCallLogItem callLogItem: this){
            if((callLogItem instanceof User) && (((User) callLogItem).getPhoneNumber().equals(item.getPhoneNumber()))){
                return true;
            }
        }
        return false;
    }
    /**
     * The same scan as hasCallLogItem, but against a raw number string. AftercallCustomView calls
     * it with the caller's number to set the switch's starting state.
     */
    public boolean hasUserInBlockList(String phoneNumber){
        for (BaseCallLogItem callLogItem: this){
            if((callLogItem instanceof User) && (((User) callLogItem).getPhoneNumber().equals(phoneNumber))){
                return true;
            }
        }
        return false;
    }
    /**
     * Unlike the two lookups above, this one checks every entry whatever its type, so a non-User
     * entry with the same number also matches.
     */
    public boolean doesCallLogItemMatchAnyUsers(User item){
        for (BaseCallLogItem callLogItem: this){
            if(callLogItem.getPhoneNumber().equals(item.getPhoneNumber())){
                return true;
            }
        }
        return false;
    }

    @Override
    public String toString() {
        // Only User and NativeBannerAdItem entries are written, each followed by a comma, and
        // other types are skipped. For two users the result is
        // "CallLogItemList{items=User{...},User{...},}".
        StringBuilder csvPhoneNumbers = new StringBuilder();
        for(BaseCallLogItem callLogItem : this){
            if(callLogItem instanceof User) {
                csvPhoneNumbers.append(callLogItem.toString());
                csvPhoneNumbers.append(",");
            }
            else if(callLogItem instanceof NativeBannerAdItem){
                csvPhoneNumbers.append(((NativeBannerAdItem) callLogItem).toString());
                csvPhoneNumbers.append(",");
            }
        }
        return "CallLogItemList{" +
                "items=" + csvPhoneNumbers.toString() +
                '}';
    }
}
