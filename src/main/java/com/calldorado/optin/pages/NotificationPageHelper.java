package com.calldorado.optin.pages;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;

import com.calldorado.optin.OptinPermission;
import com.calldorado.optin.PreferencesManager;

import java.util.ArrayList;

public class NotificationPageHelper {
    private static final String TAG = "NotificationPageHelper";

    /**
     * Checks whether to show this page or not
     *
     * @return true or false
     */
    public static boolean shouldShow(Activity activity, ArrayList<OptinPermission> permissions) {
        // Hidden when notifications are granted, when they are permanently denied, or once overlay
        // permission is granted.
        return (permissions.contains(OptinPermission.NOTIFICATION)
                && !permissionsAccepted(activity)
                && !isNeverAskAgain(activity)
                && !OverlayPageHelper.permissionsAccepted(activity)
        );
    }

    /**
     * Creates the runtime permission request for {@link android.Manifest.permission#POST_NOTIFICATIONS }
     *
     * @param activity    - used for caling request
     */
    @RequiresApi(api = Build.VERSION_CODES.TIRAMISU)
    public static void requestPermission(Activity activity, int requestCode) {
        // The flag is cleared before the request so that a later denial can count as never ask
        // again.
        PreferencesManager.getInstance(activity).setOptinNotificationRequestedFirst(false);
        activity.requestPermissions(
                new String[]{Manifest.permission.POST_NOTIFICATIONS},
                requestCode
        );
    }

    public static void setPermissionRequested(Context context) {
        PreferencesManager.getInstance(context).setOptinNotificationRequestedFirst(false);
    }

    /**
     * Checkes whether should never ask again or not
     *
     * @return true or false
     */
    public static boolean isNeverAskAgain(Activity activity) {
        // The result is true only after a request has been made, the permission is still denied
        // and the system would show no rationale.
        return (!PreferencesManager.getInstance(activity).isOptinNotificationRequestedFirst() &&
                ActivityCompat.checkSelfPermission(activity,
                        Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_DENIED &&
                !ActivityCompat.shouldShowRequestPermissionRationale(
                        activity,
                        Manifest.permission.POST_NOTIFICATIONS));
    }

    /**
     * Checks whether the user has accepted POST_NOTIFICATIONS permission
     *
     * @return true if granted
     */
    public static boolean permissionsAccepted(Activity activity) {
        Log.d(TAG, "checkPermissions: Location");
        // Before API 33, posting notifications needs no runtime permission, so it counts as
        // accepted and shouldShow stays false.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            return true;
        } else {
            return ActivityCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED;
        }
    }
}
