/*
 * Callback for the report-issue dialog. The positive button calls SupportMailer.sendSupportEmail
 * with the activity and its adResultSet, and both buttons dismiss the dialog.
 */
package com.calldorado.android.ui;

import android.app.Dialog;

import com.calldorado.util.AppIconLoader;

final class SettingsActivity$24$3 implements AppIconLoader.DialogCallback {
    final SettingsActivity$24 parent;

    SettingsActivity$24$3(SettingsActivity$24 parent) {
        this.parent = parent;
    }

    @Override
    public final void onPositive(Dialog dialog) {
        SupportMailer.sendSupportEmail(parent.activity, parent.activity.adResultSet);
        dialog.dismiss();
    }

    @Override
    public final void onNegative(Dialog dialog) {
        dialog.dismiss();
    }
}
