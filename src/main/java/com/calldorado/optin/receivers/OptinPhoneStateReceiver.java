/*
 * Watches call-state broadcasts and, when the state is idle, posts a notification asking for
 * overlay permission, but only on Android 10 and later and only if the app cannot yet draw
 * overlays. Ringing and off-hook are read and compared with the last state, but only the idle
 * state leads to an action.
 */
package com.calldorado.optin.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.calldorado.optin.Utils;

public class OptinPhoneStateReceiver extends BroadcastReceiver {

    /**
     * Starts as idle and is static, so every receiver instance shares it; the ringing and off-hook
     * branches compare against it.
     */
    private static String prevState = TelephonyManager.EXTRA_STATE_IDLE;
    private static final String TAG = "OptinPhoneStateReceiver";
    private Context context;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;

        try {
            // A missing state extra gives null here, and the equals call then throws; the catch
            // below prints the trace and nothing else happens.
            String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
            if (state.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
                if (prevState.equals(TelephonyManager.EXTRA_STATE_IDLE)) {

                }
            } else if (state.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
                if (prevState.equals(TelephonyManager.EXTRA_STATE_IDLE)) {

                }
            } else if (state.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
                checkForOverlayPermission();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void checkForOverlayPermission() {
            Log.d(TAG, "checkForOverlayPermission: Need to send notification");
            // Returns early below Android 10 (Q) or when overlay permission is already granted;
            // only otherwise is the notification sent.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || Settings.canDrawOverlays(context)) {
                return;
            }
            Utils.sendPermissionNotificatioin(context);
    }
}
