/*
 * Decides whether to ask the user to enable a vendor autostart or protected-apps setting, shows
 * that prompt, and opens the vendor's settings screen. shouldCheckAutoStart gates the prompt on
 * the device brand, an installed vendor security package, client-config flags, READ_PHONE_STATE,
 * and a request counter with a 48-hour wait. showAutostartDialog raises that counter and builds a
 * non-cancelable dialog whose positive button calls openAutostartSettings. That method picks
 * component names by the lowercase Build.BRAND and tries them in order through
 * startVendorActivity, which rethrows failures so the next candidate can run. The checking and
 * showing steps share state through the request counter and last-aftercall time in ClientConfig.
 */
package com.calldorado.permissions;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import app.consent.Localization;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.DiagnosticLog;
import com.calldorado.util.AppIconLoader;
import com.calldorado.util.OverlayPermission;

/**
 * Helper class for AutoStart Permission to solve some manufacturer like Huawei, Xiaomi, Letv, Honor, Oppo, Vivo
 */
public final class AutostartHelper {
    /**
     * Log tag passed to every log call in this class.
     */
    static final String TAG = "E8";

    /**
     * Lazily created single instance handed out by getInstance; the constructor is private, so
     * this is the only way to obtain one.
     */
    private static AutostartHelper instance;

    private AutostartHelper() {
    }

    /**
     * The null check is repeated inside the class lock, so two threads racing on the first call
     * still create only one helper.
     */
    public static AutostartHelper getInstance() {
        if (instance == null) {
            synchronized (AutostartHelper.class) {
                if (instance == null) {
                    instance = new AutostartHelper();
                }
            }
        }
        return instance;
    }

    /**
     * It makes an alert dialog for autostart request
     */
    public final Dialog showAutostartDialog(final Activity activity) {
        // Any failure while reading config or building the dialog is swallowed and ends in a null
        // return, so callers must handle a null dialog.
        try {
            ClientConfig clientConfig = CalldoradoApplication.getInstance(activity).getClientConfig();
            // The counter is raised when the dialog is built, not when it is shown or answered.
            // This is the value shouldCheckAutoStart compares against 0 and 5.
            int requestCounter = clientConfig.getAutoStartRequestCounter();
            requestCounter++;
            clientConfig.setAutoStartRequestCounter(requestCounter);

            DiagnosticLog.debug(TAG, "requesting AutoStart permission");
            Dialog dialog = AppIconLoader.buildDialog(activity,
                    null,
                    getAutostartMessage(activity),
                    Localization.forDeviceLocale(activity).proceedButton,
                    null,
                    new AppIconLoader.DialogListener() {
                        @Override
                        public final void onPositive(Dialog dialog) {
                            // Launches the vendor settings first and dismisses afterwards, so the
                            // dialog stays up if launching throws inside openAutostartSettings,
                            // although that method catches its own errors.
                            openAutostartSettings(activity);
                            dialog.dismiss();
                        }

                        @Override
                        public final void onNegative(Dialog dialog) {
                            // The negative path casts the activity to PermissionCheckActivity, so
                            // this dialog must only be built from that activity type.
                            DiagnosticLog.debug(TAG, "callback no on delete info dialog  = cancel");
                            dialog.dismiss();
                            ((PermissionCheckActivity) activity).cancelAndFinish();
                        }
                    });
            // Non-cancelable means back presses and outside taps do not dismiss it; only the
            // listener callbacks close it.
            dialog.setCancelable(false);
            return dialog;
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Checks to see if AutoStart dialog should be shown.
     * The criteria to show AutoStart dialog
     * <ul>
     * <li> We have never asked before - show</li>
     * <li> We have asked fewer than 5 times, the last call was more than 48 hours ago
     * and the handshake is enabled - show</li>
     * </ul> *
     *
     * @return true if we should show it
     */
    public static boolean shouldCheckAutoStart(Context context) {
        // Every exception, including a failed config lookup, is caught and leads to the false
        // return at the end.
        try {
            ClientConfig clientConfig = CalldoradoApplication.getInstance(context).getClientConfig();
            // All four conditions must hold before the counter and timing rules are even checked:
            // a supported brand with its security package, the ask-autorun flag, the
            // autostart-check flag, and READ_PHONE_STATE already granted.
            if (needsAutostartPermission(context)
                    && clientConfig.isAskAutoRun()
                    && clientConfig.isAutoStartCheckEnabled() &&
                    OverlayPermission.hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
                // Measured against the stored last-aftercall time, which this method itself resets
                // to now whenever it returns true. The 48-hour window therefore also restarts from
                // each positive answer.
                long timeDiffFromLastCall = System.currentTimeMillis() - clientConfig.getLastAftercallTime();
                Log.i(TAG, "shouldCheckAutoStart: Last call detected " + timeDiffFromLastCall + "milli seconds ago");
                int autostartCounter = clientConfig.getAutoStartRequestCounter();
                // A counter of 0 means no dialog has been built yet, because showAutostartDialog
                // is what increments it. The first eligible check shows the prompt with no time
                // wait.
                if (autostartCounter == 0) {
                    clientConfig.setLastAftercallTime(System.currentTimeMillis());
                    Log.i(TAG, "shouldCheckAutoStart: We should show autostart activity on first time");

                    return true;
                }
                // 1000 * 60 * 60 * 48 is 172,800,000 ms, or 48 hours, and still fits in an int.
                // For example, with a counter of 3, a last time 50 hours ago, the handshake
                // enabled and a status of "1", this returns true. With a counter of 5, it falls
                // through to false.
                if (autostartCounter < 5 && (timeDiffFromLastCall > (1000 * 60 * 60 * 48))
                        && clientConfig.isHandshakeEnabled()
                        && clientConfig.getHandshakeStatus().compareTo("0") != 0) {
                    Log.i(TAG, "shouldCheckAutoStart: We should show autostart activity on timeout");
                    clientConfig.setLastAftercallTime(System.currentTimeMillis());
                    // Writes back the unchanged counter; the increment happens only in
                    // showAutostartDialog.
                    clientConfig.setAutoStartRequestCounter(autostartCounter);
                    return true;

                }
                Log.i(TAG, "shouldCheckAutoStart: We should NOT show autostart activity2");
                return false;
            }
            Log.i(TAG, "shouldCheckAutoStart: We should NOT show autostart activity1");

        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Checks if we should require autostart depending on which manufacturer the device has installed.
     * With more manufacturer this app needs to make 2 steps:
     * <ul>
     * <li> Add the manufacturer in this method</li>
     * <li>Open the correct activity in method "openAutostartSettings"</li>
     * </ul>
     */
    private static boolean needsAutostartPermission(Context context) {
        // The brand must match one of the listed strings, and its vendor security package must be
        // installed. Two brands that share one system-manager package also require a major Android
        // version below 7.
        try {
            String manufacturer = android.os.Build.BRAND;
            manufacturer = manufacturer.toLowerCase();
            // Only the major part of the release string is used, so "6.0.1" gives 6. A release
            // string whose first segment is not an integer throws, which is caught, and the method
            // returns false.
            int androidVersion = Integer.parseInt(Build.VERSION.RELEASE.split("\\.")[0]);
            Log.d(TAG, "Android version: " + androidVersion);
            if (
                    (manufacturer.equals("letv") && isPackageInstalled(context, "com.letv.android.letvsafe"))
                            || (manufacturer.equals("oppo") && isPackageInstalled(context, "com.coloros.safecenter"))
                            || (manufacturer.equals("vivo") && isPackageInstalled(context, "com.iqoo.secure"))
                            || (manufacturer.equals("xiaomi") && isPackageInstalled(context, "com.miui.securitycenter"))
                            || (manufacturer.equals("honor") && isPackageInstalled(context, "com.huawei.systemmanager") && androidVersion < 7)
                            || (manufacturer.equals("huawei") && isPackageInstalled(context, "com.huawei.systemmanager") && androidVersion < 7)) {
                return true;
            }
            return false;
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * The hard-coded English text is returned only if the localization lookup throws. Otherwise
     * every brand, including unknown ones via default, gets a localized hint.
     */
    private static String getAutostartMessage(Activity activity) {
        String message = "One last thing! Please scroll down to this app and enable “Autostart” in settings, for the app to run perfectly.";
        try {
            String manufacturer = android.os.Build.BRAND;
            // Brands map to one of four localized hints, each matching what that vendor's settings
            // screen calls the feature. Unmatched brands fall back to the autostart hint.
            switch (manufacturer.toLowerCase()) {
                case "xiaomi":
                    message = Localization.forDeviceLocale(activity).autostartHint;
                    break;
                case "letv":
                    message = Localization.forDeviceLocale(activity).autoLaunchHint;
                    break;
                case "oppo":
                    message = Localization.forDeviceLocale(activity).startupAppsHint;
                    break;
                case "vivo":
                    message = Localization.forDeviceLocale(activity).autostartHint;
                    break;
                case "huawei":
                    message = Localization.forDeviceLocale(activity).protectedAppsHint;
                    break;
                case "honor":
                    message = Localization.forDeviceLocale(activity).protectedAppsHint;
                    break;
                default:
                    message = Localization.forDeviceLocale(activity).autostartHint;
                    break;

            }
            return message;
        } catch (Exception e) {
        }
        return message;
    }

    /**
     * Starts the given activity of a vendor app, rethrowing any failure so the caller can try another one
     */
    static void startVendorActivity(final Activity activity, String packageName, String activityName) throws Exception {

        // An explicit ComponentName targets one activity inside the vendor package. If that
        // activity is absent or not exported, startActivityForResult throws, and the exception is
        // rethrown so the caller can try its next candidate.
        try {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(packageName, activityName));
            // The result for this request code comes back to the activity's onActivityResult.
            activity.startActivityForResult(intent, 154366743);
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }

    /**
     * This method checks to see if given package is installed on user phone
     */
    static boolean isPackageInstalled(Context context, String packageName) {
        // Performs a linear scan over every installed application, comparing package names
        // exactly. It returns true at the first match and false if none is found.
        PackageManager packageManager = context.getPackageManager();
        for (ApplicationInfo applicationInfo : packageManager.getInstalledApplications(0)) {
            if (applicationInfo.packageName.equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Opens correct autostart activity for every manufacturer
     */
    private static void openAutostartSettings(final Activity activity) {
        // Any failure while parsing the version or launching is caught here, so the positive
        // dialog button never crashes. At worst, nothing opens.
        try {
            String manufacturer = Build.BRAND.toLowerCase();
            String myString = Build.VERSION.RELEASE;
            // Parses only the major version, so "8.1.0" becomes 8.0. It is compared below with 7
            // for the two system-manager brands, mirroring the check in needsAutostartPermission.
            double androidVersion = Double.parseDouble(myString.split("\\.")[0]);

            switch (manufacturer) {
                case "xiaomi":

                    if (isPackageInstalled(activity, "com.miui.securitycenter")) {
                        try {
                            startVendorActivity(activity, "com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    break;
                case "letv":

                    if (isPackageInstalled(activity, "com.letv.android.letvsafe")) {
                        try {
                            startVendorActivity(activity, "com.letv.android.letvsafe", "com.letv.android.letvsafe.AutobootManageActivity");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    break;
                case "oppo":
                    // The installed check accepts either of two packages, but the first launch
                    // attempt always targets the first package. The nested catches then fall
                    // through the three components in order, stopping at the first that starts.
                    if (isPackageInstalled(activity, "com.coloros.safecenter")
                            || isPackageInstalled(activity, "com.oppo.safe")) {
                        try {
                            startVendorActivity(activity, "com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity");
                        } catch (Exception e) {
                            e.printStackTrace();
                            try {
                                startVendorActivity(activity, "com.oppo.safe", "com.oppo.safe.permission.startup.StartupAppListActivity");
                            } catch (Exception e2) {
                                e2.printStackTrace();
                                try {
                                    startVendorActivity(activity, "com.coloros.safecenter", "com.coloros.safecenter.startupapp.StartupAppListActivity");
                                } catch (Exception e3) {
                                    e3.printStackTrace();
                                }
                            }
                        }
                    }
                    break;
                case "vivo":
                    // Same fallback chain as the branch above: three components are tried in
                    // sequence, and each failure moves on to the next one. If all fail, nothing
                    // opens and only stack traces are printed.
                    if (isPackageInstalled(activity, "com.iqoo.secure")
                            || isPackageInstalled(activity, "com.vivo.permissionmanager")) {
                        try {
                            startVendorActivity(activity, "com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.AddWhiteListActivity");
                        } catch (Exception e) {
                            e.printStackTrace();
                            try {
                                startVendorActivity(activity, "com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity");
                            } catch (Exception e1) {
                                e1.printStackTrace();
                                try {
                                    startVendorActivity(activity, "com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.BgStartUpManager");
                                } catch (Exception e2) {
                                    e2.printStackTrace();
                                }
                            }
                        }
                    }
                    break;
                case "honor":
                    // On major version 7 and above, this brand opens nothing, which matches
                    // needsAutostartPermission returning false for it there.
                    if (androidVersion < 7) {
                        if (isPackageInstalled(activity, "com.huawei.systemmanager")) {
                            try {
                                startVendorActivity(activity, "com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;
                case "huawei":
                    // Same version gate and component as the branch above; both brands share one
                    // system-manager package.
                    if (androidVersion < 7) {
                        if (isPackageInstalled(activity, "com.huawei.systemmanager")) {
                            try {
                                startVendorActivity(activity, "com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;

            }
        } catch (Exception e) {
        }
    }
}
