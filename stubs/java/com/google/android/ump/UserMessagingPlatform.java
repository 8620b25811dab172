// Stand-in for Google User Messaging Platform (com.google.android.ump:user-messaging-platform): not served by any
// registry here. A plain consent service on this device: the consent status is kept in the app's preferences, the
// form is a local dialog, and nothing is fetched or sent. Only the members the code calls.
package com.google.android.ump;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;

public final class UserMessagingPlatform {
    private static final String PREFS = "ump_consent";
    private static final String KEY_STATUS = "consent_status";
    private static final String KEY_GIVEN = "consent_given";

    public interface OnConsentFormLoadSuccessListener {
        void onConsentFormLoadSuccess(ConsentForm form);
    }

    public interface OnConsentFormLoadFailureListener {
        void onConsentFormLoadFailure(FormError error);
    }

    private UserMessagingPlatform() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static ConsentInformation getConsentInformation(Context context) {
        return new ConsentInformation() {
            @Override
            public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                                 OnConsentInfoUpdateSuccessListener onSuccess,
                                                 OnConsentInfoUpdateFailureListener onFailure) {
                // Until the user has answered the form, consent is required.
                if (getConsentStatus() == ConsentStatus.UNKNOWN) {
                    prefs(context).edit().putInt(KEY_STATUS, ConsentStatus.REQUIRED).apply();
                }
                onSuccess.onConsentInfoUpdateSuccess();
            }

            @Override
            public int getConsentStatus() {
                return prefs(context).getInt(KEY_STATUS, ConsentStatus.UNKNOWN);
            }

            @Override
            public boolean isConsentFormAvailable() {
                return true;
            }
        };
    }

    /** The form: a dialog asking for consent; either answer counts as obtained, as in UMP. */
    public static void loadConsentForm(Context context, OnConsentFormLoadSuccessListener onSuccess,
                                       OnConsentFormLoadFailureListener onFailure) {
        onSuccess.onConsentFormLoadSuccess((activity, listener) -> new AlertDialog.Builder(activity)
                .setTitle("Privacy consent")
                .setMessage("This app and its partners would like to use data from your device for personalised ads and statistics.")
                .setCancelable(false)
                .setPositiveButton("Consent", (dialog, which) -> answer(activity, true, listener))
                .setNegativeButton("Do not consent", (dialog, which) -> answer(activity, false, listener))
                .show());
    }

    private static void answer(Context context, boolean given, ConsentForm.OnConsentFormDismissedListener listener) {
        prefs(context).edit().putInt(KEY_STATUS, ConsentInformation.ConsentStatus.OBTAINED).putBoolean(KEY_GIVEN, given).apply();
        if (listener != null) listener.onConsentFormDismissed(null);
    }
}
