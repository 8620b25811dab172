/*
 * Click handler for the blocking entry in settings. If a host activity class name was supplied, it
 * records one stats event and opens that activity with a boolean extra set on the intent. If no
 * name was supplied, or loading or starting that activity throws, it records a different stats
 * event. It then opens the built-in BlockActivity in a new task that is kept out of recents.
 */
package com.calldorado.android.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.calldorado.stats.StatsReceiver;
import com.calldorado.android.DiagnosticLog;
import com.calldorado.android.blocking.BlockActivity;

final class SettingsActivity$23 implements View.OnClickListener {
    final SettingsActivity activity;
    final Context context;
    final String hostAppActivity;

    SettingsActivity$23(SettingsActivity settingsActivity, String hostAppActivity, Context context) {
        this.activity = settingsActivity;
        this.hostAppActivity = hostAppActivity;
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        DiagnosticLog.debug(SettingsActivity.TAG,
                (new StringBuilder("Settings block item pressed    hostAppActivity = ")).append(this.hostAppActivity)
                        .toString());
        // A null name goes straight to the built-in screen below.
        if (this.hostAppActivity != null) {
            try {
                StatsReceiver.broadcastStats(context, "call_blocking_settings_local_ui", null);
                // The name must be a fully qualified class name. A ClassNotFoundException, or any
                // exception from startActivity, lands in the catch block. The first stats event is
                // already sent by then, so a failed launch records both events.
                Class hostAppActivityClass = Class.forName(this.hostAppActivity);
                Intent i = new Intent(this.context, hostAppActivityClass);
                i.putExtra("fromCalldorado", true);
                this.context.startActivity(i);
                return;
            } catch (Exception e) {
                StatsReceiver.broadcastStats(context, "call_blocking_settings_cdo_ui", null);
                DiagnosticLog.error(SettingsActivity.TAG,
                        "Failed to start designated block Activity: " + this.hostAppActivity
                                + " Make sure to give a full path like com.appname.ActivityName");

                Intent i = new Intent(this.activity, BlockActivity.class);
                // NEW_TASK lets a non-activity context start it, MULTIPLE_TASK allows a separate
                // task each time, and EXCLUDE_FROM_RECENTS keeps it out of the recents list.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                this.context.startActivity(i);
                return;
            }
        }
        StatsReceiver.broadcastStats(context, "call_blocking_settings_cdo_ui", null);
        DiagnosticLog.debug(SettingsActivity.TAG, "Blocking activated and CDO set to manage blocking");
        Intent i = new Intent(this.activity, BlockActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        this.context.startActivity(i);
    }
}
