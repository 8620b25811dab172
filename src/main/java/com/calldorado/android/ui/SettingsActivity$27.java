/*
 * Long-click handler that copies the client ID captured at construction to the system clipboard as
 * plain text labelled ClientID, then shows a short toast confirming the copy.
 */
package com.calldorado.android.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.view.View;
import android.widget.Toast;

final class SettingsActivity$27 implements View.OnLongClickListener {
    final SettingsActivity activity;
    final String clientId;

    SettingsActivity$27(SettingsActivity activity, String clientId) {
        this.activity = activity;
        this.clientId = clientId;
    }

    @Override
    public final boolean onLongClick(View view) {
        ClipboardManager clipboardManager = (ClipboardManager) activity.context.getSystemService("clipboard");
        ClipData clipData = ClipData.newPlainText("ClientID", this.clientId);
        clipboardManager.setPrimaryClip(clipData);
        Toast.makeText(this.activity.context, "Client ID is copied to clipboard", 0).show();
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }
}
