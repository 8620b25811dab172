package com.calldorado.optin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.ActivityCompat;

import com.calldorado.optin.lists.ThirdPartyList;
import com.calldorado.optin.pages.ChinesePageHelper;
import com.calldorado.optin.pages.LocationPageHelper;
import com.calldorado.optin.pages.NotificationPageHelper;
import com.calldorado.optin.pages.OverlayPageHelper;
import com.calldorado.optin.pages.WelcomePageHelper;

import java.util.ArrayList;

/**
 * Entry point of the opt-in library. start opens OptinActivity for a result and keeps the
 * callback that the pages report to; the nested classes answer the consent and permission
 * questions the host app asks outside the flow.
 */
public class OptinApi {

    public static final String EXTRA_OPTIN_PERMISSIONS = "EXTRA_OPTIN_PERMISSIONS";

    /**
     * The callback of the flow that runs now; the pages and OptinActivity report to it.
     */
    public static OptinCallback callback;

    /**
     * True while OptinActivity is on screen.
     */
    public static boolean activityVisible = false;

    /**
     * Opens the opt-in pages. The result comes to the activity's onActivityResult under
     * requestCode, and the events to callback. The pages that take a permission list get the
     * one shouldShowOptin was asked about.
     */
    public static void start(Activity activity, int requestCode, OptinCallback optinCallback,
                             ArrayList<OptinPermission> permissions) {
        callback = optinCallback;
        Intent intent = new Intent(activity, OptinActivity.class);
        intent.putParcelableArrayListExtra(ThirdPartyConstants.EXTRA_THIRD_PARTY_LIST,
                new ArrayList<>(ThirdPartyList.restoreListFromPref(activity)));
        intent.putParcelableArrayListExtra(EXTRA_OPTIN_PERMISSIONS, permissions);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * True when some page of the flow has something to ask for the given permissions: consent not
     * yet given, or a permission that is missing and may still be asked.
     */
    public static boolean shouldShowOptin(Activity activity, ArrayList<OptinPermission> permissions) {
        return WelcomePageHelper.shouldShow(activity, permissions)
                || LocationPageHelper.shouldShow(activity, permissions)
                || OverlayPageHelper.shouldShow(activity, permissions)
                || NotificationPageHelper.shouldShow(activity, permissions)
                || ChinesePageHelper.shouldShow(activity);
    }

    public static boolean isOptinVisible() {
        return activityVisible;
    }

    /**
     * The text the consent update dialog shows.
     */
    public static String getTextOnConsentDialog(Context context) {
        return context.getString(R.string.consent_dialog_body_text) + " "
                + context.getString(R.string.consent_dialog_body_text_key);
    }

    /**
     * The body text of the location page, without its link markers.
     */
    public static String getTextOnLocationScreen(Context context) {
        return Utils.getLocationPermissionBodyText(context).replace("###", "");
    }

    public static class Legality {

        /**
         * Consent counts as given once both the EULA and the privacy policy are accepted.
         */
        public static boolean hasConsentsBeenGiven(Context context) {
            return Utils.termsAccepted(context);
        }

        public static boolean isDataSellDisabled(Context context) {
            return PreferencesManager.getInstance(context).isDataSellDisabled();
        }

        public static boolean isLocationConsentGiven(Context context) {
            return PreferencesManager.getInstance(context).isLocationConsentGiven();
        }

        public static void setLocationConsentGiven(Context context, boolean given) {
            PreferencesManager.getInstance(context).setLocationConsentGiven(given);
        }

        public static boolean isCCPAUser(Context context) {
            return Utils.isCCPAUser(context, false) || PreferencesManager.getInstance(context).isCCPATestMode();
        }

        /**
         * Opens the CPRA page, where the user limits the use of their data.
         */
        public static void startCcpaActivity(Context context) {
            Intent intent = new Intent(context, CpraLimitDataActivity.class);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    public static class Permission {

        /**
         * True when the permission was asked before, is still denied and the system would show no
         * rationale, so a new request would not show a dialog.
         */
        public static boolean isNeverAskAgain(Activity activity, String permission) {
            return PreferencesManager.getInstance(activity).isPermissionRequested(permission)
                    && ActivityCompat.checkSelfPermission(activity, permission) != android.content.pm.PackageManager.PERMISSION_GRANTED
                    && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
        }

        public static void setPermissionRequested(Activity activity, String permission) {
            PreferencesManager.getInstance(activity).setPermissionRequested(permission);
        }
    }
}
