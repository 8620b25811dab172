/*
 * Handles each broadcast it receives. For a phone-state change it first installs a new after-call
 * view with the Calldorado SDK. Then, for every intent, it loads the stored block list and logs
 * when that list is null or empty; nothing else is read or changed.
 */
package weldavex.phoneblocker.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.calldorado.Calldorado;

import weldavex.phoneblocker.AftercallCustomView;
import weldavex.phoneblocker.lists.CallLogItemList;
import weldavex.phoneblocker.utils.SharedPreference;

import java.util.HashMap;

public class BlackListReceiver extends BroadcastReceiver {

    private static final String TAG = BlackListReceiver.class.getSimpleName();
    private SharedPreference sharedPreference;

    public static HashMap<String, Integer> countryCodeTable;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Each call's after-call screen gets a fresh "block this caller" view.
        if (TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(intent.getAction())) {
            Calldorado.setAftercallCustomView(new AftercallCustomView(context));
        }

        // Rebuilt on every broadcast, so the field only ever holds the helper for the latest
        // intent.
        sharedPreference = new SharedPreference(context);
        CallLogItemList blocklist = sharedPreference.getUsers();

        if(blocklist == null) {
            Log.d(TAG, "Blocklist null");
            return;
        }

        if(blocklist.isEmpty()) {
            Log.d(TAG, "Blocklist empty");
        }
    }
}
