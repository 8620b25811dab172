// Stand-in for Google User Messaging Platform (com.google.android.ump:user-messaging-platform): not served by any
// registry here. A plain consent service on this device: the consent status is kept in the app's preferences, the
// form is a local dialog, and nothing is fetched or sent. Only the members the code calls.
package com.google.android.ump;

import android.app.Activity;

public interface ConsentInformation {

    /** The status values, as UMP numbers them. */
    final class ConsentStatus {
        public static final int UNKNOWN = 0;
        public static final int NOT_REQUIRED = 1;
        public static final int REQUIRED = 2;
        public static final int OBTAINED = 3;

        private ConsentStatus() {
        }
    }

    interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError error);
    }

    void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                  OnConsentInfoUpdateSuccessListener onSuccess,
                                  OnConsentInfoUpdateFailureListener onFailure);

    int getConsentStatus();

    boolean isConsentFormAvailable();
}
