/*
 * Click handler for the report-issue entry. It shows a two-button dialog whose title, message and
 * button texts come from the device-locale Localization, and hands the button taps to
 * SettingsActivity$24$3.
 */
package com.calldorado.android.ui;

import android.content.Context;
import android.view.View;

import app.consent.Localization;

import com.calldorado.util.AppIconLoader;

final class SettingsActivity$24 implements View.OnClickListener {
    final SettingsActivity activity;
    final Context context;

    SettingsActivity$24(SettingsActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        // Localization is looked up once per string. The cancel label is upper-cased here, while
        // the other texts are passed unchanged.
        AppIconLoader.showDialog(this.activity, Localization.forDeviceLocale(this.context).reportIssueAction,
                Localization.forDeviceLocale(this.context).reportIssueDisclaimer,
                Localization.forDeviceLocale(this.context).emailIssueTitle,
                Localization.forDeviceLocale(this.context).cancelDialogButton.toUpperCase(),
                new SettingsActivity$24$3(this));
    }
}
