/*
 * Callback with one no-argument method signalling a single action.
 */
package com.calldorado.android.ui.Dialogs;

public interface DialogActionListener {
    void onAction();
}
