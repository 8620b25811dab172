/*
 * Key listener for a dialog: on the back key (code 4) it shows the activity's pending message and
 * then dismisses the dialog.
 */
package com.calldorado.android.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

final class SettingsActivity$19 implements DialogInterface.OnKeyListener {
    final SettingsActivity activity;
    final Dialog dialog;

    SettingsActivity$19(SettingsActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        if (keyCode == 4) {
            SettingsActivity.showMessage(this.activity, this.activity.pendingMessage);
            this.dialog.dismiss();
        }

        // Returning true consumes every key, back included, so the dialog's own back handling
        // never runs.
        return true;
    }
}
