/*
 * Click listener for another settings row. Like the other row listeners, it passes its captured
 * activity, application object, preference key and label view to SettingsActivity.updatePreference
 * and ignores the clicked view.
 */
package com.calldorado.android.ui;

import android.view.View;
import android.widget.TextView;

import com.calldorado.android.CalldoradoApplication;

final class SettingsActivity$3 implements View.OnClickListener {
    final SettingsActivity activity;
    final CalldoradoApplication application;
    final String key;
    final TextView textView;

    SettingsActivity$3(SettingsActivity activity, CalldoradoApplication application, String key, TextView textView) {
        this.activity = activity;
        this.application = application;
        this.key = key;
        this.textView = textView;
    }

    @Override
    public final void onClick(View view) {
        SettingsActivity.updatePreference(this.activity, this.application, this.key, this.textView);
    }
}
