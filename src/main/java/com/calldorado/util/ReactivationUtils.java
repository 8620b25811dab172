package com.calldorado.util;

import android.app.Activity;

import com.calldorado.android.DiagnosticLog;

/**
 * The steps after the user switched the SDK back on from the re-opt-in dialog or notification:
 * handleReactivation takes down the re-opt-in notifications still showing, and
 * finishReactivation drops the "reactivation" mark from the host's intent, so the next settings
 * screen opened from it is an ordinary one.
 */
public final class ReactivationUtils {
    private static final String TAG = "ReactivationUtils";

    private ReactivationUtils() {
    }

    public static void handleReactivation(Activity activity) {
        DiagnosticLog.debug(TAG, "handleReactivation");
        NotificationUtil.removeAllExistingReoptinNotifications(activity);
    }

    public static void finishReactivation(Activity activity) {
        DiagnosticLog.debug(TAG, "finishReactivation");
        activity.getIntent().removeExtra("reactivation");
    }
}
