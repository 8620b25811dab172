package com.calldorado.optin;

import android.content.Context;
import android.util.Log;

import com.calldorado.Calldorado;

/**
 * Sends the opt-in's usage stats through the SDK.
 */
public class OptinLogger {

    private static final String TAG = "OptinLogger";

    public static void sendStat(Context context, String stat) {
        Log.d(TAG, "sendStat: " + stat);
        Calldorado.sendStat(context, stat);
    }
}
