/*
 * Click listener for a further settings row. A tap calls SettingsActivity.updatePreference with
 * the activity, application object, key and TextView fixed at construction. The view argument is
 * unused.
 */
package com.calldorado.android.ui;

import android.view.View;
import android.widget.TextView;

import com.calldorado.android.CalldoradoApplication;

final class SettingsActivity$4 implements View.OnClickListener {
    final SettingsActivity activity;
    final CalldoradoApplication application;
    final String key;
    final TextView textView;

    SettingsActivity$4(SettingsActivity activity, CalldoradoApplication application, String key, TextView textView) {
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
