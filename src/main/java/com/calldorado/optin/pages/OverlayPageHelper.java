/*
 * Static checks for the overlay permission page. shouldShow requires OVERLAY in the requested
 * list, no current overlay grant, SYSTEM_ALERT_WINDOW in the manifest and a target SDK of at least
 * 23.
 */
package com.calldorado.optin.pages;

import android.Manifest;
import android.app.Activity;
import android.os.Build;
import android.provider.Settings;

import com.calldorado.optin.OptinPermission;
import com.calldorado.optin.PreferencesManager;
import com.calldorado.optin.Utils;

import java.util.ArrayList;

/**
 * Class that hold static check methods to determine whether or not a certain permission should be
 * requested
 */
public class OverlayPageHelper {

    static String TAG = "OverlayPageHelper";

    public static boolean shouldShow(Activity activity, ArrayList<OptinPermission> permissions) {
        PreferencesManager pm = PreferencesManager.getInstance(activity);
        // On Android Q and above the stored overlay-requested flag is ignored, so the page keeps
        // qualifying until the grant exists; below Q it stops once that flag is set.
        return (permissions.contains(OptinPermission.OVERLAY)
                && !permissionsAccepted(activity)
                && Utils.isPermissionInManifest(activity,
                Manifest.permission.SYSTEM_ALERT_WINDOW)
                && Utils.getTargetSdk(activity) >= 23
                && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                || !pm.isOptinOverlayRequested()));
    }

    public static boolean permissionsAccepted(Activity activity) {
        return Settings.canDrawOverlays(activity);
    }

}
