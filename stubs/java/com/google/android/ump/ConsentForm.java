// Stand-in for Google User Messaging Platform (com.google.android.ump:user-messaging-platform): not served by any
// registry here. A plain consent service on this device: the consent status is kept in the app's preferences, the
// form is a local dialog, and nothing is fetched or sent. Only the members the code calls.
package com.google.android.ump;

import android.app.Activity;

public interface ConsentForm {

    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError error);
    }

    void show(Activity activity, OnConsentFormDismissedListener listener);
}
