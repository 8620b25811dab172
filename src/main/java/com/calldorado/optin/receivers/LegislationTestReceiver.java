package com.calldorado.optin.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.calldorado.optin.PreferencesManager;
import com.calldorado.optin.model.Legislation;

/**
 * Receives a broadcast to enable testing mode and set the testing legislation to be what was passed in the intent
 */
public class LegislationTestReceiver extends BroadcastReceiver {

    static final String LEGISLATION_KEY = "legislation";

    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent.hasExtra(LEGISLATION_KEY)) {
            Legislation legislation = Legislation.Companion.fromString(intent.getStringExtra("legislation"));
            PreferencesManager.getInstance(context).enableLegislationTestingMode();
            PreferencesManager.getInstance(context).setTestLegislation(legislation);
            Toast.makeText(context,legislation + " Enabled",Toast.LENGTH_SHORT).show();
        }

    }
}
