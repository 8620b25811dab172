/*
 * Sends a Firebase Analytics event, named by the caller, that records whether a permission was
 * granted.
 */
package weldavex.phoneblocker.utils;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class FabricUtil {

    public static final String PERMISSION_LOCATION = "Location permission";
    public static final String PERMISSION_PHONE = "Phone permission";
    public static final String PERMISSION_CONTACTS = "Contacts permission";

    public static void logPermissionEvents(String method, boolean isPermissionGranted, Context context) {
        Bundle params = new Bundle();
        // The Is Accepted parameter holds Yes when granted and the literal False otherwise, so
        // reports must filter on those two exact strings.
        if (isPermissionGranted) {
            params.putString("Is Accepted", "Yes");
        } else {
            params.putString("Is Accepted", "False");
        }

        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        mFirebaseAnalytics.logEvent(method,params);

    }
}
