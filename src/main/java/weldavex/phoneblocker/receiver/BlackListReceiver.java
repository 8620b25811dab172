package weldavex.phoneblocker.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import weldavex.phoneblocker.lists.CallLogItemList;
import weldavex.phoneblocker.utils.SharedPreference;

import java.util.HashMap;

public class BlackListReceiver extends BroadcastReceiver {

    private static final String TAG = BlackListReceiver.class.getSimpleName();
    private SharedPreference sharedPreference;

    public static HashMap<String, Integer> countryCodeTable;

    @Override
    public void onReceive(Context context, Intent intent) {

        // A fresh preferences wrapper is built from the context passed to each broadcast.
        sharedPreference = new SharedPreference(context);
        CallLogItemList blocklist = sharedPreference.getUsers();

        // getUsers as shown never returns null, so this branch is reached only if that ever
        // changes.
        if(blocklist == null) {
            Log.d(TAG, "Blocklist null");
            return;
        }

        // An empty blocklist is only logged; the method ends the same way either way.
        if(blocklist.isEmpty()) {
            Log.d(TAG, "Blocklist empty");
        }
    }
}
