/*
 * Callback pair receiving a float while it changes and when set.
 */
package com.calldorado.android.ui.Dialogs;

public interface FloatListener {
    void onValueChanged(float value);

    void onValueSet(float value);
}
