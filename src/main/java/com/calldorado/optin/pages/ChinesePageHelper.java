/*
 * Decides whether the auto-start prompt page applies. On an auto-start manufacturer device it is
 * shown while the first-CTA flag is still set, and counts as accepted once that flag is cleared;
 * on any other device it is never shown and always counts as accepted.
 */
package com.calldorado.optin.pages;

import android.app.Activity;
import android.util.Log;

import com.calldorado.optin.AutoStartPermissionHelper;
import com.calldorado.optin.PreferencesManager;

public class ChinesePageHelper {

    public static boolean shouldShow(Activity activity) {
        Log.d("ChinesePageHelper", "shouldShow: " + PreferencesManager.getInstance(activity).isFirstChineseCTA());
        return AutoStartPermissionHelper.getInstance(activity).isAutoStartManufacture() && PreferencesManager.getInstance(activity).isFirstChineseCTA();
    }

    public static boolean permissionsAccepted(Activity activity) {
        if (AutoStartPermissionHelper.getInstance(activity)
                .isAutoStartManufacture()) {
            return !PreferencesManager.getInstance(activity).isFirstChineseCTA();
        }
        return true;
    }
}
