/*
 * Static checks that decide whether the location page is shown and whether coarse location is
 * granted or permanently refused. shouldShow takes one of two paths depending on whether the user
 * is a PST user, and both paths require LOCATION in the requested list and a manifest entry. Only
 * the non-PST path also uses permissionsAccepted and isNeverAskAgain.
 */
package com.calldorado.optin.pages;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.calldorado.optin.OptinPermission;
import com.calldorado.optin.PreferencesManager;
import com.calldorado.optin.Utils;

import java.util.ArrayList;

public class LocationPageHelper {

    private static final String TAG = "LocationPageHelper";

    public static boolean shouldShow(Activity activity, ArrayList<OptinPermission> permissions) {
        // PST users see the page only while CPRA does not prohibit location and the stored
        // location consent is missing; the runtime grant state is not consulted on this path.
        if (Utils.isPSTUser(activity)) {
            return (permissions.contains(OptinPermission.LOCATION) && Utils
                    .isLocationInManifest(activity))
                    && !Utils.isLocationProhibitedByCpra(activity)
                    && !PreferencesManager.getInstance(activity).isLocationConsentGiven();
        } else {
            boolean locationNotGranted =
                    !PreferencesManager.getInstance(activity).isLocationConsentGiven();
            // True when the permission is denied but a request could still reach the user, meaning
            // the never-ask-again state has not been reached.
            boolean needToShowRationale =
                    !permissionsAccepted(activity) && !isNeverAskAgain(activity);
            // Example: consent stored, permission denied and never-ask false give
            // locationNotGranted false and needToShowRationale true, so the page shows if LOCATION
            // is listed and declared in the manifest.
            return (permissions.contains(OptinPermission.LOCATION) && Utils
                    .isLocationInManifest(activity)) && (locationNotGranted
                    || needToShowRationale);
        }
    }


    /**
     * The result is true only when the requested-first flag is cleared,
     * coarse location is still denied and no rationale would be shown.
     */
    public static boolean isNeverAskAgain(Activity activity) {
        // The three logged values are the same three operands combined in the return below, in the
        // same order.
        Log.d(TAG, "isNeverAskAgain: " +
                !PreferencesManager.getInstance(activity).isOptinLocationRequestedFirst() +
                "\n" + (ActivityCompat.checkSelfPermission(activity,
                Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_DENIED) +
                "\n" + (!ActivityCompat.shouldShowRequestPermissionRationale(activity,
                Manifest.permission.ACCESS_COARSE_LOCATION))
        );
        return !PreferencesManager.getInstance(activity).isOptinLocationRequestedFirst() &&
                ActivityCompat.checkSelfPermission(activity,
                        Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_DENIED &&
                !ActivityCompat.shouldShowRequestPermissionRationale(activity,
                        Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    public static boolean permissionsAccepted(Activity activity) {
        Log.d(
                TAG,
                "checkPermissions: Location: " + ActivityCompat
                        .checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION)
        );

        // Only ACCESS_COARSE_LOCATION is checked.
        return ActivityCompat.checkSelfPermission(activity,
                Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

}
