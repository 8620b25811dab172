/*
 * Callback receiving a single string result from its caller.
 */
package com.calldorado.android.ui.Dialogs;

public interface StringListener {
    void onResult(String result);
}
