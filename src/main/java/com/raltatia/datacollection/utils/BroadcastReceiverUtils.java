package com.raltatia.datacollection.utils;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;

import com.raltatia.datacollection.RaltaTiaNdcSdk;

/**
 * Registers receivers on the application context so that they outlive any activity; unregister
 * them through RaltaTiaNdcSdk.appContext as well.
 */
public class BroadcastReceiverUtils {

    /*
        Remember to unregister your BroadcastReceiver
     */
    public static void registerWithActions(BroadcastReceiver receiver, String... actions) {
        IntentFilter intentFilter = new IntentFilter();
        // With no actions the filter matches no broadcasts.
        for (String action : actions) {
            intentFilter.addAction(action);
        }
        RaltaTiaNdcSdk.appContext.registerReceiver(receiver, intentFilter);
    }

}
