/*
 * Logs the outcome of permission prompts to Firebase Analytics, with the permission label
 * constants used as event names.
 */
package weldavex.new_design.utils;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class FabricUtil {

    public static final String PERMISSION_PHONE = "Phone permission";

    public static final String PERMISSION_CONTACTS = "Contacts permission";

    public static final String PERMISSION_LOCATION = "Location permission";

    public static void logPermissionEvents(String permissionName, boolean isAccepted,
                                           Context context) {
        Bundle bundle = new Bundle();
        // The flag is stored as the string parameter "Is Accepted". A refusal logs "False" rather
        // than "No", so reports must match those exact strings.
        if (isAccepted) {
            bundle.putString("Is Accepted", "Yes");
        } else {
            bundle.putString("Is Accepted", "False");
        }
        FirebaseAnalytics.getInstance(context).logEvent(permissionName, bundle);
    }

}
