package com.calldorado.optin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Receives the tap on the re-opt-in notification that Utils.sendPermissionNotificatioin posts and
 * opens the app, whose launcher screen starts the opt-in again.
 */
public class OptinNotificationBroadcast extends BroadcastReceiver {

    private static final String TAG = "OptinNotificationBroadcast";

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "onReceive: from notification = " + intent.getBooleanExtra(Utils.NOTIFICATION_EXTRA, false));
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null) {
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(launch);
        }
    }
}
