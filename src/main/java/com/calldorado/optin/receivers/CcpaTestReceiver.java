/*
 * Turns on CCPA testing mode in the saved preferences whenever this receiver gets a broadcast,
 * whatever its action, then shows a short toast to confirm it.
 */
package com.calldorado.optin.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.calldorado.optin.PreferencesManager;

public class CcpaTestReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        PreferencesManager.getInstance(context).enableCCPATestingMode();

        Toast.makeText(context, "CCPA Enabled", Toast.LENGTH_SHORT).show();
    }
}
