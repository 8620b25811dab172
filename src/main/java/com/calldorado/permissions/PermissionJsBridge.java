/*
 * Exposes a set of methods to JavaScript running in the opt-in WebView page and routes each call
 * to the DynamicOptIn activity supplied at construction, or to static helpers. The page uses them
 * to request permissions, read their status, record accepted conditions and opt-in results, fetch
 * localized strings, the app name and icon, and open dialogs, links or settings. Most methods only
 * forward to the activity, so any behavior change belongs there. The bridge holds no state besides
 * that activity reference.
 */
package com.calldorado.permissions;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import android.util.Base64;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import app.consent.Localization;

import com.calldorado.Calldorado;
import com.calldorado.stats.StatsReceiver;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.XMLAttributes;
import com.calldorado.util.AppIconLoader;
import com.calldorado.util.EmailUtils;
import com.calldorado.util.OverlayPermission;

public final class PermissionJsBridge {
    /**
     * The activity every call is routed to; the constructor casts the given context, so it must be
     * a DynamicOptIn.
     */
    DynamicOptIn activity;


    PermissionJsBridge(Context context) {
        activity = (DynamicOptIn) context;
    }

    @JavascriptInterface
    public final void requestPermission(@NonNull String name) {
        // Request code 0 is used for every request from the page; results arrive in the activity's
        // onRequestPermissionsResult.
        ActivityCompat.requestPermissions(activity, new String[]{name}, 0);
    }

    @JavascriptInterface
    public final void requestPermissions(@NonNull String[] names) {
        ActivityCompat.requestPermissions(activity, names, 0);
    }

    @JavascriptInterface
    public final String getPermissionStatus(@NonNull String name) {
        DynamicOptIn activity = this.activity;
        if (OverlayPermission.hasPermission(activity, name)) {
            return "0";
        }

        // Defaults to "000" when nothing is stored, so an index of 0 to 2 always finds a
        // character.
        String status_string = PreferenceManager.getDefaultSharedPreferences(activity).getString(
                "permissionDeniedDoNotAskAgainStatus", "000");
        String status = "0";
        int permission_index = CalldoradoPermissionHandler.getPermissionIndex(name);
        if (permission_index != -1) {
            status = status_string.substring(permission_index, permission_index + 1);
        }

        // Above API 27, READ_CALL_LOG ignores the shared status string and reads its own stored
        // value.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1 && name.equals(Manifest.permission.READ_CALL_LOG)) {
            status = PreferenceManager.getDefaultSharedPreferences(activity).getString(
                    "newCallLogPermissionStatus", "0");
        }
        if (status.equals("0")) {
            return "1";
        } else {
            return status;
        }
    }

    @JavascriptInterface
    public final boolean permissionsWereHandled() {
        return CalldoradoPermissionHandler.permissionsWereHandled(activity);
    }

    @JavascriptInterface
    public final void sendStats(@NonNull String name, @Nullable String status) {
        StatsReceiver.broadcastStats(activity, name, status);
    }

    @JavascriptInterface
    public final String getDeviceInfo() {
        return activity.getDeviceInfo();
    }

    /**
     * Forwards the page-load time to the activity's last-back-press time.
     */
    @JavascriptInterface
    public final void setTimePageHasBeenLoaded(@NonNull long time) {
        activity.setLastBackPressTime(time);
    }

    /**
     * Forwards the lock duration in milliseconds to the activity's back-block setting.
     */
    @JavascriptInterface
    public final void setTimePageShouldBeLocked(@NonNull int millis) {
        activity.setBackBlockMillis(millis);
    }

    @JavascriptInterface
    public final void closeWebOptin() {
        activity.handlePermissionsAndFinish();
    }

    /**
     * Stores the inverse of the flag, so passing true marks the opt-in as not yet shown.
     */
    @JavascriptInterface
    public final void showOptinAgain(boolean flag) {
        CalldoradoApplication.getInstance(activity).getClientConfig().setOptInHasBeenShown(!flag);
    }

    @JavascriptInterface
    public final void showDialog(@NonNull String contentText, @NonNull String titleText, @NonNull String negativeText, @NonNull String positiveText) {
        final DynamicOptIn activity = this.activity;
        // A JavaScript undefined argument arrives as the string "undefined", so it is replaced
        // with default button labels.
        String positive = positiveText.equals("undefined") ? "Ok" : positiveText;
        String negative = negativeText.equals("undefined") ? "Cancel" : negativeText;

        new AlertDialog.Builder(activity)
                .setTitle(contentText)
                .setMessage(titleText)
                .setPositiveButton(positive, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Confirming reports true to the activity; declining finishes the activity
                        // instead of reporting false.
                        activity.dialogResponse(true);
                    }
                })
                .setNegativeButton(negative, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        activity.finish();
                    }
                })
                .show();
    }

    @JavascriptInterface
    public final void showToast(@NonNull String text) {
        Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
    }

    @JavascriptInterface
    public final void acceptCalldorado(@NonNull boolean result) {
        activity.onOptInResult(result);
    }

    @JavascriptInterface
    public final void acceptConditions(@NonNull String[] keys, boolean[] values) {
        DynamicOptIn activity = this.activity;
        String result = "";
        if (keys.length == values.length) {
            for (int i = 0; i < keys.length; i++) {
                if (values[i]) {
                    result += keys[i] + ",";
                }
            }
        }

        AppIconLoader.saveAcceptedConditions(activity, result);
    }

    @JavascriptInterface
    public final String getAppName() {
        return AppIconLoader.getAppName(activity);
    }

    @JavascriptInterface
    public final boolean calldoradoAccepted() {
        return AppIconLoader.isCalldoradoAccepted(activity);
    }

    @JavascriptInterface
    public final void goToSettings() {
        Calldorado.createCalldoradoSettingsActivity(activity);
    }

    @JavascriptInterface
    public final void sendEmailTo(String email) {
        EmailUtils.sendEmail(activity, email, "", "");
    }

    @JavascriptInterface
    public final void openLink(String link) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
    }

    @JavascriptInterface
    public final void openLinkOnDialog(String link) {
        activity.openLinkOnDialog(link);
    }

    @JavascriptInterface
    public final String getAppIcon() {
        DynamicOptIn activity = this.activity;
        // Flag 0 is Base64.DEFAULT, which inserts line breaks into long output; the page receives
        // the icon bytes in this form.
        return Base64.encodeToString(XMLAttributes.getInstance(activity).getIconBytes(), 0);
    }

    @JavascriptInterface
    public final int getCdoVersion() {
        // Returns the stored previous version from the client config.
        return CalldoradoApplication.getInstance(activity).getClientConfig().getPreviousVersion();
    }

    @JavascriptInterface
    public final boolean isNewUser() {
        return CalldoradoApplication.getInstance(activity).getClientConfig().isNewUser();
    }

    @JavascriptInterface
    public final String getTranslation(String key) {
        DynamicOptIn context = activity;
        switch (key) {
            case "terms-button":
                return Localization.forDeviceLocale(context).okGotItButton;
            case "slider3-description":
                // The description depends on whether READ_CALL_LOG is among the requested
                // permissions.
                if (AppIconLoader.isPermissionRequested(context, Manifest.permission.READ_CALL_LOG))
                    return Localization.forDeviceLocale(context).callLogPermissionExplanation;
                else
                    return Localization.forDeviceLocale(context).whoIsCallingDescription;
            case "slider2-description":
                return Localization.forDeviceLocale(context).spamCallsReassurance;
            case "slider2-header":
                return Localization.forDeviceLocale(context).seeWhoIsCallingTitle;
            case "slider3-header":
                return Localization.forDeviceLocale(context).whoIsCallingHeading;
            case "slider3-highlight":
                return Localization.forDeviceLocale(context).callLogLabel;
            case "slider4-header":
                return Localization.forDeviceLocale(context).beMoreInformedHeading;
            case "slider4-description":
                return Localization.forDeviceLocale(context).beMoreInformedDescription;
            case "slider5-header":
                return Localization.forDeviceLocale(context).betterServiceHeading;
            case "slider5-description":
                return Localization.forDeviceLocale(context).locationQuestionHeading;
            case "slider6-header":
                return Localization.forDeviceLocale(context).thankYouHeading;
            case "proceed-button":
                return Localization.forDeviceLocale(context).proceedButton;
            default:
                return "";
        }
    }
}
