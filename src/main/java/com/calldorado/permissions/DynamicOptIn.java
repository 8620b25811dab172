/*
 * Shows the opt-in consent page from a bundled HTML asset in a WebView and links it to native
 * consent, permission and analytics handling. onCreate picks the standard or EEA page, registers a
 * PermissionJsBridge under the name "Android", and shows a loading layout until page progress
 * first reaches 100. The public final methods are not called by the activity itself; they take
 * device info, back-press blocking, the opt-in result and the final permission hand-off from
 * outside. Permission results are stored as one digit per permission in a shared preference string
 * and passed back to the page through permissionCallback. The clientConfig opt-in-ready flag is
 * set on the first full load and cleared in onStop.
 */
package com.calldorado.permissions;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.consent.SendTrigger;

import com.calldorado.Calldorado;
import com.calldorado.stats.StatsReceiver;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.DiagnosticLog;
import com.calldorado.android.R;
import com.calldorado.android.ui.SettingsActivity;
import com.calldorado.android.ui.WebPageDialog;
import com.calldorado.data.Setting;
import com.calldorado.util.AppIconLoader;
import com.calldorado.util.OverlayPermission;

import java.util.Locale;

public class DynamicOptIn extends Activity {

    private static final String logTag = "DynamicOptIn";

    private ClientConfig clientConfig;

    private LinearLayout loadingLayout, tryAgainLayout;
    private TextView progressText;
    WebView webView;
    /**
     * Set once, on the first progress event of 100, and never reset, so the first-load work and
     * the analytics events run at most once per activity instance, even if onTryAgain reloads the
     * page.
     */
    private boolean pageLoaded = false;
    private String webUrl;

    /**
     * Back presses are ignored while fewer than backBlockMillis milliseconds have passed since
     * lastBackPressTime. With the default of 0, the difference is never negative, so back is never
     * blocked. For example, after setLastBackPressTime(now) and setBackBlockMillis(3000), a press
     * 1 s later only logs "Back blocked!".
     */
    private int backBlockMillis = 0;
    private long lastBackPressTime = 0;

    /**
     * Holds an ordinal of Calldorado.OptinSource, read from the "origin" extra and defaulting to
     * APP_OPEN; onOptInResult maps it to an analytics event name.
     */
    private int optinSource;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        clientConfig = CalldoradoApplication.getInstance(this).getClientConfig();
        // The opt-in time is stored before the log line so the logged value is the delay from the
        // start timing to this activity's creation.
        clientConfig.setOptinTiming(System.currentTimeMillis());
        DiagnosticLog.debug("timing", "optin create activity "
                + (clientConfig.getOptinTiming() - clientConfig.getStartTiming()));

        if (getIntent() != null) {
            optinSource = getIntent().getIntExtra("origin",
                    Calldorado.OptinSource.APP_OPEN.ordinal());
            DiagnosticLog.debug(logTag, "Started from " + getIntent().getStringExtra("from"));
        }

        webUrl = "file:///android_asset/optin16-cdo50/index.html";
        if (CalldoradoApplication.getInstance(this).isEeaMode()) {
            // In EEA mode, only the file name is swapped, so the EEA page must exist beside
            // index.html in the same asset folder.
            webUrl = webUrl.replace("index.html", "index_eea.html");
        }
        DiagnosticLog.debug(logTag, "cdoUrl = " + webUrl);

        FrameLayout fl = (FrameLayout) View.inflate(DynamicOptIn.this,
                R.layout.cdo_activity_dynamic_optin, null);

        loadingLayout = fl.findViewById(R.id.activity_dynamic_optin_loading_ll);
        tryAgainLayout = fl.findViewById(R.id.activity_dynamic_optin_tryagain_ll);
        progressText = fl.findViewById(R.id.spinner_progress_tv);

        // If any WebView setup step throws, the activity finishes; setContentView after the catch
        // still runs on the inflated layout.
        try {
            webView = fl.findViewById(R.id.activity_dynamic_optin_wv);
            webView.loadUrl(webUrl);
            webView.setBackgroundColor(0x00000000);
            webView.setVerticalScrollBarEnabled(false);
            webView.setHorizontalScrollBarEnabled(false);
            webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            webView.getSettings().setAppCacheEnabled(true);
            webView.getSettings().setJavaScriptEnabled(true);
            // Page scripts reach the bridge object through the global name "Android"; this only
            // works because JavaScript is enabled on the line above.
            webView.addJavascriptInterface(new PermissionJsBridge(DynamicOptIn.this),
                    "Android");

            webView.setWebChromeClient(new WebChromeClient() {

                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    // A page can report 100 more than once; pageLoaded keeps the hide, ready-flag
                    // and stats work to the first time.
                    if (newProgress == 100 && !pageLoaded) {
                        tryAgainLayout.setVisibility(View.GONE);
                        loadingLayout.setVisibility(View.GONE);
                        pageLoaded = true;
                        clientConfig.setOptinReady(true);
                        StatsReceiver.broadcastStats(DynamicOptIn.this, "optin_web_shown", null);

                        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(
                                DynamicOptIn.this);
                        boolean firstOptinEventAlreadySent = prefs.getBoolean(
                                "firstTimeOptinEventAlreadySent", false);

                        // The preference flag makes "first_optin_web_shown" fire once per app data
                        // store, while "optin_web_shown" fires on every first load of each
                        // activity instance.
                        if (!firstOptinEventAlreadySent) {
                            StatsReceiver.broadcastStats(DynamicOptIn.this,
                                    "first_optin_web_shown", null);
                            prefs.edit().putBoolean("firstTimeOptinEventAlreadySent", true).apply();
                        }

                        clientConfig.setWebTiming(System.currentTimeMillis());
                        DiagnosticLog.debug("timing", "web page loaded "
                                + (clientConfig.getWebTiming() - clientConfig.getStartTiming()));
                    }

                    // Runs on every progress change, including after loading, so the label keeps
                    // following any later reload.
                    progressText.setText(newProgress + "%");
                }
            });

            webView.setWebViewClient(new WebViewClient() {
                // A load error only shows a toast with the code and message; it does not change
                // which layout is visible.
                @Override
                public void onReceivedError(WebView view, int errorCode, String description,
                        String failingUrl) {
                    Toast.makeText(DynamicOptIn.this, "Webview errorcode=" + errorCode
                                    + ", error message=" + description, Toast.LENGTH_LONG)
                            .show();
                }
            });

            loadingLayout.setVisibility(View.VISIBLE);

        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }

        setContentView(fl);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        // Clearing the ready flag here means it is true only while the activity is visible after a
        // completed load.
        clientConfig.setOptinReady(false);
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        if (System.currentTimeMillis() - lastBackPressTime < backBlockMillis) {
            DiagnosticLog.debug(logTag, "Back blocked!");
        } else {
            // Both branches record that opt-in was not given; the third argument passes whether
            // EEA mode is active.
            if (CalldoradoApplication.getInstance(this).isEeaMode()) {
                AppIconLoader.setOptInState(this, false, true);
            } else {
                AppIconLoader.setOptInState(this, false, false);
            }

            CalldoradoApplication.getInstance(this).getClientConfig()
                    .setOptInHasBeenShown(true);

            StatsReceiver.broadcastStats(this, "optin_web_click_back", null);

            // Empty arrays tell the permission handler's callback that no permissions were granted
            // or denied on this exit path.
            CalldoradoPermissionHandler.sendCallback(new String[] {}, new int[] {});

            super.onBackPressed();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only results for request code 0 are stored; other codes fall through to the superclass
        // alone.
        if (requestCode == 0) {
            if (grantResults != null && grantResults.length > 0) {

                for (int i = 0; i < grantResults.length; i++) {
                    // ANSWER_PHONE_CALLS results are skipped entirely, so they never reach the
                    // status string or the page callback.
                    if (!Manifest.permission.ANSWER_PHONE_CALLS.equals(permissions[i])) {

                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            savePermissionStatus(permissions[i], 0);

                        } else if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                            // After a denial, if a rationale can still be shown, the permission
                            // may be asked again (status 1); if not, the system will no longer
                            // prompt (status 2).
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    permissions[i])) {
                                savePermissionStatus(permissions[i], 1);
                            } else {
                                savePermissionStatus(permissions[i], 2);
                            }
                        }
                    }

                }
            }
        }
    }

    // Status per permission: 0 = granted, 1 = denied, 2 = denied with "don't ask again"
    private void savePermissionStatus(String permission, int status) {

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The default "000" gives three slots, one per index returned by getPermissionIndex, each
        // starting as granted.
        String dstatus = prefs.getString("permissionDeniedDoNotAskAgainStatus", "000");

        int index = CalldoradoPermissionHandler.getPermissionIndex(permission);

        // An unknown permission (index -1) or an index past the stored string leaves the string
        // unchanged and sends no page callback.
        if (index != -1 && index < dstatus.length()) {
            // The digit at index is replaced in place; for example, "000" with index 1 and status
            // 2 becomes "0" + "2" + "0" = "020", and for the last index no tail is appended.
            String newStatus = dstatus.substring(0, index) + status;
            if (index < dstatus.length() - 1) {
                newStatus = newStatus + dstatus.substring(index + 1);
            }

            // The page is told before the preference write; commit() writes synchronously on this
            // thread.
            sendPermissionCallback(permission, status);

            prefs.edit().putString("permissionDeniedDoNotAskAgainStatus",
                    newStatus).commit();
        }

        // On API 28 and above, the READ_CALL_LOG status is also kept under its own key, even when
        // the index check above failed.
        if (Build.VERSION.SDK_INT > 27 && permission.equals(Manifest.permission.READ_CALL_LOG)) {
            prefs.edit().putString("newCallLogPermissionStatus", String.valueOf(status)).commit();
        }
    }

    @TargetApi(23)
    private void sendPermissionCallback(String permission, int status) {

        // Both values are passed as quoted JavaScript strings, for example
        // permissionCallback('android.permission.READ_CALL_LOG', '2').
        webView.evaluateJavascript("permissionCallback('" + permission + "', '"
                + status + "')", null);
    }


    public final String getDeviceInfo() {
        // Takes the part of the locale before the first underscore and keeps its first two
        // characters, for example "en_US" gives "en".
        String language = Locale.getDefault().toString().split("_")[0].substring(0, 2);
        String params = "lang=" + language +
                "&sdkInt=" + Build.VERSION.SDK_INT +
                "&targetSdk=" + AppIconLoader.getTargetSdk(this) +
                "&cdoVersion=" + CalldoradoApplication.getInstance(this).getClientConfig().getPreviousVersion() +
                "&newUser=" + CalldoradoApplication.getInstance(this).getClientConfig().isNewUser();

        Log.d(logTag, "getDeviceInfo params:" + params);

        try {
            DisplayMetrics displayMetrics = new DisplayMetrics();

            this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

            Rect visibleFrame = new Rect();
            this.getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleFrame);
            // The top of the visible display frame is the height taken above the app's window
            // area, and it is subtracted from the screen height. For example, heightPixels 1920
            // and top 63 give height=1857.
            int visibleHeight = visibleFrame.top;

            params += "&width=" + displayMetrics.widthPixels + "&height=" + (displayMetrics.heightPixels - visibleHeight);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return params;
    }

    public final void setLastBackPressTime(long lastBackPressTime) {
        this.lastBackPressTime = lastBackPressTime;
    }

    public final void setBackBlockMillis(int backBlockMillis) {
        this.backBlockMillis = backBlockMillis;
    }

    public final void handlePermissionsAndFinish() {
        // finish() is only requested here; the rest of the method still runs in full before the
        // activity goes away.
        finish();

        // When consent is required but permissions were not handled, the opt-in is marked as not
        // shown.
        if (AppIconLoader.isConsentRequired(this) && !CalldoradoPermissionHandler.permissionsWereHandled(
                this)) {
            clientConfig.setOptInHasBeenShown(false);
        }

        if (CalldoradoPermissionHandler.shouldRequestPermissions(this)) {
            Activity a = CalldoradoPermissionHandler.getActivityContext();
            ClientConfig cc = CalldoradoApplication.getInstance(a).getClientConfig();

            Setting settings;

            // The eleven Setting flags follow the granted permissions: all true when both phone
            // state and contacts are granted; alternating from true when only phone state is
            // granted; and with phone state missing, an alternating pattern ending true, true.
            // Only in the branches with phone state granted does the tenth flag follow
            // ACCESS_COARSE_LOCATION.
            if (OverlayPermission.hasPermission(a, Manifest.permission.READ_PHONE_STATE)) {
                boolean locationGranted = OverlayPermission.hasPermission(a,
                        Manifest.permission.ACCESS_COARSE_LOCATION);

                if (OverlayPermission.hasPermission(a, Manifest.permission.WRITE_CONTACTS)) {
                    settings = new Setting(true,
                            true,
                            true,
                            true,
                            true,
                            true,
                            true,
                            true,
                            true,
                            locationGranted,
                            true);
                } else {
                    settings = new Setting(true,
                            false,
                            true,
                            false,
                            true,
                            false,
                            true,
                            false,
                            true,
                            locationGranted,
                            true);
                }
            } else {

                settings = new Setting(true,
                        true,
                        false,
                        true,
                        false,
                        true,
                        false,
                        true,
                        false,
                        true,
                        true);
            }

            cc.setSettings(settings, logTag);
            // The settings are stored and the id is incremented before the send is triggered.
            cc.setCstId(cc.getCstId() + 1);
            new SendTrigger();
            SendTrigger.triggerSend(a, logTag);
            DiagnosticLog.debug(logTag, "TRIGGER FROM WEB OPTIN after handling permissions");

            try {
                // Only a SettingsActivity is refreshed; any error from the refresh is printed and
                // ignored.
                if (a instanceof SettingsActivity) {
                    ((SettingsActivity) a).refreshPermissionToggles();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Without a stored activity context there is nothing to hand permission handling to, so
        // the method stops here.
        if (CalldoradoPermissionHandler.getActivityContext() == null) {
            return;
        }

        if (CalldoradoPermissionHandler.getActivityContext() instanceof SettingsActivity) {
            SettingsActivity sa = (SettingsActivity) CalldoradoPermissionHandler.getActivityContext();

            // From settings: if permissions are still needed, consent is required and phone state
            // is granted, a missing overlay permission starts handling again, and an existing one
            // closes the settings screen. If no permissions are needed, it closes at once.
            if (CalldoradoPermissionHandler.shouldRequestPermissions(this)) {
                if (AppIconLoader.isConsentRequired(this) && OverlayPermission.hasPermission(this,
                        Manifest.permission.READ_PHONE_STATE)) {
                    if (!OverlayPermission.canDrawOverlays(this)) {
                        CalldoradoPermissionHandler.handlePermissions(sa, true);
                    } else {
                        sa.finish();
                    }
                }
            } else {
                sa.finish();
            }
        } else if (OverlayPermission.canDrawOverlays(this)) {
            CalldoradoPermissionHandler.handlePermissions(CalldoradoPermissionHandler.getActivityContext(), false);
        } else {
            CalldoradoPermissionHandler.handlePermissions(this, true);
        }
    }

    public final void onOptInResult(boolean b) {
        ClientConfig config = CalldoradoApplication.getInstance(this).getClientConfig();
        // Unlike onBackPressed, this always passes true as the third argument, whatever the EEA
        // mode.
        AppIconLoader.setOptInState(this, b, true);

        if (b) {
            String optinEvent = null;

            // Each known source maps to one accepted event. APP_OPEN also sends an install or
            // update event, depending on isNewUser. For any other source, no source event is sent.
            if (optinSource == Calldorado.OptinSource.APP_OPEN.ordinal()) {
                optinEvent = "eula_accepted_from_app_open";

                if (clientConfig.isNewUser())
                    StatsReceiver.broadcastStats(this, "eula_accepted_after_install",
                            "uitest");
                else
                    StatsReceiver.broadcastStats(this, "eula_accepted_after_update",
                            "uitest");

            } else if (optinSource == Calldorado.OptinSource.RE_OPTIN_DIALOG.ordinal()) {
                optinEvent = "eula_accepted_from_dialog";

            } else if (optinSource == Calldorado.OptinSource.RE_OPTIN_NOTIFICATION.ordinal()) {
                optinEvent = "eula_accepted_from_notification";

            } else if (optinSource == Calldorado.OptinSource.SETTINGS.ordinal()) {
                optinEvent = "eula_accepted_from_settings";
            }

            if (optinEvent != null) {
                StatsReceiver.broadcastStats(this, optinEvent, "uitest");
            }

        }

        // These lines only log the EEA state after the result has been stored.
        DiagnosticLog.debug(logTag, "isCountryInEEA " + AppIconLoader.isCountryInEea(this));
        DiagnosticLog.debug(logTag, "isEEAModeEnabled " + AppIconLoader.isEeaModeEnabled(this));
        DiagnosticLog.debug(logTag, "isEEATermsAccepted " + config.isEeaTermsAccepted());
    }

    /**
     * Calls the page's dialogResponse function with the answer, for example dialogResponse(true);
     * it is posted to the UI thread.
     */
    final void dialogResponse(final boolean response) {
        runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                webView.evaluateJavascript("dialogResponse(" + response + ")", null);
            }
        });
    }

    /**
     * A dialog button listener that reports the given answer to the page: true for the positive
     * button, false for the negative one.
     */
    final DialogInterface.OnClickListener dialogAnswer(final boolean response) {
        return new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                dialogResponse(response);
            }
        };
    }

    /**
     * Opens a WebPageDialog for the given URL over the activity on the UI thread, then resizes the
     * dialog's window to the display's full width and height.
     */
    final void openLinkOnDialog(final String url) {
        runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                final Dialog dialog = new WebPageDialog(DynamicOptIn.this, url);
                dialog.show();
                final Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
                final int width = display.getWidth();
                final int height = display.getHeight();
                // The size is set after show(), so it applies to the dialog's window once it exists.
                dialog.getWindow().setLayout(width, height);
            }
        });
    }

    public void onTryAgain(View view) {
        // A retry needs network access; without it, nothing is reloaded and only a short toast is
        // shown.
        if (AppIconLoader.isNetworkAvailable(this)) {
            loadingLayout.setVisibility(View.VISIBLE);
            tryAgainLayout.setVisibility(View.GONE);
            webView.loadUrl(webUrl);
        } else {
            Toast.makeText(this, "No network available", Toast.LENGTH_SHORT).show();
        }
    }
}
