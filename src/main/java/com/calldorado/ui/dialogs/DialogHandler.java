/*
 * The dialogs of the NEW after-call cards and settings screen: the "help us" name dialog, the
 * reminder picker, the star rating and review-text dialogs, the in-app browser and the consent
 * dialog that turns the caller id on. The layouts and texts are those of the OLD generation's
 * com.calldorado.android.ui.Dialogs.DialogHandler, which these hand on to.
 */
package com.calldorado.ui.dialogs;

import android.app.Activity;
import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import app.consent.Localization;

public final class DialogHandler {

    /** The reminder picker's answer: a time in milliseconds. */
    public interface ReminderCallback {
        void onReminderSet(long millis);
    }

    /** Called when the user accepts the consent dialog. */
    public interface ConsentListener {
        void onConsentAccepted();
    }

    private DialogHandler() {
    }

    public static void showHelpUsDialog(Context context, boolean manualSearch, final FeedbackListener listener) {
        com.calldorado.android.ui.Dialogs.DialogHandler.showHelpUsDialog((Activity) context, manualSearch,
                (dialog, text) -> listener.onFeedbackSubmitted(dialog, text));
    }

    public static void showReminderDialog(Context context, final ReminderCallback callback) {
        com.calldorado.android.ui.Dialogs.DialogHandler.showReminderDialog((Activity) context,
                new com.calldorado.android.ui.Dialogs.DialogHandler.ReminderCallback() {
                    @Override
                    public void onReminderSet(long timeMillis) {
                        callback.onReminderSet(timeMillis);
                    }

                    @Override
                    public void onReminderCancelled() {
                    }
                });
    }

    public static void showRatingDialog(Context context, final RatingListener listener) {
        com.calldorado.android.ui.Dialogs.DialogHandler.showRatingDialog((Activity) context,
                new com.calldorado.android.ui.Dialogs.FloatListener() {
                    @Override
                    public void onValueChanged(float value) {
                        listener.onLowRatingSelected(value);
                    }

                    @Override
                    public void onValueSet(float value) {
                        listener.onRatingSubmitted(value);
                    }
                });
    }

    public static void showReviewTextDialog(Activity activity, final ReviewTextListener listener) {
        com.calldorado.android.ui.Dialogs.DialogHandler.showReviewDialog(activity, false, listener::onFeedbackText);
    }

    public static void showUrlDialog(Context context, String url) {
        com.calldorado.android.ui.Dialogs.DialogHandler.showBrowserDialog((Activity) context, url);
    }

    /** Asks to turn the caller id on (accepting the EULA and privacy policy); "ok" calls the listener. */
    public static void showConsentDialog(Activity activity, final ConsentListener listener) {
        Localization.LocaleBundle strings = Localization.forDeviceLocale(activity);
        new AlertDialog.Builder(activity)
                .setTitle(strings.seeWhoIsCallingTitle)
                .setMessage(strings.whoIsCallingDescription)
                .setPositiveButton(strings.okGotItButton, (dialog, which) -> {
                    dialog.dismiss();
                    listener.onConsentAccepted();
                })
                .setNegativeButton(strings.cancelButton, (dialog, which) -> dialog.dismiss())
                .show();
    }
}
