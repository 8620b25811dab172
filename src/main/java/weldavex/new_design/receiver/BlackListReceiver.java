/*
 * On each broadcast, loads the stored call-log list through SharedPreference and logs whether it
 * is missing or empty; it makes no other change.
 */
package weldavex.new_design.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import weldavex.new_design.lists.CallLogItemList;
import weldavex.new_design.utils.SharedPreference;

import java.util.HashMap;

public class BlackListReceiver extends BroadcastReceiver {
    public static HashMap<String,Integer> countryCodeTable = null;
    private static final String TAG = BlackListReceiver.class.getSimpleName();
    private SharedPreference sharedPreference;

    @Override
    public void onReceive(Context context, Intent intent) {

        // A new SharedPreference is built on every broadcast, so nothing read here carries over
        // between calls.
        sharedPreference = new SharedPreference(context);
        CallLogItemList callLogItemList = sharedPreference.getUsers();

        if (callLogItemList == null) {
            Log.d(TAG, "Blocklist null");
            return;
        } else if (callLogItemList.isEmpty()) {
            Log.d(TAG, "Blocklist empty");
        }
    }
}
