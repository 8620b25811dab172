/*
 * Broadcast receiver that turns on test mode in the shared PreferencesManager and shows a short
 * toast when it receives an intent whose action is cfgQWCB in any letter case.
 */
package com.calldorado.optin.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.widget.Toast
import com.calldorado.optin.PreferencesManager

class CDFQWCBReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        // If either the intent or the context is null, the broadcast is ignored.
        intent?.let {
            context?.let {
                if ("cfgQWCB".equals(intent.action, true)) {
                    PreferencesManager.getInstance(context).enableTestMode()
                    Toast.makeText(context, "Test mode enabled", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
}
