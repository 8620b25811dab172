/*
 * Connects the JavaScript of an opt-in web page to the DynamicOptIn activity that hosts it. Each
 * @JavascriptInterface method does one of three things: forwards to the activity (permission
 * requests, back-press timing, dialogs, closing), reads or writes shared state (default shared
 * preferences, ClientConfig, accepted conditions), or returns text and values for the page to
 * render. The page chooses the order of calls, and the only state the bridge itself holds is the
 * activity reference.
 */
package com.calldorado.permissions;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import android.util.Base64;
import android.widget.Toast;

import app.broadcast.AppStrings;

import com.calldorado.Calldorado;
import com.calldorado.stats.StatsReceiver;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.XMLAttributes;
import com.calldorado.util.AppIconLoader;
import com.calldorado.util.AppUtils;
import com.calldorado.util.EmailUtils;

public final class WebOptinBridge {

    /**
     * Set once in the constructor and used by every method as the Context, the Activity and the
     * target of callbacks.
     */
    DynamicOptIn activity;

    WebOptinBridge (Context context) {
        // The cast throws ClassCastException unless the context is a DynamicOptIn, so only that
        // activity can build the bridge.
        activity = (DynamicOptIn) context;
    }

    @android.webkit.JavascriptInterface
    public final void requestPermission(@NonNull String permission) {
        // Uses request code 0, the same code as requestPermissions, so the activity's result
        // handler cannot tell the two calls apart by code.
        ActivityCompat.requestPermissions(activity, new String[]{permission}, 0);
    }

    @android.webkit.JavascriptInterface
    public final void requestPermissions(@NonNull String[] permissions) {
        ActivityCompat.requestPermissions(activity, permissions, 0);
    }

    @android.webkit.JavascriptInterface
    public final String getPermissionStatus(@NonNull String permission) {
        // Returns "0" for a granted permission. For any other permission it returns the stored
        // flag, except that a stored "0" or an unknown permission comes back as "1".
        if (PermissionChecker2.isPermissionGranted(activity, permission)) { return "0"; }

        // Holds one character per known permission at the position given by getPermissionIndex,
        // and reads as all "0" when nothing is stored. Example: stored "020" with index 1 gives
        // "2".
        String status = PreferenceManager.getDefaultSharedPreferences(activity).getString("permissionDeniedDoNotAskAgainStatus", "000");
        String result = "0";

        int index = CalldoradoPermissionHandler.getPermissionIndex(permission);
        if (index != -1) {
            result = status.substring(index, index + 1);
        }

        // From API 28 on, READ_CALL_LOG has a separate stored flag that replaces the positional
        // one.
        if (Build.VERSION.SDK_INT > 27 && permission.equals(Manifest.permission.READ_CALL_LOG)) {
            result = PreferenceManager.getDefaultSharedPreferences(activity).getString("newCallLogPermissionStatus", "0");
        }

        // An ungranted permission therefore never reports "0". For example, index -1 leaves result
        // at "0", which is returned as "1".
        if (result.equals("0")) { return "1"; }
        return result;
    }

    @android.webkit.JavascriptInterface
    public final boolean permissionsWereHandled () {
        return CalldoradoPermissionHandler.permissionsWereHandled(activity);
    }

    @android.webkit.JavascriptInterface
    public final void sendStats(@NonNull String eventCategory, @Nullable String eventLabel) {
        StatsReceiver.broadcastStats(activity, eventCategory, eventLabel);
    }

    @android.webkit.JavascriptInterface
    public final String getDeviceInfo () {
        return activity.getDeviceInfo();
    }

    @android.webkit.JavascriptInterface
    public final void setTimePageHasBeenLoaded(@NonNull long timePageHasBeenLoaded) {
        // Stores the page's load time through setLastBackPressTime, replacing whatever back-press
        // time the activity held.
        activity.setLastBackPressTime(timePageHasBeenLoaded);

    }

    @android.webkit.JavascriptInterface
    public final void setTimePageShouldBeLocked(@NonNull int timePageShouldBeLocked) {
        activity.setBackBlockMillis(timePageShouldBeLocked);
    }

    @android.webkit.JavascriptInterface
    public final void closeWebOptin () {
        activity.handlePermissionsAndFinish();
    }

    @android.webkit.JavascriptInterface
    public final void showOptinAgain(boolean show) {
        ClientConfig clientConfig = CalldoradoApplication.getInstance(activity).getClientConfig();

        // Sets the two flags to opposite values: true turns the opt-in on for the aftercall and
        // marks it as not yet shown, and false does the reverse.
        clientConfig.setShowOptInOnAftercall(show);
        clientConfig.setOptInHasBeenShown(!show);
    }

    @android.webkit.JavascriptInterface
    public final void showDialog(@NonNull String title, @NonNull String msg, @NonNull String negativeText, @NonNull String positiveText) {
        DynamicOptIn webView = activity;
        // A page that passes a missing argument sends the text "undefined". That text becomes an
        // empty positive label or a "Cancel" negative label.
        positiveText = positiveText.equals("undefined") ? "" : positiveText;
        negativeText = negativeText.equals("undefined") ? "Cancel" : negativeText;

        // Both buttons answer through the activity's dialogAnswer listeners, true for the positive
        // button and false for the negative one.
        new AlertDialog.Builder(webView)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(positiveText, webView.dialogAnswer(true))
                .setNegativeButton(negativeText, webView.dialogAnswer(false))
                .show();
    }

    @android.webkit.JavascriptInterface
    public final void showToast(@NonNull String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    @android.webkit.JavascriptInterface
    public final void acceptCalldorado(@NonNull boolean shouldAccept) {
        activity.onOptInResult(shouldAccept);
    }

    @android.webkit.JavascriptInterface
    public final void acceptConditions(@NonNull String[] conditions, boolean[] accepted) {
        DynamicOptIn activity = this.activity;
        String conditionsAccepted = "";
        // If the array lengths differ, the loop is skipped and an empty string is saved. Example:
        // conditions [a, b, c] with [true, false, true] saves "a,c,", with a comma after each
        // accepted entry.
        if (conditions.length == accepted.length) {
            for (int b = 0; b < conditions.length; b++) {
                if (accepted[b]) { conditionsAccepted = conditionsAccepted + conditions[b] + ","; }
            }
        }
        AppUtils.saveAcceptedConditions(activity, conditionsAccepted);
    }

    @android.webkit.JavascriptInterface
    public final String getAppName() {
        return AppUtils.getAppName(activity);
    }

    @android.webkit.JavascriptInterface
    public final boolean calldoradoAccepted() {
        return AppIconLoader.isCalldoradoAccepted(activity);
    }

    @android.webkit.JavascriptInterface
    public final void goToSettings() {
        Calldorado.createCalldoradoSettingsActivity(activity);
    }

    @android.webkit.JavascriptInterface
    public final void sendEmailTo(String email) {
        EmailUtils.sendEmail(activity, email, "", "");
    }

    @android.webkit.JavascriptInterface
    public final void openLink(String link) {
        // Uri.parse accepts any text. Starting the activity throws ActivityNotFoundException when
        // no app can handle the resulting view intent.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        activity.startActivity(intent);
    }

    @android.webkit.JavascriptInterface
    public final void openLinkOnDialog(String link) {
        DynamicOptIn webView = activity;
        // Builds no intent, unlike openLink; the activity's openLinkOnDialog decides how the link
        // is shown.
        webView.openLinkOnDialog(link);
    }

    @android.webkit.JavascriptInterface
    public final String getAppIcon() {
        // Base64.DEFAULT wraps long output with line breaks, so the page must tolerate them when
        // it uses the string.
        return Base64.encodeToString(XMLAttributes.getInstance(activity).getIconBytes(), Base64.DEFAULT);
    }

    @android.webkit.JavascriptInterface
    public final int getCdoVersion() {
        // Returns the previous version stored in ClientConfig.
        return CalldoradoApplication.getInstance(activity).getClientConfig().getPreviousVersion();
    }

    @android.webkit.JavascriptInterface
    public final boolean isNewUser() {
        return CalldoradoApplication.getInstance(activity).getClientConfig().isNewUser();
    }

    @android.webkit.JavascriptInterface
    public final String getTranslation(String key) {
        AppStrings appStrings = AppStrings.getInstance(activity);
        // Each key names a text slot on the page. An unknown key returns an empty string, not
        // null.
        switch (key) {
            case "slider2-header": return appStrings.slider2Header;
            case "slider2-description": return appStrings.slider2Description;
            case "slider3-header": return appStrings.slider3Header;
            case "slider3-description":
                // This is the only key whose text depends on state: the call-log variant is
                // returned once READ_CALL_LOG is granted.
                if (AppUtils.hasPermission(activity, Manifest.permission.READ_CALL_LOG)) {
                    return appStrings.slider3DescriptionWithCallLog;
                }
                return appStrings.slider3Description;
            case "slider3-highlight": return appStrings.slider3Highlight;
            case "slider4-header": return appStrings.slider4Header;
            case "slider4-description": return appStrings.slider4Description;
            case "slider5-header": return appStrings.slider5Header;
            case "slider5-description": return appStrings.slider5Description;
            case "slider6-header": return appStrings.slider6Header;
            case "proceed-button": return appStrings.proceedButton;
            case "terms-button": return appStrings.termsButton;
            default: return "";
        }
    }
}
