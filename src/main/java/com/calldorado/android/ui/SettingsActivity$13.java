/*
 * Dialog callback whose positive button opens the system screen for letting this package draw over
 * other apps and asks for a result with request code 58. The negative button only writes a debug
 * log entry.
 */
package com.calldorado.android.ui;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.calldorado.android.DiagnosticLog;
import com.calldorado.util.AppIconLoader;

final class SettingsActivity$13 implements AppIconLoader.DialogCallback {
    final SettingsActivity activity;

    SettingsActivity$13(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPositive(Dialog dialog) {
        SettingsActivity settingsActivity = this.activity;
        // That settings action exists only from API 23, so older releases skip the launch and just
        // dismiss the dialog.
        if (Build.VERSION.SDK_INT >= 23) {
            settingsActivity.startActivityForResult(new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION",
                    Uri.parse(new StringBuilder("package:").append(settingsActivity.getPackageName()).toString())), 58);
        }
        dialog.dismiss();
    }

    @Override
    public final void onNegative(Dialog dialog) {
        // Nothing here dismisses the dialog.
        DiagnosticLog.debug(SettingsActivity.TAG, "callback no on delete info dialog  = cancel");
    }
}
