/*
 * Click listener for one settings row: a tap forwards the activity, application object, preference
 * key and label view captured at construction to SettingsActivity.updatePreference. The clicked
 * view itself is ignored.
 */
package com.calldorado.android.ui;

import android.view.View;
import android.widget.TextView;

import com.calldorado.android.CalldoradoApplication;

final class SettingsActivity$1 implements View.OnClickListener {
    final SettingsActivity activity;
    final CalldoradoApplication application;
    final String key;
    final TextView textView;

    SettingsActivity$1(SettingsActivity activity, CalldoradoApplication application, String key, TextView textView) {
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
