/*
 * Starts the SDK from a host activity and steers each launch to an opt-in screen, a runtime
 * permission check, a re-opt-in or reactivation dialog, or an immediate result. initCalldorado
 * records the activity and package and calls intermediateInit, which copies launch options into
 * ClientConfig. That calls init, which either schedules a job or broadcasts an init intent, then
 * runs handleOptInAndPermissions and handlePermissionsAndSetup. All of this state lives in static
 * fields (current activity, callbacks, fromSearch, requestPending), so every entry point
 * overwrites what an earlier call set. Finished branches end in sendCallback, which delivers to at
 * most one callback and clears it, so a callback must be stored before the flow starts.
 */
package com.calldorado.permissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.provider.Settings;
import androidx.annotation.NonNull;
import androidx.core.content.PermissionChecker;
import android.view.KeyEvent;

import app.consent.Localization;

import com.calldorado.Calldorado;
import com.calldorado.CalldoradoEventsManager;
import com.calldorado.DeveloperHelper;
import com.calldorado.IRemoteService;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.CalldoradoJobSchedulerService;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.DiagnosticLog;
import com.calldorado.android.ui.SettingsActivity;
import com.calldorado.util.AppIconLoader;
import com.calldorado.util.OverlayPermission;
import com.calldorado.util.ReactivationUtils;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Static-only coordinator; nothing here is instance state, so concurrent flows from two activities
 * share and overwrite the same fields.
 */
public class CalldoradoPermissionHandler {
    /**
     * When non-null, these are appended after the core permissions in handlePermissions, with
     * duplicates skipped; nothing shown here assigns it, so it stays null unless set elsewhere.
     */
    private static ArrayList<String> extraPermissions;
    /**
     * Last activity handed to initCalldorado, handlePermissionsAndSetup, showOptIn or
     * requestPermissions; dialog listeners read this field when clicked, not the activity that
     * created the dialog.
     */
    private static Activity currentActivity;
    private static byte[] stringTable;
    /**
     * Binder proxy set in onServiceConnected and reset to null on disconnect, so any reader must
     * expect null.
     */
    private static IRemoteService remoteService;
    private static int key;
    private static final String TAG;
    /**
     * Empty until initCalldorado runs; forwarded to PermissionCheckActivity as the
     * callerPackageName extra.
     */
    private static String packageName;
    /**
     * One-shot result listener: sendCallback invokes it once and nulls it, and it takes priority
     * over overlayCallback.
     */
    private static Calldorado.CalldoradoFullCallback fullCallback;
    private static Calldorado.CalldoradoOverlayCallback overlayCallback;
    /**
     * Set once optInShouldShow is false and never reset in the code shown, so later passes skip
     * the runtime permission branch for the life of the process.
     */
    private static boolean optInDisabled;
    /**
     * Set only by requestPermissions and cleared once its request has been handled; while true,
     * startPermissionCheck launches even if ClientConfig reports a check already running.
     */
    private static boolean requestPending;
    /**
     * Lets the flow continue when the activity is not the task root; also forwarded to the check
     * activity and keeps the overlay settings action out of the request list.
     */
    private static boolean fromSearch;
    private static ServiceConnection serviceConnection;

    static  {
        // Must run first because init reads the table while building the broadcast target.
        initTable();
        TAG = CalldoradoPermissionHandler.class.getSimpleName();
        packageName = "";
        fullCallback = null;
        overlayCallback = null;
        optInDisabled = false;
        requestPending = false;
        fromSearch = false;
        // Keeps remoteService in step with the binding: assigned on connect, cleared on
        // disconnect.
        serviceConnection = new ServiceConnection() {
            @Override
            public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                CalldoradoPermissionHandler.remoteService = IRemoteService.RemoteServiceStub.asInterface(iBinder);
                try {
                    // getRemoteString is a cross-process call that can throw RemoteException; the
                    // exception is only printed and the proxy stays assigned.
                    DiagnosticLog.debug(CalldoradoPermissionHandler.TAG, "Value from remote service = " + CalldoradoPermissionHandler.remoteService.getRemoteString());
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public final void onServiceDisconnected(ComponentName componentName) {
                DiagnosticLog.error(CalldoradoPermissionHandler.TAG, "Service has unexpectedly disconnected");
                CalldoradoPermissionHandler.remoteService = null;
            }
        };
    }

    /**
     * A null activity only logs and returns, so any fullCallback already stored is never invoked
     * on that path.
     */
    public static void initCalldorado(Activity mActivity, Bundle bundle) {
        DiagnosticLog.debug(TAG, "initCalldorado()..");
        if (mActivity == null) {
            DiagnosticLog.error("Calldorado", "Start calldorado called with illegal null parameters. Calldorado not starting.");
        } else {
            DeveloperHelper.softCheck(mActivity);
            currentActivity = mActivity;
            packageName = mActivity.getPackageName();
            // Cleared so the result of this start goes to fullCallback, or to no one, and not to a
            // stale overlay request.
            overlayCallback = null;
            // The activity is passed on as a plain Context; the opt-in flow later reads
            // currentActivity, which was set just above.
            intermediateInit(mActivity, bundle);
        }
    }

    /**
     * Applies launch options from the optional bundle, records start timings, then hands off to
     * init; a null bundle leaves the external ad unit, partner id and language untouched.
     */
    public static void intermediateInit(Context context, Bundle bundle) {
        ClientConfig clientConfig = CalldoradoApplication.getInstance(context).getClientConfig();
        clientConfig.setApiReferrerTimestamp(System.currentTimeMillis());
        if (bundle != null) {
            String externalAdUnitId = bundle.getString("adUnitId");
            // Only a present key overwrites the stored ad unit id, so an earlier value survives a
            // bundle without it.
            if (externalAdUnitId != null) {
                clientConfig.setExternalAdUnitId(externalAdUnitId);
            }
            String partnerId = bundle.getString("distributionPartnerId");
            if (partnerId != null) {
                clientConfig.setDistributionPartnerId(partnerId);
            }
            // Unlike the two keys above, language is written even when absent, so a bundle without
            // it passes null to setUseLanguage.
            clientConfig.setUseLanguage(bundle.getString("language"));
        }
        clientConfig.loadPackageName(context);
        clientConfig.markSdkStarted();
        // This timestamp is the baseline that showOptIn subtracts from when it logs how long the
        // opt-in took to appear.
        clientConfig.setStartTiming(System.currentTimeMillis());
        clientConfig.setAftercallDelayThreshold(AppIconLoader.getAftercallDelayThreshold(context));
        // When the opt-in is neither wanted nor already shown, it is recorded as skipped and not
        // required, so later checks treat the opt-in step as done.
        if (!clientConfig.isOptInShouldShow() && !clientConfig.isOptInHasBeenShown()) {
            clientConfig.setOptInSkipped(true);
            clientConfig.setOptInRequired(false);
        }
        init(context);
    }

    /**
     * Triggers SDK initialization once, then runs the opt-in and permission flow; any Throwable,
     * checked or not, escapes unchanged through sneakyThrow.
     */
    public static void init(Context context) {
        try {
            ClientConfig clientConfig = CalldoradoApplication.getInstance(context).getClientConfig();
            if (!clientConfig.isSdkInitialized()) {
                // The job path is chosen only when the job scheduler is preferred and the caller
                // is not the job service itself, which keeps the service from scheduling itself
                // again.
                if (AppIconLoader.shouldUseJobScheduler(context) && !(context instanceof CalldoradoJobSchedulerService)) {
                    CalldoradoJobSchedulerService.scheduleJob(context, 1);
                    DiagnosticLog.debug(TAG, "Opt In has not yet been shown. Initializing JobScheduler");
                } else {
                    // Otherwise initialization is requested by a broadcast with the INITSDK
                    // action, limited to one package so only that receiver gets it.
                    Intent intent = new Intent();
                    intent.setAction("com.calldorado.android.intent.INITSDK");
                    String targetPackage;
                    // Resolves the target package reflectively through the encoded string table
                    try {
                        byte classStart = (byte) (stringTable[38] - 1);
                        byte classSeed = stringTable[38];
                        Class<?> targetClass = Class.forName(decodeString(classStart, classSeed, (byte) (classSeed + 1)));
                        byte methodStart = stringTable[4];
                        targetPackage = (String) targetClass.getMethod(decodeString(methodStart, (byte) (methodStart & 3), stringTable[38]), null).invoke(context, null);
                    } catch (Throwable e) {
                        // Reflective invoke wraps failures, so the underlying cause is rethrown
                        // when there is one; the outer catch then rethrows it unchecked.
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    intent.setPackage(targetPackage);
                    intent.putExtra("EnableLogging", true);
                    intent.putExtra("from", TAG);
                    // Before the first opt-in has been shown, the bypass flag is set so
                    // initialization starts without those checks.
                    if (!clientConfig.isOptInHasBeenShown()) {
                        DiagnosticLog.debug(TAG, "Opt In has not yet been shown. Initializing Calldorado with skip checks boolean");
                        CalldoradoApplication.getInstance(context).getClientConfig().setBypassActionRec(true);
                    }
                    context.sendBroadcast(intent);
                }
            }
            // The job service has no activity to show UI on, so when it is the caller in job
            // scheduler mode the opt-in flow is skipped and only logged.
            if (!AppIconLoader.shouldUseJobScheduler(context) || !(context instanceof CalldoradoJobSchedulerService)) {
                handleOptInAndPermissions(TAG);
                return;
            }
            DiagnosticLog.debug(TAG, "Skipping out of context optin if coming from " + context);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Runs the opt-in and permission flow for currentActivity; the caller name in str only decides
     * whether the flow may be skipped.
     */
    public static void handleOptInAndPermissions(String str) {
        DiagnosticLog.debug(TAG, "handleOptInAndPermissions().." + str);
        // Without an activity nothing can be shown, so an empty result is sent at once.
        if (currentActivity == null) {
            sendCallback(new String[0], new int[0]);
            return;
        }
        // Calls from CalldoradoEventsManager skip the flow when the job scheduler is preferred or
        // the user is in the EEA; this branch sends no callback.
        if (str.equals(CalldoradoEventsManager.class.getSimpleName()) && (AppIconLoader.shouldUseJobScheduler(currentActivity) || CalldoradoApplication.getInstance(currentActivity).isEeaUser())) {
            DiagnosticLog.debug(TAG, "Skipping out of context optin if coming from " + str);
        } else {
            // The not-approved dialog is shown on top and does not block; the permission flow
            // starts in the same call.
            if (CalldoradoApplication.getInstance(currentActivity.getApplicationContext()).getClientConfig().isReviewDialog()) {
                new AlertDialog.Builder(currentActivity).setTitle(Localization.forDeviceLocale(currentActivity).notApprovedTitle).setMessage(Localization.forDeviceLocale(currentActivity).notApprovedMessage).setPositiveButton(android.R.string.ok, null).show();
                handlePermissionsAndSetup(currentActivity, str);
                return;
            }
            handlePermissionsAndSetup(currentActivity, str);
        }
    }

    public static void onInitFailed() {
        sendCallback(new String[0], new int[0]);
    }

    /**
     * Decides the next step from the opt-in flags. For example, optInShouldShow true, EEA user,
     * not yet shown gives optInNotNeeded false and the opt-in screen. optInShouldShow true for a
     * non-EEA, non-campaign user gives optInNotNeeded true and the permission branches.
     * optInShouldShow false sets optInDisabled, so only autostart or re-opt-in follow.
     */
    public static void handlePermissionsAndSetup(Activity mActivity, String str) {
        DiagnosticLog.debug(TAG, "handlePermissions() -added permissions version2... called from: " + str);
        if (mActivity != null) {
            currentActivity = mActivity;
            // Work runs only from the root of the task or when started from search; any other
            // activity gets an empty result at once.
            if (mActivity == null || mActivity.isTaskRoot() || fromSearch) {
                ClientConfig clientConfig = CalldoradoApplication.getInstance(mActivity).getClientConfig();
                boolean isOptInHasBeenShown = clientConfig.isOptInHasBeenShown();
                boolean optInShouldShow = clientConfig.isOptInShouldShow();
                boolean optInAccepted = clientConfig.isOptInAccepted();
                DiagnosticLog.debug(TAG, "handlePermissions()..optInHasBeenShown = " + isOptInHasBeenShown + ",      optInShouldShow = " + optInShouldShow);
                boolean optInNotNeeded = true;
                if (!optInShouldShow) {
                    DiagnosticLog.debug(TAG, "optIn set to not show from server or manifest");
                    optInDisabled = true;
                } else if (CalldoradoApplication.getInstance(mActivity).isEeaUser() || AppIconLoader.isCampaignUser(mActivity)) {
                    optInNotNeeded = isOptInHasBeenShown;
                } else {
                    DiagnosticLog.debug(TAG, "optIn set to not show if campaign users outside eea");
                }
                if (!optInNotNeeded) {
                    DiagnosticLog.debug(TAG, "handling Optin");
                    showOptIn(mActivity, Calldorado.OptinSource.APP_OPEN);
                } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || optInDisabled) {
                    DiagnosticLog.debug(TAG, "API < 23 so skipping permissions but sending feedback for optin and to show that we're done");
                    if (AutostartHelper.shouldCheckAutoStart(getActivityContext())) {
                        startPermissionCheck(mActivity, null, null, false, true, null, true, true);
                    } else {
                        handleReOptin(mActivity);
                    }
                } else if (!permissionsWereHandled(mActivity) && !CalldoradoApplication.getInstance(mActivity).isEeaUser() && !AppIconLoader.isCampaignUser(mActivity)) {
                    handlePermissions(mActivity, optInAccepted);
                } else if (optInAccepted && !clientConfig.isOverlayPermissionDenied() && !OverlayPermission.canDrawOverlays(mActivity) && AppIconLoader.isPermissionInManifest(mActivity, "android.permission.SYSTEM_ALERT_WINDOW")) {
                    handlePermissions(mActivity, optInAccepted);
                } else {
                    handleReOptin(mActivity);
                }
            } else {
                DiagnosticLog.error(TAG, "Returning because !mActivity.isTaskRoot() && !fromSearch 1");
                sendCallback(new String[0], new int[0]);
            }
        } else {
            sendCallback(new String[0], new int[0]);
        }
    }

    /**
     * Offers a way back for users who declined the opt-in or disabled everything, when the server
     * allows it. Launches flagged reOptinFromNotification act at once. Other launches show a
     * dialog only when the condition list contains "open". Every other outcome sends an empty
     * result.
     */
    public static void handleReOptin(final Activity mActivity) {
        DiagnosticLog.debug(TAG, "handling reoptin");
        final ClientConfig clientConfig = CalldoradoApplication.getInstance(mActivity).getClientConfig();
        if (clientConfig.isReOptinEnable()) {
            if (mActivity.getIntent().getBooleanExtra("reOptinFromNotification", false)) {
                if (!AppIconLoader.hasAcceptedOptIn(mActivity)) {
                    DiagnosticLog.debug(TAG, "reoptin triggered from notification");
                    // Clearing the shown flag lets showOptIn treat this as a fresh opt-in.
                    clientConfig.setOptInHasBeenShown(false);
                    showOptIn(mActivity, Calldorado.OptinSource.RE_OPTIN_NOTIFICATION);
                    return;
                } else if (Calldorado.getUserSettings(mActivity).isAllDisabled()) {
                    DiagnosticLog.info(TAG, "reactivate triggered from notification");
                    AppIconLoader.reactivate(mActivity, true, true, "notification");
                    // The reactivation extra is written into the current intent before the
                    // settings activity is created, so the steps that follow can see it.
                    mActivity.getIntent().putExtra("reactivation", true);
                    Calldorado.createCalldoradoSettingsActivity(mActivity);
                    ReactivationUtils.handleReactivation(mActivity);
                    ReactivationUtils.finishReactivation(mActivity);
                    return;
                }
                sendCallback(new String[0], new int[0]);
            } else if (!AppIconLoader.hasAcceptedOptIn(mActivity)) {
                // Both conditions are read from the re-opt-in list; an empty or non-matching list
                // sends an empty result and shows no dialog.
                if (AppIconLoader.hasConditions(clientConfig.getReOptinDialogConditions()) && AppIconLoader.conditionsContain(clientConfig.getReOptinDialogConditions(), "open")) {
                    final Dialog reOptinDialog = AppIconLoader.createReOptinDialog(currentActivity, new AppIconLoader.DialogListener() {
                        @Override
                        public final void onPositive(Dialog dialog) {
                            DiagnosticLog.debug(CalldoradoPermissionHandler.TAG, "reoptin triggered from dialog");
                            // The accepted state is read at click time: an accepted opt-in gets
                            // reactivation, otherwise the opt-in is shown again with the
                            // RE_OPTIN_DIALOG source.
                            if (AppIconLoader.hasAcceptedOptIn(CalldoradoPermissionHandler.currentActivity)) {
                                AppIconLoader.reactivate(CalldoradoPermissionHandler.currentActivity, true, true, "dialog");
                                CalldoradoPermissionHandler.currentActivity.getIntent().putExtra("reactivation", true);
                                Calldorado.createCalldoradoSettingsActivity(CalldoradoPermissionHandler.currentActivity);
                                ReactivationUtils.handleReactivation(CalldoradoPermissionHandler.currentActivity);
                                ReactivationUtils.finishReactivation(CalldoradoPermissionHandler.currentActivity);
                            } else {
                                clientConfig.setOptInHasBeenShown(false);
                                CalldoradoPermissionHandler.showOptIn(CalldoradoPermissionHandler.currentActivity, Calldorado.OptinSource.RE_OPTIN_DIALOG);
                            }
                            dialog.dismiss();
                        }

                        // Negative does nothing, so only positive or back can close this dialog.
                        @Override
                        public final void onNegative(Dialog dialog) {
                        }
                    });
                    // Not cancelable, so touching outside does not dismiss it and the key listener
                    // below decides what back does.
                    reOptinDialog.setCancelable(false);
                    reOptinDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                        @Override
                        public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                            DiagnosticLog.debug(CalldoradoPermissionHandler.TAG, "back from reoptin/reactivate dialog");
                            // Back dismisses the dialog and sends an empty result; returning true
                            // for every key consumes all key input while the dialog is up.
                            if (keyCode == KeyEvent.KEYCODE_BACK) {
                                reOptinDialog.dismiss();
                                CalldoradoPermissionHandler.sendCallback(new String[0], new int[0]);
                                return true;
                            }
                            return true;
                        }
                    });
                    reOptinDialog.show();
                } else {
                    DiagnosticLog.debug(TAG, "reoptin disabled");
                    sendCallback(new String[0], new int[0]);
                }
            } else if (Calldorado.getUserSettings(mActivity).isAllDisabled()) {
                // Same dialog factory and click handling as the re-opt-in case, but gated by the
                // reactivation condition list and shown only when every feature is disabled.
                if (AppIconLoader.hasConditions(clientConfig.getReActivateDialogConditions()) && AppIconLoader.conditionsContain(clientConfig.getReActivateDialogConditions(), "open")) {
                    final Dialog reactivateDialog = AppIconLoader.createReOptinDialog(currentActivity, new AppIconLoader.DialogListener() {
                        @Override
                        public final void onPositive(Dialog dialog) {
                            DiagnosticLog.debug(CalldoradoPermissionHandler.TAG, "reoptin triggered from dialog");
                            if (AppIconLoader.hasAcceptedOptIn(CalldoradoPermissionHandler.currentActivity)) {
                                AppIconLoader.reactivate(CalldoradoPermissionHandler.currentActivity, true, true, "dialog");
                                CalldoradoPermissionHandler.currentActivity.getIntent().putExtra("reactivation", true);
                                Calldorado.createCalldoradoSettingsActivity(CalldoradoPermissionHandler.currentActivity);
                                ReactivationUtils.handleReactivation(CalldoradoPermissionHandler.currentActivity);
                                ReactivationUtils.finishReactivation(CalldoradoPermissionHandler.currentActivity);
                            } else {
                                clientConfig.setOptInHasBeenShown(false);
                                CalldoradoPermissionHandler.showOptIn(CalldoradoPermissionHandler.currentActivity, Calldorado.OptinSource.RE_OPTIN_DIALOG);
                            }
                            dialog.dismiss();
                        }

                        @Override
                        public final void onNegative(Dialog dialog) {}
                    });
                    reactivateDialog.setCancelable(false);
                    reactivateDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                        @Override
                        public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                            DiagnosticLog.debug(CalldoradoPermissionHandler.TAG, "back from reoptin/reactivate dialog");
                            if (keyCode == KeyEvent.KEYCODE_BACK) {
                                reactivateDialog.dismiss();
                                CalldoradoPermissionHandler.sendCallback(new String[0], new int[0]);
                                return true;
                            }
                            return true;
                        }
                    });
                    reactivateDialog.show();
                } else {
                    DiagnosticLog.debug(TAG, "reactivate disabled");
                    sendCallback(new String[0], new int[0]);
                }
            } else {
                DiagnosticLog.debug(TAG, "reoptin not necessary");
                sendCallback(new String[0], new int[0]);
            }
        } else {
            DiagnosticLog.debug(TAG, "reoptin disabled from server");
            sendCallback(new String[0], new int[0]);
        }
    }

    /**
     * True only when all three core permissions are granted; READ_CALL_LOG and the overlay are not
     * checked.
     */
    public static boolean haveAllPermissionsExceptOverlay(final @NonNull Activity context) {
        ArrayList<String> permissions = new ArrayList<>();
        permissions.add("android.permission.READ_PHONE_STATE");
        permissions.add("android.permission.WRITE_CONTACTS");
        permissions.add("android.permission.ACCESS_COARSE_LOCATION");
        for (String s : permissions) {
            if (!PermissionObject.isPermissionGranted(context, s)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Builds the permission list and the list of permissions that may still be asked, then starts
     * PermissionCheckActivity or sends an empty result. willIncludeCalldoPermissions means the
     * core permissions may be included and the overlay and call-log extras apply.
     */
    public static void handlePermissions(Activity activity, boolean willIncludeCalldoPermissions) {
        boolean shouldCheckAutoStart = AutostartHelper.shouldCheckAutoStart(getActivityContext());
        if (Build.VERSION.SDK_INT >= 23) {
            // With MODE_SPLIT 2 and MODE_SINGLE 1, this compare is always false, so
            // requestPermissionActivity is false for requests built here.
            boolean singleMode = PermissionMode.MODE_SPLIT == PermissionMode.MODE_SINGLE;
            DiagnosticLog.debug(TAG, "Handling permissions");
            // Apps that target below 23 get install-time permissions, so only the autostart check
            // or an immediate result is left.
            if (AppIconLoader.getTargetSdkVersion(activity) < 23) {
                if (shouldCheckAutoStart) {
                    startPermissionCheck(activity, null, null, willIncludeCalldoPermissions, true, null, true, true);
                    return;
                }
                sendCallback(new String[0], new int[0]);
                return;
            }
            DiagnosticLog.debug(TAG, "targetSDK >= 23 so requesting/checking for permissions");
            // Status string with one digit per list position. '2' drops the permission from the
            // ask-again list whether granted or not. '0' and '1' drop it only once granted. The
            // default "000" covers the three core permissions.
            String doNotAskAgainStatus = PreferenceManager.getDefaultSharedPreferences(activity).getString("permissionDeniedDoNotAskAgainStatus", "000");
            ArrayList<String> permissionList = new ArrayList<>();
            // The core three are added only after an accepted opt-in with
            // willIncludeCalldoPermissions set, and never when the caller is the opt-in or settings
            // screen itself.
            if (CalldoradoApplication.getInstance(activity).getClientConfig().isOptInAccepted() && willIncludeCalldoPermissions && !(activity instanceof DynamicOptIn) && !(activity instanceof SettingsActivity)) {
                permissionList.add("android.permission.READ_PHONE_STATE");
                permissionList.add("android.permission.WRITE_CONTACTS");
                permissionList.add("android.permission.ACCESS_COARSE_LOCATION");
            }
            if (extraPermissions != null) {
                for (int i = 0; i < extraPermissions.size(); i++) {
                    if (!permissionList.contains(extraPermissions.get(i))) {
                        permissionList.add(extraPermissions.get(i));
                        // Pads the status so charAt below stays in range: with "000" and the core
                        // three plus one extra, size 4 exceeds length 3, giving "0000".
                        if (doNotAskAgainStatus.length() < permissionList.size()) {
                            doNotAskAgainStatus = doNotAskAgainStatus + "0";
                        }
                    }
                }
            }
            // Starts equal to the full list; the loop removes entries that need no prompt, leaving
            // the ask-again list.
            ArrayList<String> askAgainPermissionList = (ArrayList) permissionList.clone();
            String newDoNotAskAgainStatus = "";
            // Example: status "210", READ_PHONE_STATE and WRITE_CONTACTS not granted, location
            // granted. Index 0 is '2', so it is removed and "2" is written. Index 1 is '1', so it
            // is kept and "1" is written. Index 2 is '0' and granted, so it is removed and "0" is
            // written. Result: status "210", ask-again list [WRITE_CONTACTS].
            for (int i2 = 0; i2 < permissionList.size(); i2++) {
                if (doNotAskAgainStatus.charAt(i2) == '2') {
                    if (!PermissionObject.isPermissionGranted(activity.getApplicationContext(), permissionList.get(i2))) {
                        newDoNotAskAgainStatus = newDoNotAskAgainStatus + "2";
                    } else {
                        newDoNotAskAgainStatus = newDoNotAskAgainStatus + "0";
                    }
                    askAgainPermissionList.remove(permissionList.get(i2));
                } else if (doNotAskAgainStatus.charAt(i2) == '0') {
                    if (!PermissionObject.isPermissionGranted(activity.getApplicationContext(), permissionList.get(i2))) {
                        newDoNotAskAgainStatus = newDoNotAskAgainStatus + "1";
                    } else {
                        askAgainPermissionList.remove(permissionList.get(i2));
                        newDoNotAskAgainStatus = newDoNotAskAgainStatus + "0";
                    }
                } else if (doNotAskAgainStatus.charAt(i2) == '1') {
                    if (!PermissionObject.isPermissionGranted(activity.getApplicationContext(), permissionList.get(i2))) {
                        newDoNotAskAgainStatus = newDoNotAskAgainStatus + "1";
                    } else {
                        askAgainPermissionList.remove(permissionList.get(i2));
                        newDoNotAskAgainStatus = newDoNotAskAgainStatus + "0";
                    }
                } else {
                    newDoNotAskAgainStatus = newDoNotAskAgainStatus + "0";
                }
            }
            // The rebuilt status in newDoNotAskAgainStatus is only logged here; it is not written
            // back to preferences in this method.
            DiagnosticLog.debug(TAG, "handlePermissons() newDoNotAskAgainStatus = " + newDoNotAskAgainStatus + ", askAgainPermissionList=" + askAgainPermissionList.toString());
            // The overlay settings action goes on the full list only, not the ask-again list, so
            // it alone cannot make that list non-empty.
            if (willIncludeCalldoPermissions && !fromSearch && AppIconLoader.isPermissionInManifest(activity, "android.permission.SYSTEM_ALERT_WINDOW")) {
                permissionList.add("android.settings.action.MANAGE_OVERLAY_PERMISSION");
                permissionList.size();
            }
            // On API 28 and above, READ_CALL_LOG is added after the status loop, so it has no
            // status digit and is always on the ask-again list when missing.
            if (Build.VERSION.SDK_INT > 27 && !OverlayPermission.isPermissionGranted(activity, "android.permission.READ_CALL_LOG") && willIncludeCalldoPermissions) {
                if (!(activity instanceof DynamicOptIn)) {
                    permissionList.add("android.permission.READ_CALL_LOG");
                    askAgainPermissionList.add("android.permission.READ_CALL_LOG");
                }
            }
            // && binds tighter than ||. The check starts if the ask-again list is non-empty, or if
            // phone state is granted and autostart is needed or an unrefused overlay is still not
            // drawable.
            if (!askAgainPermissionList.isEmpty() || OverlayPermission.isPermissionGranted(activity, "android.permission.READ_PHONE_STATE") && (shouldCheckAutoStart || (!CalldoradoApplication.getInstance(activity).getClientConfig().isOverlayPermissionDenied() && !Settings.canDrawOverlays(activity)))) {
                DiagnosticLog.debug(TAG, "handlePermissions()  One or more permissions missing: permissionList.size() = " + permissionList.size() + ",      packageName = " + packageName + ",     askAgainPermissionList.size = " + askAgainPermissionList.size());
                startPermissionCheck(activity, null, permissionList, willIncludeCalldoPermissions, singleMode, askAgainPermissionList, shouldCheckAutoStart, false);
                return;
            }
            DiagnosticLog.debug(TAG, "sending a callback with no feedback on permissions");
        } else if (shouldCheckAutoStart) {
            startPermissionCheck(activity, null, null, willIncludeCalldoPermissions, true, null, true, true);
            return;
        }
        sendCallback(new String[0], new int[0]);
    }

    /**
     * Reports overlay status to the given callback. It answers true at once below API 23, for
     * target SDK below 23, or when already drawable, and false at once when the manifest lacks
     * SYSTEM_ALERT_WINDOW. Otherwise it stores the callback and launches the check with only the
     * settings action; the answer comes later through sendCallback, and only if no fullCallback is
     * stored, because that takes priority.
     */
    public static void handleOverlayPermission(Activity mActivity, Calldorado.CalldoradoOverlayCallback CalldoradoOverlayCallback) {
        if (Build.VERSION.SDK_INT >= 23) {
            DiagnosticLog.debug(TAG, "Handling overlay permission");
            if (AppIconLoader.getTargetSdkVersion(mActivity) >= 23) {
                ArrayList<String> permissionList = new ArrayList<>();
                if (!AppIconLoader.isPermissionInManifest(mActivity, "android.permission.SYSTEM_ALERT_WINDOW")) {
                    DiagnosticLog.error(TAG, "overlay permission not present in the manifest");
                    CalldoradoOverlayCallback.onPermissionFeedback(false);
                    return;
                } else if (!Settings.canDrawOverlays(mActivity)) {
                    overlayCallback = CalldoradoOverlayCallback;
                    permissionList.add("android.settings.action.MANAGE_OVERLAY_PERMISSION");
                    startPermissionCheck(mActivity, null, permissionList, false, false, null, false, false);
                    return;
                } else {
                    CalldoradoOverlayCallback.onPermissionFeedback(true);
                    return;
                }
            }
            CalldoradoOverlayCallback.onPermissionFeedback(true);
            return;
        }
        CalldoradoOverlayCallback.onPermissionFeedback(true);
    }

    /**
     * Packs the request into extras for PermissionCheckActivity, each parameter under the extra
     * of the same name.
     */
    public static void startPermissionCheck(Activity activity, ArrayList<PermissionObject> customPermissions,
                                            ArrayList<String> calldoradoPermissions, boolean willIncludeCalldoPermissions,
                                            boolean requestPermissionActivity, ArrayList<String> askAgainPermissionList,
                                            boolean shouldAskForAutoRun, boolean shouldOnlyAskForAutoRun) {
        Intent intent = new Intent(activity, PermissionCheckActivity.class);
        intent.putExtra("requestPermissionActivity", requestPermissionActivity);
        intent.putExtra("willIncludeCalldoPermissions", willIncludeCalldoPermissions);
        intent.putExtra("callerPackageName", packageName);
        intent.putExtra("calldoradoPermissions", calldoradoPermissions);
        intent.putExtra("customPermissions", customPermissions);
        intent.putExtra("askAgainPermissionList", askAgainPermissionList);
        intent.putExtra("fromSearch", fromSearch);
        intent.putExtra("shouldAskForAutoRun", shouldAskForAutoRun);
        intent.putExtra("shouldOnlyAskForAutoRun", shouldOnlyAskForAutoRun);
        // Only one check may run at a time unless requestPending is set; a suppressed launch sends
        // no callback, so the caller's result arrives only from the check already running.
        if (CalldoradoApplication.getInstance(activity).getClientConfig().isPermissionCheckRunning() && !requestPending) {
            DiagnosticLog.error(TAG, "Permission check already running and only one instance can be active at a time ");
        } else {
            activity.startActivity(intent);
        }
    }

    /**
     * Delivers the final result to whichever callback is stored and then clears it. The accepted
     * flag is the opt-in acceptance, replaced by EEA terms acceptance for EEA users, and false
     * when no application instance exists.
     */
    public static void sendCallback(String[] strArr, int[] iArr) {
        boolean accepted;
        DiagnosticLog.debug(TAG, "returning Callback data to local app.   permissionNames = " + Arrays.toString(strArr) + ",      permissionStatus = " + Arrays.toString(iArr));
        if (CalldoradoApplication.getInstance(currentActivity) != null) {
            accepted = CalldoradoApplication.getInstance(currentActivity).getClientConfig().isOptInAccepted();
            if (CalldoradoApplication.getInstance(currentActivity).isEeaUser()) {
                accepted = CalldoradoApplication.getInstance(currentActivity).getClientConfig().isEeaTermsAccepted();
            }
        } else {
            accepted = false;
        }
        if (fullCallback != null) {
            fullCallback.onInitDone(accepted, strArr, iArr);
            fullCallback = null;
        } else if (overlayCallback != null) {
            // A null or empty status array counts as refused.
            if (iArr != null && iArr.length > 0 && iArr[0] == PackageManager.PERMISSION_GRANTED) {
                overlayCallback.onPermissionFeedback(true);
            } else {
                overlayCallback.onPermissionFeedback(false);
            }
            overlayCallback = null;
        } else {
            DiagnosticLog.debug(TAG, "All callbacks are null. sending callback aborted");
        }
    }

    /** The same result hand-over, from a screen that names itself (the SDK's settings screen). */
    public static void sendCallback(Context context, String[] strArr, int[] iArr, String from) {
        DiagnosticLog.debug(TAG, "sendCallback from " + from);
        sendCallback(strArr, iArr);
    }

    /** Starts the SDK's initialization from a receiver or service, where there is no activity. */
    public static void startInitService(Context context, String from) {
        DiagnosticLog.debug(TAG, "startInitService from " + from);
        init(context);
    }

    /**
     * Opens DynamicOptIn only from a task-root activity or from search. It runs for EEA users, or
     * campaign users with a Play referral, and only if that activity is not already running; other
     * paths only log and send no callback.
     */
    public static void showOptIn(Activity activity, Calldorado.OptinSource origin) {
        ClientConfig clientConfig = CalldoradoApplication.getInstance(activity).getClientConfig();
        currentActivity = activity;
        if (activity == null || currentActivity.isTaskRoot() || fromSearch) {
            // Stores the launch time so the log below shows the milliseconds since the start
            // timing recorded in intermediateInit.
            clientConfig.setHandler(System.currentTimeMillis());
            DiagnosticLog.debug("timing", "optin start activity " + (clientConfig.getHandler() - clientConfig.getStartTiming()));
            if (CalldoradoApplication.getInstance(currentActivity).isEeaUser() || (clientConfig.getGooglePlayReferral() != null && AppIconLoader.isCampaignUser(activity))) {
                if (!AppIconLoader.isActivityRunning(currentActivity, DynamicOptIn.class.getSimpleName())) {
                    DiagnosticLog.debug(TAG, "startLocalOptin");
                    Intent intent = new Intent(currentActivity, DynamicOptIn.class);
                    intent.putExtra("from", origin.toString());
                    // The source is sent twice, as its name under "from" and as its ordinal under
                    // "origin", so the receiver can use either.
                    intent.putExtra("origin", origin.ordinal());
                    currentActivity.startActivity(intent);
                }
            } else {
                DiagnosticLog.debug(TAG, "Opt In should not show, referral = " + clientConfig.getGooglePlayReferral());
            }
        } else {
            DiagnosticLog.error(TAG, "Returning because !mActivity.isTaskRoot() && !fromSearch 2");
        }
    }

    /**
     * Maps a core permission to its digit in the status string: phone state 0, contacts 1, coarse
     * location 2, and -1 for any other.
     */
    public static int getPermissionIndex(String str) {
        if (str.equals("android.permission.READ_PHONE_STATE")) {
            return 0;
        }
        if (str.equals("android.permission.WRITE_CONTACTS")) {
            return 1;
        }
        return str.equals("android.permission.ACCESS_COARSE_LOCATION") ? 2 : -1;
    }

    /**
     * Runtime prompts apply only when both the device and the app's target SDK are 23 or higher.
     */
    public static boolean shouldRequestPermissions(Activity activity) {
        return Build.VERSION.SDK_INT >= 23 && AppIconLoader.getTargetSdkVersion(activity) >= 23;
    }

    /**
     * True when each core permission is granted or marked do-not-ask-again; on API 28 and above
     * READ_CALL_LOG must also qualify.
     */
    public static boolean permissionsWereHandled(Context context) {
        if (Build.VERSION.SDK_INT > 27) {
            if (permissionGrantedOrMayNotAskAgain(context, "android.permission.WRITE_CONTACTS") && permissionGrantedOrMayNotAskAgain(context, "android.permission.READ_PHONE_STATE") && permissionGrantedOrMayNotAskAgain(context, "android.permission.ACCESS_COARSE_LOCATION") && permissionGrantedOrMayNotAskAgain(context, "android.permission.READ_CALL_LOG")) {
                return true;
            }
        } else if (permissionGrantedOrMayNotAskAgain(context, "android.permission.WRITE_CONTACTS") && permissionGrantedOrMayNotAskAgain(context, "android.permission.READ_PHONE_STATE") && permissionGrantedOrMayNotAskAgain(context, "android.permission.ACCESS_COARSE_LOCATION")) {
            return true;
        }
        return false;
    }

    /**
     * Uses the permission's status digit, or "1" for permissions without an index, so those count
     * only when granted. READ_CALL_LOG on API 28 and above reads its own preference instead.
     * Example: status "020" makes WRITE_CONTACTS qualify even when not granted.
     */
    public static boolean permissionGrantedOrMayNotAskAgain(Context context, String str) {
        String valueOf = getPermissionIndex(str) != -1 ? String.valueOf(PreferenceManager.getDefaultSharedPreferences(context).getString("permissionDeniedDoNotAskAgainStatus", "000").charAt(getPermissionIndex(str))) : "1";

        if (Build.VERSION.SDK_INT > 27 && str.equals("android.permission.READ_CALL_LOG")) {
            valueOf = PreferenceManager.getDefaultSharedPreferences(context).getString("newCallLogPermissionStatus", "0");
        }
        // 0 is PERMISSION_GRANTED; a "2" status also counts, so a refused permission marked
        // do-not-ask-again is treated as handled.
        return PermissionChecker.checkSelfPermission(context, str) == PermissionChecker.PERMISSION_GRANTED || valueOf.equals("2");
    }

    /**
     * Static and never reset here, so it must be set before the flow starts and stays until
     * changed.
     */
    public static void setFromSearch(boolean isFromSearch) {
        fromSearch = isFromSearch;
    }

    public static Activity getActivityContext() {
        return currentActivity;
    }

    /**
     * The callback is stored before starting because initCalldorado does not take it; starting
     * with a null bundle leaves stored launch options untouched.
     */
    public static void initCalldoradoFullCallback(Activity activity, Calldorado.CalldoradoFullCallback CalldoradoFullCallback) {
        fullCallback = CalldoradoFullCallback;
        initCalldorado(activity, null);
    }

    /**
     * Reuses the current activity and sets requestPending only while this request is handled, so
     * only its own check skips the one-at-a-time guard.
     */
    public static void requestPermissions(Activity activity, ArrayList<String> permissions, boolean willIncludeCalldoPermissions, Calldorado.CalldoradoFullCallback CalldoradoFullCallback) {
        currentActivity = activity;
        fullCallback = CalldoradoFullCallback;
        extraPermissions = permissions;
        requestPending = true;
        handlePermissions(currentActivity, willIncludeCalldoPermissions);
        requestPending = false;
    }

    /**
     * Checks against the application context, so the result does not depend on the activity's
     * state.
     */
    public static boolean hasPermission(Activity activity, String permission) {
        return PermissionObject.isPermissionGranted(activity.getApplicationContext(), permission);
    }

    // Decodes an obfuscated string from the byte table
    private static String decodeString(int n, short n2, short n3) {
        // Output length comes from n2 and the first character from n3. Each later character is the
        // previous one plus the next table byte from position n plus 5, minus 8.
        int index = n + 4;
        int length = 23 - n2 * 9;
        int current = 103 - n3 * 6;
        byte[] table = stringTable;
        byte[] array = new byte[length];
        int last = length - 1;
        int position;
        if (table == null) {
            current = last + index - 8;
            position = 0;
        } else {
            position = 0;
        }
        while (true) {
            index++;
            array[position] = (byte) current;
            if (position == last) {
                return new String(array, 0);
            }
            byte next = table[index];
            position++;
            current = current + next - 8;
        }
    }

    /**
     * Fills the table in the static initializer, before init can read it.
     */
    private static void initTable() {
        (stringTable = new byte[39])[0] = 15;
        CalldoradoPermissionHandler.stringTable[1] = 69;
        CalldoradoPermissionHandler.stringTable[2] = -25;
        CalldoradoPermissionHandler.stringTable[3] = -83;
        CalldoradoPermissionHandler.stringTable[4] = 21;
        CalldoradoPermissionHandler.stringTable[5] = -2;
        CalldoradoPermissionHandler.stringTable[6] = 22;
        CalldoradoPermissionHandler.stringTable[7] = 5;
        CalldoradoPermissionHandler.stringTable[8] = 2;
        CalldoradoPermissionHandler.stringTable[9] = 3;
        CalldoradoPermissionHandler.stringTable[10] = -46;
        CalldoradoPermissionHandler.stringTable[11] = 61;
        CalldoradoPermissionHandler.stringTable[12] = 20;
        CalldoradoPermissionHandler.stringTable[13] = 7;
        CalldoradoPermissionHandler.stringTable[14] = 14;
        CalldoradoPermissionHandler.stringTable[15] = -7;
        CalldoradoPermissionHandler.stringTable[16] = 17;
        CalldoradoPermissionHandler.stringTable[17] = 14;
        CalldoradoPermissionHandler.stringTable[18] = -62;
        CalldoradoPermissionHandler.stringTable[19] = 29;
        CalldoradoPermissionHandler.stringTable[20] = 52;
        CalldoradoPermissionHandler.stringTable[21] = 7;
        CalldoradoPermissionHandler.stringTable[22] = 14;
        CalldoradoPermissionHandler.stringTable[23] = -7;
        CalldoradoPermissionHandler.stringTable[24] = 27;
        CalldoradoPermissionHandler.stringTable[25] = 4;
        CalldoradoPermissionHandler.stringTable[26] = 6;
        CalldoradoPermissionHandler.stringTable[27] = 23;
        CalldoradoPermissionHandler.stringTable[28] = -28;
        CalldoradoPermissionHandler.stringTable[29] = 25;
        CalldoradoPermissionHandler.stringTable[30] = 10;
        CalldoradoPermissionHandler.stringTable[31] = 16;
        CalldoradoPermissionHandler.stringTable[32] = -2;
        CalldoradoPermissionHandler.stringTable[33] = 14;
        CalldoradoPermissionHandler.stringTable[34] = 6;
        CalldoradoPermissionHandler.stringTable[35] = -15;
        CalldoradoPermissionHandler.stringTable[36] = 27;
        CalldoradoPermissionHandler.stringTable[37] = 20;
        CalldoradoPermissionHandler.stringTable[38] = 0;
        CalldoradoPermissionHandler.key = 167;
    }

    /**
     * The unchecked cast to T lets a checked Throwable leave a method that does not declare it; it
     * never returns, and the return type only lets callers write throw sneakyThrow(t).
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Int constants for how permissions are requested; values lists MODE_SINGLE then MODE_SPLIT.
     */
    public static final class PermissionMode {
        public static final int MODE_SPLIT;
        public static final int MODE_SINGLE;
        private static final int[] ALL_MODES;

        static {
            MODE_SPLIT = 2;
            MODE_SINGLE = 1;
            ALL_MODES = new int[]{MODE_SINGLE, MODE_SPLIT};
        }

        public static int[] values() {
            // Returns a copy, so callers cannot change the shared array.
            return ALL_MODES.clone();
        }

        /**
         * Protected, so it can be created only from this package or a subclass.
         */
        protected PermissionMode() {
        }
    }
}
