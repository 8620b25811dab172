/*
 * Shows the opt-in page that asks for the draw-over-other-apps permission and follows the request
 * until the user returns. A CTA click opens the system overlay settings for a result and posts a
 * delayed guide activity. It also starts a background thread that polls Settings.canDrawOverlays
 * every 200 ms, and if the grant shows up before polling gives up, that thread brings
 * OptinActivity back. When settings returns, onActivityResult stops the thread through the shared
 * volatile flag, reports the outcome once and advances to the next page.
 */
package com.calldorado.optin.pages;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.calldorado.Calldorado;
import com.calldorado.optin.OptinActivity;
import com.calldorado.optin.OptinApi;
import com.calldorado.optin.OptinCallback;
import com.calldorado.optin.OverlayGuideActivity;
import com.calldorado.optin.PreferencesManager;
import com.calldorado.optin.R;
import com.calldorado.optin.Utils;
import com.calldorado.optin.databinding.PageGenericBinding;

import java.util.Arrays;

public class OverlayPage extends BasePage {

    /**
     * Request code for the settings screen; onActivityResult acts only on results that carry this
     * value.
     */
    public static final int ACTION_MANAGE_OVERLAY_PERMISSION_REQUEST_CODE = 2803;

    /**
     * Maximum number of poll rounds; with the 200 ms sleep per round, the thread waits about 100 ×
     * 200 ms = 20 seconds before giving up.
     */
    public static final int LISTEN_TIMEOUT = 100;
    public static final String TAG = "OverlayPage";

    private PageGenericBinding binding;

    /**
     * Set on the first CTA click and never cleared; read through getIsCtaClicked.
     */
    private boolean isCtaClicked;

    /**
     * Written on the main thread by onActivityResult and read by the poll thread, so it is
     * volatile for the loop to see the change; once false, polling ends and OptinActivity is not
     * relaunched.
     */
    private volatile boolean shouldContinueThread = true;

    @Override
    protected int setLayout() {
        return R.layout.page_generic;
    }

    @Override
    protected void layoutCreated(Object binding) {
        // Keeps the binding only when it is a PageGenericBinding; every view access in this page
        // goes through this field.
        if (binding instanceof PageGenericBinding) {
            this.binding = (PageGenericBinding) binding;
        }
    }

    @Override
    protected void layoutReady(View callingView) {
        Log.d(TAG, "layoutReady: ");
        if (getOptinActivity() != null) {
            Calldorado.sendStat(getOptinActivity(), "optin_screen_overlay_shown");

        }
        binding.optinThemeCtaBtn.setOnClickListener(v -> onCtaClicked());

        setViewsVisibility(View.VISIBLE);
        // setTexts fills in resource strings, but setupForCustomViews below rewrites the same four
        // views, so its values are the ones left showing.
        setTexts();
        setImage();
        setupForCustomViews();

        sendNotificationStatsIfNeeded("optin_notification_overlay_shown");
        sendFirstNotificationStatsIfNeeded( "optin_notification_overlay_shown_first");

    }

    private void setViewsVisibility(int visibility) {
        binding.optinThemeImage.setVisibility(visibility);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume: ");
    }


    private void setTexts() {
        binding.optinThemeBodyTitle.setText(getString(R.string.optin_theme_title_overlay));
        binding.optinThemeBodyContent.setText(getString(R.string.optin_theme_body_overlay));
        binding.optinThemeCtaBtn.setText(getString(R.string.optin_theme_cta_overlay));
        binding.incHeaderTv.setText(Utils.getHeaderTextOverlay(getContext()));
    }

    private void setImage() {
        binding.optinThemeImage.setImageResource(R.drawable.optin_theme_image_overlay);
    }


    private void onCtaClicked() {
        isCtaClicked = true;

        if (OptinApi.callback != null) {
            OptinApi.callback.onCtaClicked(OptinCallback.Screens.OVERLAY_SCREEN);
        }

        // Disabling the button keeps a second tap from repeating the settings request and the
        // thread start.
        binding.optinThemeCtaBtn.setEnabled(false);

        // Order: settings is launched for a result first, the guide activity is posted to start
        // after the configured delay, then polling begins.
        askOverlay();


        startOverlayActivity();

        startOverlayThread();

        sendNotificationStatsIfNeeded("optin_notification_overlay_requested");
        if (shouldSendFirstTypeStat()) {
            getOptinActivity().sendFirstStat("optin_cta_overlay_first");
            getOptinActivity().sendFirebaseEvent("optin_cta_overlay_first");
            }

    }

    private void startOverlayActivity() {
        final Intent intent = new Intent(getOptinActivity(), OverlayGuideActivity.class);

        // The no-argument Handler binds to the calling thread's looper, here the main thread
        // running the click listener; isAdded is checked again when the delay ends because the
        // fragment may have been detached by then, and startActivity on a detached fragment
        // throws.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if(isAdded())
                    startActivity(intent);
            }
        }, getPrefManager().getOverlayTutorialDelayMs());
    }

    private void startOverlayThread() {
        try {
            // A Thread can be started only once; a second start throws
            // IllegalThreadStateException, which is swallowed here.
            thread.start();
        } catch (Exception e) {
            //already active
        }
    }

    // Polls until the overlay permission is granted, then brings the opt-in activity back to the front
    Thread thread = new Thread() {
        @Override
        public void run() {
            // count tracks poll rounds; after the loop, with the stop flag still true, count <
            // LISTEN_TIMEOUT means the loop ended because the permission was granted rather than
            // by timeout.
            int count = 0;
            while (!Settings.canDrawOverlays(getOptinActivity())) {
                // Checked before the timeout, so a stop requested by onActivityResult ends polling
                // within one 200 ms round.
                if(!shouldContinueThread)
                    break;
                if (count >= LISTEN_TIMEOUT) {
                    break;
                }

                count++;
                try {
                    Log.d(TAG, "run: still no permission");
                    // An interrupt only logs the stack trace, and the loop goes on to the next
                    // round.
                    sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            // Relaunch happens only when polling was neither stopped nor timed out, e.g. granted
            // on round 12 gives count = 12 < 100, so the activity is started.
            if(shouldContinueThread) {
                if (count < LISTEN_TIMEOUT) {
                    if (getOptinActivity() != null && isAdded()) {
                        Intent intent = new Intent(getOptinActivity(), OptinActivity.class);
                        intent.putExtra("from_overlay", true);
                        // CLEAR_TOP removes activities above an existing OptinActivity in its
                        // task, and NEW_TASK lets the start go through; the from_overlay extra
                        // marks the launch as coming from this page.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        startActivity(intent);
                    }
                }
            }
        }
    };

    @Override
    public boolean back() {
        return false;
    }

    public boolean getIsCtaClicked() {
        return isCtaClicked;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void askOverlay() {
        // The overlay is recorded as requested before settings opens, and shouldShow reads that
        // flag to skip this page below Android 10; the package URI opens the settings entry for
        // this app.
        Log.d(TAG, "checkOverlay: requestedOverlay");
        // Opening settings for results.
        getPrefManager().setOptinOverlayRequested(true);
        Calldorado.sendStat(getOptinActivity(), "optin_permission_overlay_requested");
        startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + getOptinActivity().getPackageName())),
                ACTION_MANAGE_OVERLAY_PERMISSION_REQUEST_CODE);
    }

    @NonNull
    @Override
    public String getFragmentName() {
        return TAG;
    }

    @Override
    public boolean shouldShow(OptinActivity optinActivity) {
        PreferencesManager prefManager = PreferencesManager.getInstance(optinActivity);
        // The page shows only when all of these hold: Android 6.0 or later, overlay not yet
        // granted, SYSTEM_ALERT_WINDOW declared in the manifest, target SDK at least 23, and
        // either Android 10 or later or no earlier request. E.g. on Android 9 after one request it
        // is hidden, and on Android 11 after a request it is shown again.
        return !(Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
                Settings.canDrawOverlays(optinActivity) ||
                !Utils.isPermissionOnManifest(optinActivity, Manifest.permission.SYSTEM_ALERT_WINDOW)
                || Utils.getTargetSdk(optinActivity) < Build.VERSION_CODES.M // skip the page if targetSDK < 23
                || (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q // skip the page if below android 10 and requested before
                && prefManager.isOptinOverlayRequested()));
    }

    @Override
    public void setupForCustomViews() {
        // Overrides the colors and the four texts set in setTexts with values from Utils; the
        // header color is the first entry of the list that getCustomHeaderColor returns.
        binding.incHeaderTv.setTextColor(Utils.getCustomHeaderColor(getContext()).get(0));
        int color = Utils.getBodyTextColorMain(getContext());
        binding.optinThemeBodyTitle.setTextColor(color);
        binding.optinThemeBodyContent.setTextColor(color);
        binding.optinThemeCtaBtn.setTextColor(Utils.getCTATextColor(getContext()));
        binding.optinThemeBodyTitle.setText(Utils.getOverlayPermissionTitleText(getContext()));
        binding.optinThemeBodyContent.setText(Utils.getOverlayPermissionBodyText(getContext()));
        binding.optinThemeCtaBtn.setText(Utils.getCTAButtonOverlayText(getContext()));
        binding.incHeaderTv.setText(Utils.getHeaderTextOverlay(getContext()));
    }

    public static OverlayPage newInstance() {
        Bundle args = new Bundle();
        OverlayPage fragment = new OverlayPage();
        fragment.setArguments(args);
        return fragment;

    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only logs the arguments; the overlay result is handled through onActivityResult instead.
        Log.d(TAG, "onRequestPermissionsResult requestCode = " + requestCode + ",\npermissions = " + Arrays.toString(permissions) + ",\ngrantResults = " + Arrays.toString(grantResults));
    }


     /**
      * Guards handleOverlayResponse so that the stats and the callback report fire once per page
      * instance, even if the settings result arrives more than once.
      */
     boolean responseHandled = false;

    private void handleOverlayResponse(){
        if(responseHandled){
            return;
        }
        responseHandled = true;
        // Below Android 6.0 nothing is reported, though responseHandled is still set.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.canDrawOverlays(getOptinActivity())) {
                Log.d(TAG, "onActivityResult: StatConstants.OVERLAY_PERMISSION_ACCEPT");
                Calldorado.sendStat(getOptinActivity(), "optin_permission_overlay_accepted");
                sendNotificationStatsIfNeeded("optin_notification_overlay_accepted");
                sendFirstNotificationStatsIfNeeded("optin_notification_overlay_accepted_first");
                if (shouldSendFirstTypeStat()) {
                    Log.d(TAG, "onActivityResult: StatConstants.FIRST_OVERLAY_PERMISSION_ACCEPT");
                    getOptinActivity().sendFirstStat("optin_permission_overlay_accepted_first");
                    getOptinActivity().sendFirebaseEvent("optin_permission_overlay_accepted_first");
                }

                // Result 0 is passed for granted and 1 for denied.
                reportResultToCallback(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, 0);
            } else {
                Log.d(TAG, "onActivityResult: StatConstants.OVERLAY_PERMISSION_DENY");
                sendNotificationStatsIfNeeded("optin_notification_overlay_denied");
                Calldorado.sendStat(getOptinActivity(), "optin_permission_overlay_denied");
                // A denial flags the activity for a later re-opt-in.
                getOptinActivity().setShouldReoptin(true);
                reportResultToCallback(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, 1);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult: ");
        if (requestCode == ACTION_MANAGE_OVERLAY_PERMISSION_REQUEST_CODE) {
            // Stopping the poll thread first keeps it from also relaunching OptinActivity while
            // this result moves on to the next page; the flag stays true when the thread has
            // already ended.
            if (thread.isAlive()) {
                Log.d(TAG, "onActivityResult: ALIVE");
                shouldContinueThread = false;
            }
         handleOverlayResponse();
            getOptinActivity().nextPage();
        }
    }

}
