/*
 * Callback receiving a dialog together with a fragment name string.
 */
package com.calldorado.android.ui.Dialogs;

import android.app.Dialog;

public interface DialogCallback {
    public void onDialogResult(Dialog dialog, String fragmentName);
}
