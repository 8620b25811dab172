/*
 * Keeps a settings flag in step with a compound button: every check change is written through
 * CalldoradoApplication's settings with setToggleState, using the stored context for the lookup.
 */
package com.calldorado.util;

import android.content.Context;
import android.widget.CompoundButton;

import com.calldorado.android.CalldoradoApplication;

final class AppIconLoader$8 implements CompoundButton.OnCheckedChangeListener {
    final Context context;

    AppIconLoader$8(Context context) {
        this.context = context;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        CalldoradoApplication.getInstance(this.context).getSettings().setToggleState(isChecked);
    }
}
