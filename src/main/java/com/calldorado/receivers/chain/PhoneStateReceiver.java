/*
 * Handles phone-state and new-outgoing-call broadcasts, following each call from start to end, and
 * decides whether to show the after-call screen in CallerIdActivity. onReceive binds the shared
 * application objects on the main looper and calls processIntent, which sorts the broadcast into
 * call start, repeated broadcast or call end. It dispatches to onCallStarted or onCallEnded
 * through onCallStateChanged. Call start clears the previous call's state, builds the WIC, runs
 * block checks and starts a contact or server search. Call end reads the stored search, which
 * searchResultReady and generateIntentToActivity check against the user's settings. State shared
 * between broadcasts lives in the application's PhoneStateData and Configs, not in this receiver.
 */
package com.calldorado.receivers.chain;

import android.app.KeyguardManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.aftercall.cards.BlockedPackages;
import app.aftercall.cards.Logger;
import common.NoShowList;

import com.calldorado.Calldorado;
import com.calldorado.CalldoradoApplication;
import com.calldorado.ad.AdFlags;
import com.calldorado.ad.Targeting;
import com.calldorado.android.blocking.CallBlocker;
import com.calldorado.configs.ConfigUpdater;
import com.calldorado.configs.Configs;
import com.calldorado.permissions.CalldoradoPermissionHandler;
import com.calldorado.permissions.PermissionChecker2;
import com.calldorado.permissions.PermissionChecker3;
import com.calldorado.phone.CallLogObject;
import com.calldorado.phone.CallLogTask;
import com.calldorado.phone.PhoneCallManager;
import com.calldorado.phone.PhoneStateData;
import com.calldorado.phone.ResultCallback2;
import com.calldorado.data.Search;
import com.calldorado.android.contact.ContactApi;
import com.calldorado.data.Address;
import com.calldorado.data.Email;
import com.calldorado.data.Item;
import com.calldorado.data.Phone;
import com.calldorado.data.Url;
import com.calldorado.stats.StatsReceiver;
import com.calldorado.stats.StatsUtil;
import com.calldorado.android.ui.CallerIdActivity;
import com.calldorado.ui.aftercall.reengagement.database.dao.EventDatabaseManager;
import com.calldorado.ui.aftercall.reengagement.database.dao.EventModel;
import com.calldorado.ui.debug_dialog_items.DebugDialogItems;
import com.calldorado.ui.settings.SettingsHandler;
import com.calldorado.android.ui.wic.WICController;
import com.calldorado.util.CampaignUtil;
import com.calldorado.util.IntentUtil;
import com.calldorado.util.NotificationUtil;
import com.calldorado.util.PermissionsUtil;
import com.calldorado.util.TelephonyUtil;
import com.calldorado.util.UpgradeUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The receiver's own fields are filled by each onReceive and describe only the broadcast being
 * handled. The call's progress (state, number, dirty flag, call times) lives in PhoneStateData,
 * which outlives this instance.
 */
public class PhoneStateReceiver extends BroadcastReceiver {
    public static final String CALL_STATE = "CALL_STATE";
    private static final String TAG = PhoneStateReceiver.class.getSimpleName();
    public static final int INCOMING = 2;
    public static final int OUTGOING = 3;

    /**
     * Intent of the broadcast that processIntent is handling, stored at the start of each
     * processIntent call.
     */
    private Intent intent;
    private CalldoradoApplication calldoradoApplication;
    private Configs clientConfig;
    private PhoneStateData phoneStateData;
    private Targeting targeting;
    private WICController wicController;
    /**
     * Set to true only in processIntent, when blocking is active but the after-call features are
     * turned off or not accepted. It is read by the deactivated branch of processIntent and by
     * onCallStarted, so those paths still count the call and run the block check without showing
     * any UI.
     */
    private boolean blockingButNotCdoActivated = false;
    /**
     * Assigned in onReceive before anything else runs. Every other method relies on it being
     * non-null.
     */
    private Context context;
    private SettingsHandler settingsHandler;

    private Object lock = new Object();
    /**
     * True when this broadcast takes the broken-user path. In that case processIntent handles the
     * call even though settings are disabled or acceptance is missing. Later broadcasts of the
     * same call read it back from the session's broken state.
     */
    private boolean useAlternativeFlow = false;
    /**
     * Cache for the user-state label. An empty string means it has not been computed yet, so
     * getUserState computes it on first use. The value is kept for the lifetime of this receiver
     * instance.
     */
    private String userStateStr = "";
    /**
     * Phone state stored before this broadcast arrived, copied from PhoneStateData in onReceive.
     * It is forced to 0 when the stored state is more than two hours old. The first-broadcast,
     * idle and off-hook tests compare against it.
     */
    private int previousState;

    /**
     * Time of the last stored phone state, read from PhoneStateData in onReceive. It is used for
     * the two-hour staleness test in onReceive and in calculateAndSetUserState.
     */
    private long previousStateTime;

    /**
     * Returns the cached label, computing it once if the cache is empty. When the computation
     * fails or yields nothing it returns "unknown", so callers such as reportCallStarted always
     * get a non-empty string to upper-case.
     */
    private String getUserState() {
        try {
            if (userStateStr.length() == 0) {
                calculateAndSetUserState();
            }

            return userStateStr.length() == 0 ?
                    "unknown" :
                    userStateStr;
        } catch (Exception ex) {

            return userStateStr.length() == 0 ?
                    "unknown" :
                    userStateStr;
        }

    }

    /**
     * Sorts the user into one label, checked in this order: broken_user, install_protected, then a
     * branch for devices with a handshake id or install time, then a branch for devices with
     * neither. Inside each branch, a missing overlay permission gives semi_inactive_user, and a
     * true isAnyDisabled gives semi_active_user. For example: not broken, no install flag, empty
     * id, no install time, accepted, overlay granted, isAnyDisabled false gives active_user. The
     * method also writes to the session state, so calling it has side effects.
     */
    private String calculateAndSetUserState() {
        try {
            boolean userDisabled = settingsHandler.areAllCallTypesDisabled();
            boolean contactsEnabled = settingsHandler.isAnyDisabled();
            boolean userAccepted = clientConfig.getSessionState().isActivated();
            boolean sdkInitialized = CalldoradoApplication.getInstance(context).isInitialized();
            boolean consentGiven = clientConfig.getSessionState().isConsentGiven();
            boolean firstPingSent = clientConfig.getSessionState().getLastPingTime() > 0;
            boolean installed = clientConfig.getSessionState().getInstallTime() != 0;
            boolean overlayActive = PermissionChecker3.canDrawOverlays(context);
            boolean disabledAllWithInstallFlag = settingsHandler.hasDisabledWithFlag();
            // Two hours is 2 × 60 × 60 × 1000 = 7,200,000 ms. A stored non-idle state that is
            // 7,300,000 ms old counts as stale. A zero time or zero state never does.
            boolean semiInactiveDeviceNoRecentCall = previousStateTime > 0
                    && previousState > 0
                    && ((System.currentTimeMillis() - previousStateTime) > (2L * 60 * 60 * 1000));
            boolean brokenState = clientConfig.getSessionState().isBrokenState();
            String clid = clientConfig.getSessionState().getHandshakeId();

            // While the SDK is not yet initialized, the session is marked accepted here and the
            // local flag is updated too. Because of this, the later !userAccepted test cannot send
            // this device to broken_user.
            if(!sdkInitialized && !userAccepted) {
                clientConfig.getSessionState().setAccepted(true);
                userAccepted =true;
            }

            // An accepted session without consent has its flags cleared. This runs after the
            // forced acceptance above, so a fresh uninitialized device also reaches this step.
            if(!consentGiven && userAccepted){
                clientConfig.getSessionState().clearFlags();
            }

            // Broken state and the install flag are checked first, so they win over every other
            // signal.
            if (brokenState) {
                userStateStr = "broken_user";
            } else if (disabledAllWithInstallFlag) {
                userStateStr = "install_protected";
            } else if (clid.length() > 0 || installed) {
                // Java evaluates && before ||, so this reads (no consent and no ping yet) or all
                // call types disabled. Either one makes the user inactive.
                if (!consentGiven && !firstPingSent || userDisabled) {
                    userStateStr = "inactive_user";
                } else if (!overlayActive) {
                    userStateStr = "semi_inactive_user";
                } else if (contactsEnabled) {
                    userStateStr = "semi_active_user";
                } else {
                    userStateStr = "active_user";
                }
            } else if (userDisabled
                    || semiInactiveDeviceNoRecentCall
                    || !userAccepted) {
                userStateStr = "broken_user";
            } else if (!overlayActive) {
                userStateStr = "semi_inactive_user";
            } else if (contactsEnabled) {
                userStateStr = "semi_active_user";
            } else {
                userStateStr = "active_user";
            }

            return userStateStr;
        } catch (Exception ex) {
            // The cache stays empty on failure, so the next getUserState call tries again.
            return "";
        }


    }

    /**
     * Set together with encodedData when the class loads.
     */
    public static int stringBase;
    /**
     * Byte table that decryptString reads to build the class and method names used by the
     * reflective lookups. Filled once by the static initializer.
     */
    public static byte[] encodedData;

    /**
     * Builds a string one byte at a time. The first byte is 103 - seed*6. Each following byte is
     * the previous value minus a table byte minus 8. The table is read from offset + 5 onward,
     * because index starts at offset + 4 and is incremented before each read. The number of bytes
     * depends only on lengthKey.
     */
    private static String decryptString(int offset, byte lengthKey, int seed) {
        int value = 103 - seed * 6;
        byte[] data = PhoneStateReceiver.encodedData;
        int index = offset + 4;
        // Length is 23 - lengthKey*9. A key of 0 gives 23 bytes, 1 gives 14 and 2 gives 5. A key
        // of 3 gives -4, and new byte[-4] throws NegativeArraySizeException.
        int length = 23 - lengthKey * 9;
        byte[] bytes = new byte[length];
        int last = length - 1;
        int position;
        if (data == null) {
            position = 0;
            value = value + -index - 8;
        } else {
            position = 0;
        }
        while (true) {
            index++;
            // The cast keeps only the low 8 bits, so value can drift outside the byte range
            // without affecting the result.
            bytes[position] = (byte) value;
            if (position == last) {
                // The (byte[], int hibyte) String constructor with hibyte 0 maps each byte to the
                // char with the same unsigned value (0 to 255), with no charset decoding.
                return new String(bytes, 0);
            }
            position++;
            // This reads the byte just after the one index pointed to when the previous char was
            // written. That is how the running value walks forward through the table.
            value = value + -data[index] - 8;
        }
    }

    /**
     * The cast to T is unchecked and erased, so any Throwable, checked or not, is thrown without
     * being declared. The RuntimeException return type lets callers write "throw
     * rethrowUnchecked(t)" so the compiler sees that path end.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }


    /**
     * Must run before any decryptString call. The static block below guarantees that, because it
     * runs when the class is loaded.
     */
    private static void initEncodedData(){
        encodedData = new byte[] {
                0x72, (byte)150, (byte)201, (byte)87, (byte)235, 0x02, (byte)234, (byte)251, (byte)254, (byte)253, 0x2e, (byte)195, (byte)236, (byte)249, (byte)242, 0x07, (byte)239, (byte)242, 0x3e, (byte)227, (byte)204, (byte)249, (byte)242, 0x07, (byte)229, (byte)252, (byte)250, (byte)233, 0x1c, (byte)231, (byte)246, (byte)240, 0x02, (byte)242, (byte)250, 0x0f, (byte)229, (byte)236, 0x00
        };
        stringBase = 65;
    }

    static {
        initEncodedData();
    }

    /**
     * Requires onReceive to have set the context, settings, configs, phoneStateData, previousState
     * and, for initialized sessions, the WIC controller and targeting. It first handles
     * first-broadcast bookkeeping and the broken-user reset. It then either follows the call when
     * the feature is enabled, accepted or on the alternative flow, or only records statistics and
     * block checks. Any Throwable is rethrown unchecked.
     */
    public void processIntent(Intent intent) {
        try {
            Logger.debug(TAG, "processIntent");
            this.intent = intent;
            // onReceive already stored the intent's state in phoneStateData, so this compares the
            // state before the broadcast with the new one.
            if (TelephonyUtil.isFirstBroadcast(previousState, phoneStateData.getPhoneState())) {
                reportCallStarted();
                // For a broken user, a non-organic install is repaired silently. An organic one is
                // repaired too, but it also switches this call onto the alternative flow and
                // stores that choice in the session so later broadcasts keep it.
                if (getUserState().equals("broken_user")) {

                    if (!CampaignUtil.isOrganicUser(context)) {
                        resetBrokenUser();
                    } else {
                        //organic broken user
                        reportWBAttemptStarted();

                        resetBrokenUser();
                        useAlternativeFlow = true;
                        clientConfig.getSessionState().setBrokenFlow(true);
                    }
                }

                // The condition map's value is unboxed. A missing EULA entry gives a null that
                // throws NullPointerException here, and the outer catch rethrows it.
                boolean eulaAccepted = (boolean) Calldorado.getAcceptedConditions(context).get(Calldorado.Condition.EULA);
                if (eulaAccepted) {
                    clientConfig.getSessionState().setAccepted(true);
                }

            } else {
                // Broadcasts after the first one do not re-run the repair. They only pick up the
                // broken-flow choice stored in the session.
                useAlternativeFlow = clientConfig.getSessionState().isBrokenState();
            }

            // Cleared on every broadcast. The block checks further down set it again when the
            // current number is blocked.
            if (phoneStateData != null) {
                phoneStateData.setBlocked2(false);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Logger.debug(TAG, "CanDrawOverlay=" + PermissionChecker3.canDrawOverlays(context));
            }
            // Extra set when an SMS was sent from the WIC. The after-call flow is started
            // directly, and no call-state handling runs.
            if (intent.getBooleanExtra("shouldTriggerAcFromSms", false)) {

                Logger.debug(TAG, "processIntent()   starting Aftercall after sending a sms");
                reportCallEnded("ACFROMSMS");
                onCallEnded();
                return;
            }

            Logger.debug(TAG, "isDisabled = " + settingsHandler.areAllDisabled()
                    + ", blockActivated = " + clientConfig.getBlockSettings().isBlockActivated());

            // Read once and reused, so one broadcast sees a single consistent value even if
            // settings change meanwhile.
            final boolean SDKisDisabled = settingsHandler.areAllDisabled();

            Logger.debug(TAG, "!Util.isCalldoradoAccepted(context) = " + PermissionsUtil.isCalldoradoAccepted(context));
            // Blocking is on while the after-call features are off or not accepted. The
            // alternative flow is excluded because it handles the call anyway.
            if (clientConfig.getBlockSettings().isBlockActivated() &&
                    (SDKisDisabled || !PermissionsUtil.isCalldoradoAccepted(context)) &&
                    !useAlternativeFlow) {
                blockingButNotCdoActivated = true;
                Logger.debug(TAG, "blockingButNotCdoActivated = " + blockingButNotCdoActivated);
            }

            StatsUtil.sendStats(context, "Phone State");

            Logger.debug(TAG, "PermissionsUtil.isCalldoradoAccepted(context) = "
                    + (PermissionsUtil.isCalldoradoAccepted(context)));
            // Either the features are enabled and accepted, or the broken-user flow forces
            // handling. Only then is the number tracked and the call followed.
            if ((!SDKisDisabled && PermissionsUtil.isCalldoradoAccepted(context)) || useAlternativeFlow) {
                if (Intent.ACTION_NEW_OUTGOING_CALL.equals(intent.getAction())) {

                    Logger.info(TAG, "ACTION NEW_OUTGOING_CALL");
                    Logger.debug(TAG, "Intent extra: " + TelephonyUtil.printIntentExtra(intent));
                    // Given the condition above, SDKisDisabled can be true here only when the
                    // alternative flow was taken. That case is counted as an inactive no-show and
                    // stops.
                    if (SDKisDisabled) {
                        Logger.debug(TAG, "cdo deactivated2");
                        StatsReceiver.broadcastInactiveUserPing(context);

                        StatsReceiver.broadcastStats(context, "noshow", null);
                        IntentUtil.sendFirebaseEventIfPossible(context, "noshow", IntentUtil.EXTERNAL_BROADCAST_TYPE.crashlytics, "");

                        return;
                    }

                    String rawPhoneNumber = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
                    Logger.debug(TAG, "Previous saved number: " + phoneStateData.getPhoneNumber());

                    String resultData = intent.getStringExtra("resultData");
                    Logger.debug(TAG, "Extra result data: " + resultData);
                    // EXTRA_PHONE_NUMBER wins. The resultData extra is used only when it is
                    // absent.
                    String phoneNumber = (null != rawPhoneNumber ? rawPhoneNumber : resultData);
                    Logger.debug(TAG, "EXTRA_PHONE_NUMBER: " + phoneNumber);
                    // The trimmed number is stored, and the call is marked outgoing before any
                    // ringing or off-hook state arrives.
                    String trimmedHiddenNumber = TelephonyUtil.trimHiddenNumber(phoneNumber);
                    Logger.debug(TAG, "trimmed: " + trimmedHiddenNumber);
                    phoneStateData.setPhoneNumber2(trimmedHiddenNumber);
                    phoneStateData.setIncomingCall2(false);
                    String resolved;
                    // The class name and method name both come from decryptString and the byte
                    // table. The method is called with no arguments on the context, and its String
                    // result decides whether the block flag is cleared.
                    try {
                        byte[] data = PhoneStateReceiver.encodedData;
                        byte classOffset = (byte) (data[38] - 1);
                        byte classSeed = (byte) data[38];
                        Class<?> targetClass = Class.forName(decryptString(classOffset, classSeed, (byte) (classSeed + 1)));
                        byte methodOffset = (byte) -data[4];
                        resolved = (String) targetClass.getMethod(decryptString(methodOffset, (byte) (methodOffset & 3), (byte) data[38]), null)
                                .invoke(context, null);
                    } catch (Throwable e) {
                        // Reflection wraps errors thrown by the invoked method in
                        // InvocationTargetException. Throwing the cause, when there is one, passes
                        // the real error to the outer catch.
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }

                    if (BlockedPackages.isAllowed(resolved)) {
                        Logger.info(TAG, "!!!!!!!!!!!!IN CIAx2!!!!!!!!!!!");

                        if (phoneStateData.isBlocked()) {
                            phoneStateData.setBlocked2(false);
                        }
                    }
                } else if (TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(intent.getAction())) {
                    Logger.info(TAG, "ACTION PHONE_STATE");
                    Logger.debug(TAG, "Intent extra: " + TelephonyUtil.printIntentExtra(intent));
                    int currentState = TelephonyUtil.getPhoneState(intent);
                    Logger.debug(TAG, "currentState: " + TelephonyUtil.getPhoneStateString(currentState));
                    // The new state is stored, and the number is cleared unless it is marked
                    // dirty. Dirty means a number was already stored for this call and must not be
                    // lost.
                    if (TelephonyUtil.isFirstBroadcast(previousState, currentState)) {

                        phoneStateData.setPhoneState(currentState);

                        Logger.debug(TAG, "First broadcast, resetting phonenumber");
                        if (!phoneStateData.isDirty()) {
                            phoneStateData.setPhoneNumber2(null);
                        }
                    }
                    Logger.debug(TAG, "phoneStateData.getRawPhoneNumber(): "
                            + phoneStateData.getPhoneNumber());

                    // Only looked up when no number is stored yet. A number captured earlier in
                    // the call, including an outgoing one, is kept.
                    String number = null;
                    if (intent.getExtras() != null
                            && TextUtils.isEmpty(phoneStateData.getPhoneNumber())) {
                        number = intent.getExtras().getString(TelephonyManager.EXTRA_INCOMING_NUMBER);
                    }
                    Logger.info(TAG, "Phone number = " + number);

                    if (null != number) {
                        if (!phoneStateData.isDirty()) {
                            phoneStateData.setPhoneNumber2(number);
                        }
                    }

                    // Case one: the call left idle and a number is known. The number is locked by
                    // the dirty flag and the start is handled.
                    if (TelephonyUtil.isNotIdleState(previousState, currentState)
                            && !TextUtils.isEmpty(phoneStateData.getPhoneNumber())) {
                        Logger.debug(TAG, "Broadcast handling - got the number in the first broadcast");
                        phoneStateData.setPhoneState(currentState);
                        phoneStateData.setDirty(true);
                        onCallStateChanged(currentState);
                        return;

                    } else if (TelephonyUtil.isIdleState(previousState, currentState)) {
                        Logger.debug(TAG, "Broadcast handling - is in idle state");
                        phoneStateData.setPhoneState(currentState);
                        onCallStateChanged(currentState);
                        return;

                    } else if (TelephonyUtil.isFirstStateChange(previousState, currentState)
                            || number == null || currentState == TelephonyManager.CALL_STATE_IDLE) {
                        if (TelephonyUtil.isFirstStateChange(previousState, currentState)) {
                            Logger.debug(TAG, "Broadcast handling - no number in the first broadcast, changing state");
                            onCallStateChanged(currentState);
                            return;
                        }
                        Logger.debug(TAG, "Broadcast handling - double broadcast...returning");
                        setCallLogListenerIfNoPhoneNumber();

                    } else {
                        Logger.debug(TAG, "Broadcast handling - second broadcast with number "
                                + phoneStateData.getPhoneNumber());
                        CallBlocker.handleIncomingCall(context, phoneStateData, number);
                        if (!phoneStateData.isDirty()) {
                            postPopulateTheWic();
                        }

                        if (!TextUtils.isEmpty(phoneStateData.getPhoneNumber())) {
                            phoneStateData.setDirty(true);
                        }
                    }
                }
            } else {
                Logger.debug(TAG, "cdo deactivated1");
                // The missed-calls flag value 4 combined with fully disabled settings triggers a
                // config request tagged "install".
                if (SDKisDisabled
                        && settingsHandler.getMissedCallsFlag().getValue() == 4) {
                    UpgradeUtil.configRequest(context, "install");
                }

                int currentState = TelephonyUtil.getPhoneState(intent);
                // Only the first broadcast of a call is counted, so repeated broadcasts of the
                // same state add no duplicate statistics.
                if (TelephonyUtil.isFirstBroadcast(previousState, currentState)) {
                    if (TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(intent.getAction())) {
                        // A real start of a call (idle to ringing or off-hook) is used as a chance
                        // to retry a missing handshake.
                        if (previousState == TelephonyManager.CALL_STATE_IDLE &&
                                (currentState == TelephonyManager.CALL_STATE_RINGING ||
                                        currentState == TelephonyManager.CALL_STATE_OFFHOOK)) {
                            UpgradeUtil.tryHandshakeAgainIfMissing(context, TAG);
                        }

                        Logger.debug(TAG, "sending noactivation stats");

                        if (SDKisDisabled)
                            StatsReceiver.broadcastStats(context, "noshow_settings", null);
                        StatsReceiver.broadcastStats(context, "noshow_noactivation", null);
                        IntentUtil.sendFirebaseEventIfPossible(context, "noshow_noactivation", IntentUtil.EXTERNAL_BROADCAST_TYPE.crashlytics, "");

                        if (SDKisDisabled) StatsReceiver.broadcastInactiveUserPing(context);
                        Logger.debug(TAG, "blockingButNotCdoActivated = " + blockingButNotCdoActivated);
                        if (blockingButNotCdoActivated) {
                            StatsReceiver.broadcastStats(context, "noshow", null);
                            IntentUtil.sendFirebaseEventIfPossible(context, "noshow", IntentUtil.EXTERNAL_BROADCAST_TYPE.crashlytics, "");

                            // Block mode 0 does no blocking. Mode 2 always checks the number. Mode
                            // 1 checks only while blocking is activated, because && binds tighter
                            // than ||.
                            int mode = calldoradoApplication.getConfigs().getBlockSettings().getBlockMode();
                            if (mode == 0) {
                                return;
                            } else if (mode == 2
                                    || mode == 1
                                    && calldoradoApplication.getConfigs().getBlockSettings().isBlockActivated()) {
                                String number = null;

                                if (intent.getExtras() != null) {
                                    number = intent.getExtras().getString(TelephonyManager.EXTRA_INCOMING_NUMBER);
                                }
                                Logger.debug(TAG, "number = " + number);

                                if (null != number) {
                                    Logger.debug(TAG, "Checking block");
                                    CallBlocker.handleIncomingCall(context, phoneStateData, number);

                                }
                            }
                        }
                    }
                }
            }
        } catch (Throwable thrown) {
            // Turns any Throwable, including checked ones from the reflective calls, into an
            // unchecked throw out of processIntent.
            throw rethrowUnchecked(thrown);
        }
    }

    /**
     * The event name carries the user state. For example, "active_user" becomes
     * CALL_STARTED_ACTIVE_USER. This may trigger the first computation of the state.
     */
    private void reportCallStarted() {
        IntentUtil.sendFirebaseEventIfPossible(context, "CALL_STARTED_" + getUserState().toUpperCase(),
                IntentUtil.EXTERNAL_BROADCAST_TYPE.crashlytics, "");
    }

    /**
     * The reason is appended to a fixed prefix. For example, "BLOCKED" is sent as
     * CALL_ENDED_BLOCKED.
     */
    private void reportCallEnded(String reason) {
        IntentUtil.sendFirebaseEventIfPossible(context, "CALL_ENDED_" + reason,
                IntentUtil.EXTERNAL_BROADCAST_TYPE.crashlytics, "");
    }

    private void reportWBAttemptStarted() {
        IntentUtil.sendFirebaseEventIfPossible(context, "WB_ATTEMPT_STARTED",
                IntentUtil.EXTERNAL_BROADCAST_TYPE.crashlytics, "");
    }

    /**
     * Unlike reportCallEnded, the reason here is the whole event name.
     */
    private void reportWBResult(String reason) {
        IntentUtil.sendFirebaseEventIfPossible(context, reason,
                IntentUtil.EXTERNAL_BROADCAST_TYPE.crashlytics, "");
    }

    /**
     * The old acceptance and disabled flags are read before all settings are enabled again. A
     * non-organic install is also accepted silently. The report that settings were re-enabled is
     * sent only when the user had accepted and had all call types disabled. Any failure is
     * reported and gives false.
     */
    private boolean resetBrokenUser() {
        try {

            boolean wasAccepted = clientConfig.getSessionState().isActivated();
            boolean wasDisabled = settingsHandler.areAllCallTypesDisabled();
            settingsHandler.enableAll();
            settingsHandler.setContacts(true);

            if (!CampaignUtil.isOrganicUser(context)) {
                reportWBResult("WB_RESULT_ACTIVATED_SILENTLY");
                clientConfig.getSessionState().setAccepted(true);
                wasAccepted = true;
            }

            if (wasAccepted && wasDisabled) {
                reportWBResult("WB_RESULT_SETTINGS_REENABLED");
            }
        } catch (Exception ex) {
            reportWBResult("WB_RESULT_ERROR");
            return false;
        }
        return true;
    }

    /**
     * Maps one phone state onto the call life cycle. Ringing is an incoming start. Off-hook after
     * idle is an outgoing start. Idle is the end: it measures the call, judges success, logs a
     * re-engagement event and calls onCallEnded.
     */
    private void onCallStateChanged(int state) {
        switch (state) {
            case TelephonyManager.CALL_STATE_RINGING:
                Logger.debug(TAG, "CALL_STATE_RINGING 1");
                onCallStarted(true);

                break;
            // The initiated time is stamped at every off-hook. After ringing, this marks when the
            // call was answered. From idle, resetValues stamps it again right away.
            case TelephonyManager.CALL_STATE_OFFHOOK:
                phoneStateData.setCallInitiatedTime(System.currentTimeMillis());
                Logger.debug(TAG, "CALL_STATE_OFFHOOK 1");
                // Off-hook after ringing means an incoming call was answered, which is already
                // handled. Only idle to off-hook starts an outgoing call.
                if (previousState == TelephonyManager.CALL_STATE_IDLE) {
                    onCallStarted(false);
                }

                break;
            case TelephonyManager.CALL_STATE_IDLE:
                Logger.debug(TAG, "Destroyed from CALL_STATE_IDLE");
                // The number lock is released and the WIC torn down before anything else, so the
                // next call starts clean.
                phoneStateData.setDirty(false);
                wicController.destroy(true, "CALLSTATE IDLE");

                final long callHangupTimeInMs = System.currentTimeMillis();
                // Example: initiated at 10:00:00.000 and hung up at 10:00:42.500 gives 42,500 ms.
                final long callLengthInMs =
                        callHangupTimeInMs - phoneStateData.getCallInitiatedTime();
                phoneStateData.setCurrentCallLength(callLengthInMs);

                // An incoming call counts as successful only if it was answered, meaning it passed
                // through off-hook. Ringing straight to idle is a missed or refused call.
                if (phoneStateData.isIncomingCall()) {
                    Logger.debug(TAG, "CALL_STATE_IDLE 1");
                    if (previousState == TelephonyManager.CALL_STATE_OFFHOOK) {
                        Logger.debug(TAG, "CALL_STATE_IDLE 2");
                        phoneStateData.setLastCallSuccessful(true);
                    } else {
                        phoneStateData.setLastCallSuccessful(false);
                        Logger.debug(TAG, "CALL_STATE_IDLE 3      previousState = "
                                + previousState + ",     callLengthInMs = " + callLengthInMs
                                + ",   phoneNumber=" + phoneStateData.getPhoneNumber());
                    }

                } else {
                    Logger.debug(TAG, "CALL_STATE_IDLE 4");
                    // An outgoing call counts as successful only when it reached off-hook and
                    // lasted longer than the configured completed-call time. With a 10,000 ms
                    // threshold, 42,500 ms succeeds and 8,000 ms does not.
                    if (previousState == TelephonyManager.CALL_STATE_OFFHOOK) {
                        Logger.debug(TAG, "CALL_STATE_IDLE 5");
                        phoneStateData.setCurrentCallLength(callLengthInMs);
                        phoneStateData.setLastCallSuccessful(
                                callLengthInMs > clientConfig.getCallConfig()
                                        .getCompletedCallTimeMs());
                    }
                }

                // Used only for the log lines below.
                SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss.SSS", Locale.US);

                String completedCallText;
                if (phoneStateData.isIncomingCall()) {
                    String because = phoneStateData.isLastCallSuccessful() ?
                            "call was picked up" :
                            "call was refused";
                    completedCallText = "incoming completed call: " + phoneStateData.isLastCallSuccessful()
                            + " because " + because;
                } else {
                    completedCallText = "outgoing completed call: " + phoneStateData.isLastCallSuccessful()
                            + " because " +
                            dateFormat.format(callLengthInMs) + " > "
                            + dateFormat.format(clientConfig.getCallConfig().getCompletedCallTimeMs());
                }

                Logger.info(TAG, "PhoneStateData.getTimeWhenCallWasInitiated(): "
                        + dateFormat.format(phoneStateData.getCallInitiatedTime()) + "\n"
                        + "PhoneStateReceiver callHangupTimeInMs: " + dateFormat.format(callHangupTimeInMs) + "\n"
                        + "clientConfig.getCompletedCallTimeConstantMs(): "
                        + dateFormat.format(clientConfig.getCallConfig().getCompletedCallTimeMs()) + "\n"
                        + "CallLength without reading the log: " + dateFormat.format(callLengthInMs)
                        + "\n" + completedCallText);

                // The minimum is configured in seconds and scaled to ms. A 30-second minimum needs
                // more than 30,000 ms before a phone-call event is stored.
                if (callLengthInMs > clientConfig.getCallConfig().getMinCallSeconds() * 1000) {
                    /* Call was long enough to be off interest for re-engagement */
                    reportPhoneCall(phoneStateData.getPhoneNumber());
                }
                Logger.debug(TAG, "CALL_STATE_IDLE 6 previousState=" + previousState + ", state="
                        + state);
                // previousState and the stored state are both set to idle before onCallEnded, so
                // later checks in this instance see the call as over.
                previousState = state;
                phoneStateData.setPhoneState(state);
                onCallEnded();
                break;

        }
    }

    /**
     * Records the hang-up and removes the WIC. Emergency and blocked calls end here with no-show
     * statistics. Otherwise settings and config are refreshed, and a search result is chosen to
     * pass to searchResultReady. If none is stored and the number is a contact,
     * generateIntentToActivity is called directly. Any exception is reported as an error.
     */
    private void onCallEnded() {
        try {
            Logger.debug(TAG, " call ended");
            PhoneStateReceiver.updateInvestigationTimestamp(context,
                    "INVESTIGATION_KEY_LATEST_CALL_END");
            phoneStateData.setHangupTime(System.currentTimeMillis());
            Logger.debug(TAG, "blocked " + phoneStateData.isBlocked());

            StatsReceiver.broadCastIdleEnd(context);
            phoneStateData.setDirty(false);
            wicController.destroy(true, "CALLSTATE onCallEnded");

            String phoneNumber = phoneStateData.getPhoneNumber();
            Logger.debug(TAG, "PhoneStateData.phoneNumber: : " + phoneNumber);
            // An emergency number never gets an after-call screen. The blocked flag is set,
            // no-show events are sent and an open CallerIdActivity is closed.
            if (TelephonyUtil.isEmergenzyNumber(CalldoradoApplication.getInstance(context).getEmergencyNumbers(context),
                    phoneNumber)) {
                Logger.warn(TAG, "Emergency number detected...returning");

                calldoradoApplication.getConfigs().getBlockedNumbers().setNumberBlocked(true);
                StatsReceiver.broadcastStats(context, "noshow", null);
                IntentUtil.sendFirebaseEventIfPossible(context, "noshow", IntentUtil.EXTERNAL_BROADCAST_TYPE.crashlytics, "");

                StatsReceiver.broadcastStats(context, "noshow_emergency", null);
                IntentUtil.sendFirebaseEventIfPossible(context, "noshow_emergency", IntentUtil.EXTERNAL_BROADCAST_TYPE.crashlytics, "");
                reportCallEnded("EMERGENCY");
                CallerIdActivity.closeIfOpen(context);

                return;
            }

            // The blocked flag is cleared as it is consumed, so it suppresses only one after-call.
            if (clientConfig.getBlockedNumbers().isNumberBlocked()) {
                Logger.debug(TAG, "Number is blocked in phoneStateData...returning");
                clientConfig.getBlockedNumbers().setNumberBlocked(false);

                StatsReceiver.broadcastStats(context, "noshow", null);
                IntentUtil.sendFirebaseEventIfPossible(context, "noshow", IntentUtil.EXTERNAL_BROADCAST_TYPE.crashlytics, "");

                StatsReceiver.broadcastStats(context, "noshow_blocked", null);
                IntentUtil.sendFirebaseEventIfPossible(context, "noshow_blocked", IntentUtil.EXTERNAL_BROADCAST_TYPE.crashlytics, "");
                reportCallEnded("BLOCKED");

                return;
            }


            // Undoes a mute applied during the call so the next call is not muted.
            if (phoneStateData.isMutePressed()) {
                phoneStateData.setMutePressed(false);
                PhoneCallManager.getInstance(context).setMuted(false);
            }
            ConfigUpdater.update();

            // On Android 10 and later without overlay permission, a notification is posted.
            // Processing continues afterwards.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !Settings.canDrawOverlays(context)) {

                NotificationUtil.sendOverlayNotification(context);
                reportCallEnded("NOTIFICATION");

            }
            StatsReceiver.broadcastStats(context, "phone_calls", null);
            IntentUtil.sendFirebaseEventIfPossible(context, "phone_calls", IntentUtil.EXTERNAL_BROADCAST_TYPE.crashlytics, "");

            // resetValues sets ChainReceiver.initialized to false at each call start. When it is
            // true here, an empty search is used instead of the stored one.
            if (ChainReceiver.initialized) {
                Logger.debug(TAG, "Search active ");
                searchResultReady(Search.createEmpty());
            } else {
                Logger.debug(TAG, "Search received");
                Search completedSearch = clientConfig.getCallConfig().getSearch();

                // No result has arrived yet. A call whose contact was set goes straight to the
                // activity when contacts are restricted, and is dropped otherwise. Any other call
                // gets an empty search.
                if (completedSearch == null) {
                    Logger.debug(TAG, "Search is null");

                    if (ContactApi.getApi().getHasContactBeenSet()) {
                        if (settingsHandler.isContactsRestricted()) {
                            generateIntentToActivity("onCallEndedContactsEnabled");
                        } else {
                            reportCallEnded("CONTACTS_DISABLED");
                            Logger.debug(TAG, "onCallEnded: Contacts disabled...not starting aftercall");
                        }

                    } else {
                        Logger.debug(TAG, "Search is not a contact");
                        searchResultReady(Search.createEmpty());
                    }


                } else {
                    searchResultReady(completedSearch);
                }
            }
            Logger.debug(TAG, "onCallEnded: " + phoneStateData.toString());
        } catch (Exception e) {
            reportCallEnded("ERROR");
        }
    }

    /**
     * Sends a server search for the number. The second argument is true for outgoing calls.
     */
    private void sendCallEndedSearch(String phoneNumber) {
        SearchReceiver.sendSearch(context, phoneNumber, !phoneStateData.isIncomingCall());
    }

    /**
     * Stores the current time under the given key in a private preferences file. apply() writes
     * asynchronously, so the caller does not wait for disk.
     */
    public static void updateInvestigationTimestamp(Context context, String investigationKey) {
        SharedPreferences.Editor editor =
                context.getSharedPreferences("investigation_prefs", Context.MODE_PRIVATE).edit();
        editor.putLong(investigationKey, System.currentTimeMillis());
        editor.apply();
    }

    /**
     * Clears the previous call's state at each call start and stamps the start time. The argument
     * is stored as the incoming-call flag. Clearing the stored search matters, because later code
     * treats a null search as "no result yet" and starts a new lookup.
     */
    private void resetValues(boolean shouldSendPrefetchSearch) {

        Logger.debug(TAG, "resetValues: start");
        AdFlags.resetNeeded = true;
        PhoneStateReceiver.updateInvestigationTimestamp(context, "INVESTIGATION_KEY_LATEST_CALL_START");

        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putBoolean("enableWicStats", false)
                .apply();

        // Stamped here for every start, so an outgoing call's length is measured from when dialing
        // was detected.
        phoneStateData.setCallInitiatedTime(System.currentTimeMillis());

        StatsReceiver.broadCastRinging(context);
        clientConfig.getDemoConfig().setLastCallStart(System.currentTimeMillis());

        clientConfig.getSmsConfig().resetSmsWait();
        Logger.debug(TAG, "resetValues: 1");

        // Without this, onCallEnded or onCallStarted could reuse the previous call's search
        // result.
        clientConfig.getCallConfig().setSearch(null, TAG + " 2");

        Logger.debug(TAG, "resetValues: 2");
        phoneStateData.setFormattedNumber2(null);
        phoneStateData.setCurrentCallLength(0L);
        clientConfig.getSmsConfig().setSmsWaitFlag(false);
        clientConfig.getStatsConfig().setLastCallTime(System.currentTimeMillis());

        // Lets onCallEnded tell whether a search became active during this call.
        ChainReceiver.initialized = false;
        ContactApi.getApi().setContact(null, false, TAG);

        phoneStateData.setIncomingCall2(shouldSendPrefetchSearch);

        // Called last, after all per-call fields are reset.
        calldoradoApplication.updateState(false, TAG + " resetValues");
        Logger.debug(TAG, "resetValues: end");
    }


    /**
     * Used when the state broadcast brings no number. It reads the latest call log entry
     * asynchronously and, if it is a visible positive number, stores it and starts a contact or
     * server search. It stops early when a number is already known or when call log permission is
     * missing.
     */
    private void setCallLogListenerIfNoPhoneNumber() {

        if (phoneStateData.getPhoneNumber() != null
                && !TextUtils.isEmpty(phoneStateData.getPhoneNumber())) {
            // We already have got a number, don't look for anything else
            return;
        }
        if (!PermissionChecker3.hasPermission(context, "android.permission.READ_CALL_LOG")) {
            return;
        }
        PhoneCallManager.getInstance(context).loadCallLog(
                new CallLogTask(new ResultCallback2() {
                    @Override
                    public void onResult(Object result) {
                        Logger.debug(TAG, "onThreadWorkFinished()");

                        // Any other result type, including null, is logged as invalid and ignored.
                        if (result instanceof CallLogObject) {
                            CallLogObject obj = (CallLogObject) result;
                            String number = obj.getNumber();
                            obj.getDuration();
                            obj.getType();
                            obj.getDate();

                            Logger.debug(TAG, "number = " + number);
                            if (!TextUtils.isEmpty(number)) {
                                // The number is trimmed of hidden-number markers first, then
                                // normalized, and checked again for emptiness, since trimming can
                                // leave nothing.
                                number = TelephonyUtil.normalizePhone(
                                        TelephonyUtil.trimHiddenNumber(number));
                                Logger.debug(TAG, "number normalized and trimmed = "
                                        + number);

                                // The lookup runs asynchronously, so a number may have arrived
                                // from a later broadcast. That number is kept.
                                if (!TextUtils.isEmpty(number) && TextUtils.isEmpty(
                                        phoneStateData.getPhoneNumber())) {

                                    // The plus sign is stripped before the numeric test.
                                    // "+4930123" becomes "4930123", which is all digits with sign
                                    // 1, so it is used. "0000" has sign 0 and is treated as
                                    // hidden.
                                    String toLook = number.replace("+", "");
                                    if (TextUtils.isDigitsOnly(toLook) && Math.signum(
                                            Long.valueOf(toLook)) == 1) {
                                        Logger.debug(TAG, "onThreadWorkFinished: " + "Math.signum(Long.valueOf(number) = " + Math.signum(Long.valueOf(toLook)));
                                        Logger.debug(TAG, "Doing post-search with " + number);
                                        // Respects the number lock set when a broadcast already
                                        // delivered a number.
                                        if (!phoneStateData.isDirty()) {
                                            phoneStateData.setPhoneNumber2(number);
                                        }

                                        // A cached contact gets a local search that is stored and
                                        // broadcast. Other numbers get a server search, flagged as
                                        // outgoing when the call is not incoming.
                                        boolean doSearch = ContactApi.getApi().getContact(context, number) != null;

                                        if (doSearch) {
                                            Search contactSearch = Search.fromContact(context, number, number);
                                            clientConfig.getCallConfig().setSearch(contactSearch, TAG + " 3");
                                            Search.sendSearchBroadcast(context);
                                        } else {
                                            SearchReceiver.sendSearch(context, number,
                                                    !phoneStateData.isIncomingCall());
                                        }

                                    } else {
                                        Logger.warn(TAG, "onThreadWorkFinished: " + "number is hidden");
                                    }

                                }
                            }
                        } else {
                            Logger.debug(TAG, "onThreadWorkFinished: " + "number invalid!");
                        }
                    }
                }));
    }

    /**
     * Runs once per call at ringing or at idle-to-off-hook. It resets per-call state, creates the
     * WIC when enabled and applies block checks to incoming calls. It starts the call service
     * unless blocked, and either runs referral and init when the handshake is missing or starts a
     * contact or server lookup. Ordinary exceptions are swallowed; other Throwables are rethrown
     * unchecked.
     */
    private void onCallStarted(boolean isIncomingCall) {
        try {
            try {
                Logger.debug(TAG, "onCallStarted: " + phoneStateData);

                // Must run first. Everything below reads state such as the search and call time
                // that this resets.
                resetValues(isIncomingCall);

                boolean settingIsEnabled = SettingsHandler.getInstance(context).isAnyCallSettingEnabled();
                if (settingIsEnabled) {
                    // The window takes the call direction, the host's feature type (4 records
                    // calls) and whether a recording runs, as the older call-state receiver passed them.
                    wicController.create(context, isIncomingCall,
                            context.getSharedPreferences("feature_config", Context.MODE_PRIVATE).getInt("type", -1), false);
                } else {
                    Logger.debug(TAG, "onCallStarted: WIC IS DISABLED IN SETTINGS");
                }

                // Block checks apply only to incoming calls, because only they have a number to
                // reject at this point.
                if (isIncomingCall) {
                    String number = phoneStateData.getPhoneNumber();
                    String resolved;
                    // Same reflective lookup as in processIntent. Its String result decides
                    // whether the incoming call is always passed to the blocker.
                    try {
                        byte[] data = PhoneStateReceiver.encodedData;
                        byte classOffset = (byte) (data[38] - 1);
                        byte classSeed = (byte) data[38];
                        Class<?> targetClass = Class.forName(decryptString(classOffset, classSeed, (byte) (classSeed + 1)));
                        byte methodOffset = (byte) -data[4];
                        resolved = (String) targetClass.getMethod(decryptString(methodOffset, (byte) (methodOffset & 3), (byte) data[38]), null)
                                .invoke(context, null);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    if (BlockedPackages.isAllowed(resolved)) {
                        Logger.debug(TAG, "CIA activated");

                        CallBlocker.handleIncomingCall(context, phoneStateData, number);
                    } else {
                        // Mode 2 always checks, mode 1 checks only when blocking is activated,
                        // mode 0 never checks.
                        int mode = clientConfig.getBlockSettings().getBlockMode();
                        if (mode != 0 && (mode == 2
                                || mode == 1
                                && clientConfig.getBlockSettings().isBlockActivated())) {
                            Logger.debug(TAG, "Checking block");
                            CallBlocker.handleIncomingCall(context, phoneStateData, number);
                        }
                    }

                    // When the features are off and only blocking runs, the method stops after the
                    // block check, so no service or search is started.
                    if (blockingButNotCdoActivated) {
                        StatsReceiver.broadCastNoShow(context, "noshow_blocked");
                        IntentUtil.sendFirebaseEventIfPossible(context, "noshow", IntentUtil.EXTERNAL_BROADCAST_TYPE.crashlytics, "");
                        return;
                    }
                }
                // The call service starts only for unblocked calls. From Android 10 it also needs
                // overlay permission; before that no permission check is made.
                if (!phoneStateData.isBlocked() && (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || PermissionChecker2.hasOverlayPermission(context))) {
                    CalldoradoApplication.startCallService(context, "START_CALL_INTENT");
                }

                if (!ChainReceiver.phoneHelper.isEmpty()) {
                    Logger.info(TAG, "Emptying pool containing = " + ChainReceiver.phoneHelper.describe());
                    ChainReceiver.phoneHelper.removeAll(ChainReceiver.phoneHelper);
                }

                // A client id of "0" or an unfinished handshake means the app is not registered
                // yet. The referrer is checked, and the init service starts when it answers. No
                // lookup is done for this call.
                if ((calldoradoApplication.getConfigs().getSessionState().getClid() != null
                        && "0".compareTo(calldoradoApplication.getConfigs().getSessionState().getClid()) == 0)
                        || !calldoradoApplication.getConfigs().getSessionState().isHandshakeDone()) {

                    Logger.debug(TAG, " Clid = " + calldoradoApplication.getConfigs().getSessionState().getClid() + ", handshake = " + calldoradoApplication.getConfigs().getSessionState().isHandshakeDone());
                    CampaignUtil.checkReferrer(context, new CampaignUtil.ReferralListener() {
                        @Override
                        public void onReferralResponse(String response) {
                            CalldoradoPermissionHandler.startInitService(context, TAG);
                        }
                    });
                } else {

                    // The number is normalized before validation, emergency matching and contact
                    // lookup, so all three see the same form.
                    String normalizedNumber = TelephonyUtil.normalizePhone(phoneStateData.getPhoneNumber());
                    boolean isValidPhoneNumber = TelephonyUtil.isValidPhoneNumber(normalizedNumber);

                    if (isValidPhoneNumber) {
                        boolean isEmergencyNumber = TelephonyUtil.isEmergenzyNumber(
                                CalldoradoApplication.getInstance(context).getEmergencyNumbers(context), normalizedNumber);
                        if (!isEmergencyNumber) {
                            Logger.debug(TAG, " Phonenumber is valid " + normalizedNumber);
                            boolean isCached = ContactApi.getApi().getContact(context, normalizedNumber) != null;

                            // Only numbers without a cached contact need a remote answer: either
                            // the canned demo reply or a server search.
                            if (!isCached) {
                                if (clientConfig.getDemoConfig().isDemoEnabled()) {
                                    // In demo mode a fixed business result is built and fed to
                                    // ServerReplyReceiver 1.5 s later, as if the server had
                                    // answered. Handler() binds to the current thread's looper,
                                    // which is the main looper because onReceive posts this work
                                    // there.
                                    new Handler().postDelayed(() -> {

                                        ServerReplyReceiver p = new ServerReplyReceiver(context);

                                        Search s = Search.createEmpty();
                                        s.setResultCode(0);
                                        Item ci = new Item();
                                        ci.setId("0");
                                        ci.setType("business");
                                        ci.setDatasourceName("de-dastelefonbuch");
                                        ci.normalize();

                                        ci.setVerified(true);
                                        ci.setName("Demo Pizza");
                                        ci.setVisible(true);

                                        ArrayList<Url> urls = new ArrayList<>();
                                        Url url = new Url();
                                        url.setUrl("www.demo-pizza.example");
                                        urls.add(url);
                                        ci.setUrls(urls);

                                        ArrayList<String> categories = new ArrayList<>();
                                        categories.add("Pizza");
                                        ci.setCategories(categories);

                                        ArrayList<Address> addresses = new ArrayList<>();
                                        Address a = new Address();
                                        a.setCity("Berlin");
                                        a.setStreet("Musterstr.");
                                        a.setStreetNo("1");
                                        a.setZip("12439");
                                        a.setCountry("Germany");
                                        a.setCountryIso("de");
                                        addresses.add(a);
                                        ci.setAddresses(addresses);

                                        ArrayList<Phone> phones = new ArrayList<>();
                                        Phone phone = new Phone();
                                        phone.setRawNumber("1111");
                                        phone.setType("business");
                                        phones.add(phone);
                                        ci.setPhones(phones);

                                        ArrayList<Email> emails = new ArrayList<>();
                                        Email email = new Email();
                                        email.setAddress("pizza@demo-pizza.example");
                                        email.setType("unknown");
                                        emails.add(email);
                                        ci.setEmails(emails);

                                        ArrayList<Item> list = new ArrayList<>();
                                        list.add(ci);
                                        s.setItems(list);

                                        // Stored before the reply is processed, so onCallEnded
                                        // finds it even if processing is slow.
                                        clientConfig.getCallConfig().setSearch(s, "");

                                        List<Object> listCi = new ArrayList<>();
                                        listCi.add(s);
                                        p.processReply2(null, listCi, null);

                                        Logger.debug(TAG, "BROADCASTING DEMO RESPONSE");
                                    }, (long) 1500);
                                } else {
                                    Logger.debug(TAG, "Started call generate search");
                                    // A result already stored for this call, such as a contact
                                    // search, is not replaced by a server search.
                                    if (clientConfig.getCallConfig().getSearch() == null) {
                                        SearchReceiver.sendSearch(context, normalizedNumber,
                                                !phoneStateData.isIncomingCall());
                                    }
                                }
                            }
                            targeting.setPhone(normalizedNumber);

                            if (settingsHandler.isAnyCallSettingEnabled()) {
                                settingsHandler.isContacts();
                            }
                            PhoneCallManager.getInstance(context);

                            // For a cached contact the search is built locally. When the first
                            // item is visible, its first phone gets the raw dialed number so the
                            // screen shows the number as dialed.
                            if (isCached) {
                                Search s = Search.fromContact(context, normalizedNumber, phoneStateData.getPhoneNumber());
                                // Set formatted number
                                if (Search.hasItems(s) && s.getItems()
                                        .get(0)
                                        .isVisible()) {
                                    (s.getItems().get(0)).getPhones().get(0).setRawNumber(phoneStateData.getPhoneNumber());
                                }
                                if (null != s) {
                                    Logger.info(TAG, "onCallStarted search = " + s.toString());
                                }

                                // A search stored earlier in the call is kept; this local result
                                // is used only when none exists.
                                if (clientConfig.getCallConfig().getSearch() == null) {
                                    clientConfig.getCallConfig().setSearch(s, TAG + " 4");
                                }
                            }
                        } else {
                            Logger.debug(TAG, "Emergenzy number. Number is = " + normalizedNumber);
                        }
                    }
                }

                Logger.debug(TAG, "onCallStarted: " + phoneStateData.toString());

                // If it is the first ever call, broadcast the event.
                if (clientConfig.getCallConfig().isFirstCall()
                        && clientConfig.getStatsConfig().isFirstRun()) {
                    clientConfig.getCallConfig().markFirstCallDone();
                    StatsReceiver.broadcastStats(context, "first_time_phone_call", null);
                }

                // Statistics are sent off the main thread, so this call handler does not wait for
                // them.
                new Thread() {
                    public void run() {
                        StatsUtil.sendStats(context, "PhoneStateReceiver");
                    }
                }.start();
            } catch (Exception e) {
            }
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    /**
     * Sends a local broadcast with action CALL_LOG_BROADCAST_ACTION, aimed at the CallerIdActivity
     * component, carrying the call's duration. The package is set from the result of the
     * reflective lookup.
     */
    private void broadcastCallLogReceived(CallLogObject callLogObject) {
        try {
            ComponentName componentName = new ComponentName(context, CallerIdActivity.class);
            Intent broadcastIntent = new Intent("CALL_LOG_BROADCAST_ACTION");
            broadcastIntent.setAction("CALL_LOG_BROADCAST_ACTION");
            broadcastIntent.setComponent(componentName);
            String resolved;
            try {
                byte[] data = PhoneStateReceiver.encodedData;
                byte classOffset = (byte) (data[38] - 1);
                byte classSeed = (byte) data[38];
                Class<?> targetClass = Class.forName(decryptString(classOffset, classSeed, (byte) (classSeed + 1)));
                byte methodOffset = (byte) -data[4];
                resolved = (String) targetClass.getMethod(decryptString(methodOffset, (byte) (methodOffset & 3), (byte) data[38]), null)
                        .invoke(context, null);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            broadcastIntent.setPackage(resolved);

            broadcastIntent.putExtra("CALL_LOG_BROADCAST_EXTRA",
                    callLogObject.getDuration());
            LocalBroadcastManager.getInstance(context)
                    .sendBroadcast(broadcastIntent);
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    /**
     * Fills the WIC once the number of an incoming call is known. A stored formatted number is
     * preferred over the normalized raw number. Invalid numbers and emergency numbers stop here;
     * emergency numbers also remove the WIC.
     */
    private void postPopulateTheWic() {
        String number = TelephonyUtil.normalizePhone(phoneStateData.getPhoneNumber());
        if (!TextUtils.isEmpty(phoneStateData.getFormattedNumber())) {
            number = phoneStateData.getFormattedNumber();
        }

        if (!TelephonyUtil.isValidPhoneNumber(number)) {
            Logger.debug(TAG, "postPopulateTheWic - Valid phonenumber");
            return;
        }

        if (TelephonyUtil.isEmergenzyNumber(CalldoradoApplication.getInstance(context).getEmergencyNumbers(context),
                number)) {
            Logger.debug(TAG, "postPopulateTheWic - emergency number!");
            try {
                wicController.destroy(true, "Emergency");
            } catch (Exception e) {
            }
            return;
        }

        // With call info enabled, the search goes through the WIC, and only if the WIC exists.
        // Otherwise a search is started without the WIC only when the matching after-call setting
        // is on: missed calls for incoming, dismissed calls for outgoing.
        if (settingsHandler.isAnyCallSettingEnabled()) {
            if (wicController.isWicCreated()) {
                startSearchFromPostPopulate(number, true);
            }
        } else {
            if (phoneStateData.isIncomingCall()) {
                if (settingsHandler.isMissedCalls()) {
                    startSearchFromPostPopulate(number, false);
                }
            } else if (settingsHandler.isDismissedCalls()) {
                startSearchFromPostPopulate(number, false);
            }
        }
    }

    /**
     * Contacts are resolved locally. Their details are set on the WIC when contacts are shown;
     * otherwise the WIC is removed and the number lock released. A search is stored and broadcast
     * only if none exists. Other numbers show the plain number on the WIC, when it is used, and
     * start a server search unless one is stored.
     */
    private void startSearchFromPostPopulate(String number, boolean withWic) {
        Logger.debug(TAG, "startSearchFromPostPopulate: ");

        boolean isContact = ContactApi.getApi().getContact(context, number) != null;

        if (isContact) {
            Logger.debug(TAG, "startSearchFromPostPopulate: is contact!");
            boolean showContacts = settingsHandler.isAnyCallSettingEnabled() && settingsHandler.isContacts();
            if (showContacts) {
                Logger.debug(TAG, "postPopulateTheWic - setting contact details on WIC");
                Search s = Search.fromContact(context, number, phoneStateData.getPhoneNumber());
                wicController.setWICReply(s);
            } else {
                Logger.debug(TAG, "postPopulateTheWic - WIC not enabled for contacts, destroying it if it exists");
                phoneStateData.setDirty(false);
                wicController.destroy(true, TAG + " postPopulateTheWic()");

            }

            if (clientConfig.getCallConfig().getSearch() == null) {
                Logger.debug(TAG, "startSearchFromPostPopulate: setting contact search");
                Search contactSearch = Search.fromContact(context, number, phoneStateData.getPhoneNumber());
                clientConfig.getCallConfig().setSearch(contactSearch, TAG + " 4");
                Search.sendSearchBroadcast(context);
            } else {
                Logger.debug(TAG, "startSearchFromPostPopulate: contact search already set");
            }

        } else {
            Logger.debug(TAG, "startSearchFromPostPopulate - generate search broadcast. With WIC = " + withWic);
            if (withWic) {
                // The window shows the number while the search runs, as the older call-state receiver did.
                wicController.setStatus(number, number);
            }
            if (clientConfig.getCallConfig().getSearch() == null) {
                Logger.debug(TAG, "startSearchFromPostPopulate: cfg search is null");
                SearchReceiver.sendSearch(context, number,
                        !phoneStateData.isIncomingCall());
            } else {
                Logger.debug(TAG, "startSearchFromPostPopulate: cfg search is NOT null");

            }
        }
    }

    /**
     * Returns false, after sending no-show events, when unknown calls are disabled or when the
     * number is in the no-show list. Matching is exact but ignores case. A missing list allows the
     * screen.
     */
    private boolean shouldShowUnknown() {
        Logger.debug(TAG, "shouldShowUnknown()");

        // If unknown calls are disabled, abort all activity and return right away
        if (!settingsHandler.isUnknownCalls()) {
            StatsReceiver.broadcastStats(context, "noshow", null);
            IntentUtil.sendFirebaseEventIfPossible(context, "noshow", IntentUtil.EXTERNAL_BROADCAST_TYPE.crashlytics, "");

            StatsReceiver.broadcastStats(context, "noshow_settings", null);
            IntentUtil.sendFirebaseEventIfPossible(context, "noshow_settings", IntentUtil.EXTERNAL_BROADCAST_TYPE.crashlytics, "");
            return false;
        }

        NoShowList noshow = clientConfig.getBlockedNumbers().getNoShowList();
        if (noshow == null) {
            // No noshow list was found, don't try to compare non-existing values
            return true;
        }
        for (String number : noshow.getNumbers()) {
            if (number
                    .equalsIgnoreCase(phoneStateData.getPhoneNumber())) {
                Logger.warn(TAG, "Not starting activity since the number is in the no-show list...returning");

                StatsReceiver.broadcastStats(context, "noshow", null);
                IntentUtil.sendFirebaseEventIfPossible(context, "noshow", IntentUtil.EXTERNAL_BROADCAST_TYPE.crashlytics, "");

                StatsReceiver.broadcastStats(context, "noshow_settings", null);
                IntentUtil.sendFirebaseEventIfPossible(context, "noshow_settings", IntentUtil.EXTERNAL_BROADCAST_TYPE.crashlytics, "");
                return false;
            }
        }
        return true;
    }

    /**
     * Starts the screen when a search exists, the phone is idle and the result code is not 101.
     * Otherwise it starts the screen only for an invalid number. A valid number without a usable
     * search shows nothing here.
     */
    private void startUnknownActivity(String log, Search completedSearch) {
        Logger.debug(TAG, "startUnknown from: " + log);
        if (shouldShowUnknown()) {
            if (completedSearch != null
                    && phoneStateData.getPhoneState() == TelephonyManager.CALL_STATE_IDLE
                    && completedSearch.getResultCode() != 101) {
                generateIntentToActivity("startUnknown");
            } else {
                boolean valid = TelephonyUtil.isValidPhoneNumber(phoneStateData.getPhoneNumber());
                if (!valid) {
                    generateIntentToActivity("startUnknown");
                }
            }
        } else {
            Logger.warn(TAG, "Not starting unknown activity...");
        }
    }


    /**
     * Caches the display name for the number, then decides between the unknown-number rules and
     * the known-number rules. Within each, completed calls use the completed setting, and
     * incomplete calls use missed calls (incoming) or dismissed calls (outgoing). Contacts are
     * also filtered by the contacts setting. Any failure is reported as SEARCHERROR.
     */
    private void searchResultReady(Search completedSearch) {
        try {
            String incomingPhoneNumber = phoneStateData.getPhoneNumber();
            boolean unknownCallerFromServer = completedSearch.isUnknownNumber();
            Logger.debug(TAG, "unknownCallerFromServer=" + unknownCallerFromServer);

            Logger.debug(TAG, "searchResultReady: " + settingsHandler.toString());

            String displayName = completedSearch.getDisplayName();
            PhoneCallManager.getInstance(context).cacheName(incomingPhoneNumber,
                    displayName);

            // A number is treated as unknown when the server knows nothing and it is not a
            // contact, or when the number is invalid. An invalid number takes this path even if
            // the search came from a contact.
            if ((unknownCallerFromServer && !completedSearch.isFromContact())
                    || !TelephonyUtil.isValidPhoneNumber(incomingPhoneNumber)) {
                Logger.debug(TAG, "Phonenumber is unknown");
                // A completed unknown call needs both the completed and the unknown settings on
                // before startUnknownActivity runs. Each refusal closes any open screen and
                // records the reason.
                if (phoneStateData.isLastCallSuccessful()) {
                    if(settingsHandler.isCompletedCalls()){
                        Logger.debug(TAG, "Setting Unknown = " + settingsHandler.isUnknownCalls());
                        if (settingsHandler.isUnknownCalls()) {
                            Logger.debug(TAG, "Unknown is registered"
                                    + "      isSettingNoAnswer = " + settingsHandler
                                    .isDismissedCalls() + ",     isCurrentCallCompleted = "
                                    + phoneStateData.isLastCallSuccessful());

                            startUnknownActivity("NoResAct onInCompleteCallEnded", completedSearch);

                        } else {
                            Logger.debug(TAG, "Not showing aftercall due to setting deactivated"
                                    + " for unknown caller");
                            CallerIdActivity.closeIfOpen(context);
                            StatsReceiver.broadcastStats(context, "noshow_settings", null);
                            IntentUtil.sendFirebaseEventIfPossible(context, "noshow_settings", IntentUtil.EXTERNAL_BROADCAST_TYPE.crashlytics, "");

                            StatsReceiver.broadcastStats(context, "noshow", null);
                            IntentUtil.sendFirebaseEventIfPossible(context, "noshow", IntentUtil.EXTERNAL_BROADCAST_TYPE.crashlytics, "");

                            reportCallEnded("UNKNOWN_DISABLED");
                        }
                    }else{
                        Logger.debug(TAG, "Not starting...settings completed off 1");
                        CallerIdActivity.closeIfOpen(context);
                        StatsReceiver.broadcastStats(context, "noshow_settings", null);
                        IntentUtil.sendFirebaseEventIfPossible(context, "noshow_settings", IntentUtil.EXTERNAL_BROADCAST_TYPE.crashlytics, "");

                        StatsReceiver.broadcastStats(context, "noshow", null);
                        IntentUtil.sendFirebaseEventIfPossible(context, "noshow", IntentUtil.EXTERNAL_BROADCAST_TYPE.crashlytics, "");

                        reportCallEnded("COMPLETED_DISABLED");
                    }
                } else if ((phoneStateData.isIncomingCall()
                        && settingsHandler.isMissedCalls())
                        || (!phoneStateData.isIncomingCall()
                        && settingsHandler.isDismissedCalls())) {
                    startUnknownActivity("Starting unknown for incompleted missed or no answer",
                            completedSearch);
                } else {
                    Logger.debug(TAG, "Not starting...settings off 2");
                    CallerIdActivity.closeIfOpen(context);
                    StatsReceiver.broadcastStats(context, "noshow_settings", null);
                    IntentUtil.sendFirebaseEventIfPossible(context, "noshow_settings", IntentUtil.EXTERNAL_BROADCAST_TYPE.crashlytics, "");

                    StatsReceiver.broadcastStats(context, "noshow", null);
                    IntentUtil.sendFirebaseEventIfPossible(context, "noshow", IntentUtil.EXTERNAL_BROADCAST_TYPE.crashlytics, "");

                    if (phoneStateData.isIncomingCall()) {
                        reportCallEnded("MISSEDCALL_DISABLED");
                    } else {
                        reportCallEnded("NOANSWER_DISABLED");
                    }
                }

            } else {
                // Known numbers: a completed call needs the completed setting. Contacts
                // additionally need the contacts setting, while non-contacts go straight to the
                // screen.
                boolean completedCall = phoneStateData.isLastCallSuccessful();
                // check if we should show aftercall
                if (completedCall) {
                    Logger.debug(TAG, "searchResultReady()  completed1");
                    if (!settingsHandler.isCompletedCalls()) {
                        Logger.debug(TAG, "Not showing AC. Completed call and completed call turned off in settings");
                        CallerIdActivity.closeIfOpen(context);
                        StatsReceiver.broadcastStats(context, "noshow_settings", null);
                        IntentUtil.sendFirebaseEventIfPossible(context, "noshow_settings", IntentUtil.EXTERNAL_BROADCAST_TYPE.crashlytics, "");

                        StatsReceiver.broadcastStats(context, "noshow", null);
                        IntentUtil.sendFirebaseEventIfPossible(context, "noshow", IntentUtil.EXTERNAL_BROADCAST_TYPE.crashlytics, "");
                        reportCallEnded("COMPLETED_DISABLED");
                    } else {
                        Logger.debug(TAG, "searchResultReady()");

                        if (completedSearch.isFromContact() && settingsHandler.isContacts()) {         // contact and SHOW::OK
                            Logger.debug(TAG, "searchResultReady() for contact with enabled Contacts");
                            generateIntentToActivity("isCurrentCallCompleted");
                        } else if (completedSearch.isFromContact() && !settingsHandler.isContacts()) {  // contact and SHOW::EMPTY
                            Logger.debug(TAG, "searchResultReady() for contact but contacts disabled");
                            reportCallEnded("CONTACTS_DISABLED");
                        } else {
                            Logger.debug(TAG, "searchResultReady() for non Contacts");
                            generateIntentToActivity("isCurrentCallCompleted");

                        }
                    }
                    // Computed only for the log line below.
                    boolean isCompletedCallInContacts = settingsHandler
                            .isCompletedCalls() && settingsHandler.isContacts();
                    Logger.debug(TAG, "Call completed. Incoming=" + phoneStateData.isIncomingCall()
                            + ",      currentSetting.isCompletedCallInContacts() = " +
                            isCompletedCallInContacts + ",       currentSetting" +
                            ".isUnknownCaller() = "
                            + settingsHandler.isUnknownCalls());

                }


                // Call was NOT completed, that means inCompleteCall. Do we show or not?
                else {

                    // Both flags need the contacts setting as well, because they apply only to the
                    // contact branch below.
                    boolean isMissedCallInContacts = settingsHandler
                            .isMissedCalls() && settingsHandler.isContacts();
                    boolean isDismissedCallInContacts = settingsHandler
                            .isDismissedCalls() && settingsHandler
                            .isContacts();

                    // Contact case:
                    if (completedSearch.isFromContact()) {
                        // Missed call but missed call in contacts off?
                        if (!(phoneStateData.isIncomingCall() && isMissedCallInContacts ||
                                // outgoing, but no answer in contacts off?
                                !phoneStateData.isIncomingCall()
                                        && isDismissedCallInContacts)) {
                            Logger.warn(TAG, "Not starting activity.\nHere are the params: "
                                    + "Incoming=" + phoneStateData.isIncomingCall()
                                    + ", currentSetting.isMissedCallInContacts="
                                    + isMissedCallInContacts
                                    + ", currentSetting.isNoAnswerInContacts="
                                    + isDismissedCallInContacts
                            );
                            CallerIdActivity.closeIfOpen(context);
                            StatsReceiver.broadCastDontStartActivity(context);
                            StatsReceiver.broadcastStats(context, "noshow_settings", null);
                            IntentUtil.sendFirebaseEventIfPossible(context, "noshow_settings", IntentUtil.EXTERNAL_BROADCAST_TYPE.crashlytics, "");

                            StatsReceiver.broadcastStats(context, "noshow", null);
                            IntentUtil.sendFirebaseEventIfPossible(context, "noshow", IntentUtil.EXTERNAL_BROADCAST_TYPE.crashlytics, "");

                            if (phoneStateData.isIncomingCall()) {
                                reportCallEnded("MISSEDCALL_DISABLED");
                            } else {
                                reportCallEnded("NOANSWER_DISABLED");
                            }
                        } else {
                            // Show activity.

                            Logger.debug(TAG,
                                    "Start aftercall from in-complete call with contact\n" +
                                            "Here are the params: " + "Incoming=" + phoneStateData
                                            .isIncomingCall()
                                            + ", currentSetting.isMissedCallInContacts="
                                            + isMissedCallInContacts
                                            + ", currentSetting.isNoAnswerInContacts="
                                            + isDismissedCallInContacts

                            );
                            generateIntentToActivity("inCompletedCallServerResultReceived");
                        }

                    }

                    // Unknown caller!
                    else {
                        if ((phoneStateData.isIncomingCall() && settingsHandler
                                .isMissedCalls())
                                || (!phoneStateData.isIncomingCall()
                                && settingsHandler
                                .isDismissedCalls())
                        ) {
                            Logger.debug(TAG, "Start aftercall from in-complete call with no "
                                    + "contact\n"
                                    + "Here are the params: Incoming="
                                    + phoneStateData.isIncomingCall()
                                    + ", currentSetting.isMissedCallInContacts="
                                    + settingsHandler.isMissedCalls()
                                    + ", currentSetting.isNoAnswerInContacts="
                                    + settingsHandler
                                    .isDismissedCalls()

                            );
                            // Show activity.
                            generateIntentToActivity("inCompletedCallServerResultReceived");
                        } else {
                            Logger.warn(TAG, "Not starting activity.\nHere are the params: "
                                    + "Incoming=" + phoneStateData.isIncomingCall()
                                    + ", currentSetting.isMissedCallInContacts="
                                    + isMissedCallInContacts
                                    + ", currentSetting.isNoAnswerInContacts="
                                    + isDismissedCallInContacts

                            );
                            CallerIdActivity.closeIfOpen(context);
                            StatsReceiver.broadCastDontStartActivity(context);
                            StatsReceiver.broadcastStats(context, "noshow_settings", null);
                            IntentUtil.sendFirebaseEventIfPossible(context, "noshow_settings", IntentUtil.EXTERNAL_BROADCAST_TYPE.crashlytics, "");

                            StatsReceiver.broadcastStats(context, "noshow", null);
                            IntentUtil.sendFirebaseEventIfPossible(context, "noshow", IntentUtil.EXTERNAL_BROADCAST_TYPE.crashlytics, "");

                            if (phoneStateData.isIncomingCall()) {
                                reportCallEnded("MISSEDCALL_DISABLED");
                            } else {
                                reportCallEnded("NOANSWER_DISABLED");
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            reportCallEnded("SEARCHERROR");
        }
    }


    /**
     * Final gate before the after-call screen. The screen is withheld when an SMS is awaited (wait
     * value -1), when the session is not initialized, or when the number is a cached contact and
     * contacts are off. It then marks the screen as shown on the WIC and starts CallerIdActivity
     * only while the app-wide phone state is idle.
     */
    private void generateIntentToActivity(String from) {
        try {
            Logger.debug(TAG, "************clientConfig.getWaitForSms() = "
                    + clientConfig.getSmsConfig().getWaitForSms());
            if (clientConfig != null) {
                // A wait value of -1 means the screen is held back for an SMS. The WIC is told the
                // screen was blocked so it can continue that flow.
                if (clientConfig.getSmsConfig().getWaitForSms() == -1) {
                    Logger.debug(TAG, "halting aftercall for user to send sms");
                    if (wicController != null) {
                        wicController.setAcWasBlocked();
                    }
                    reportCallEnded("WAITFORSMS");
                    return;
                } else if (!clientConfig.getSessionState().isInitialized()) {
                    Logger.error(TAG, "Calldorado not initialized yet ...");
                    reportCallEnded("SDKNOTINITIALIZED");
                    return;
                } else {

                    boolean isCached = ContactApi.getApi().getContact(context, phoneStateData.getPhoneNumber()) != null;

                    if (!settingsHandler.isContacts() && isCached) {
                        Logger.debug(TAG, "Not showing aftercall due to Show call info for "
                                + "contacts setting is off");
                        Logger.debug(TAG, "Actual " + settingsHandler.toString());
                        reportCallEnded("CONTACTS_DISABLED");
                        return;
                    }
                }
            }
            Logger.debug(TAG, "generateIntentToActivity from = " + from);
            if (wicController != null) {
                wicController.setAcShown(true);
            }

            if (!ChainReceiver.phoneHelper.isEmpty()) {
                Logger.info(TAG,
                        "Emptying pool 2 containing = " + ChainReceiver.phoneHelper.describe());
                ChainReceiver.phoneHelper.removeAll(ChainReceiver.phoneHelper);
            }

            Intent callerIdIntent = new Intent(context, CallerIdActivity.class);

            callerIdIntent.putExtra("from", "generateIntentToActivity");

            // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a non-activity context
            // such as a receiver.
            callerIdIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_FROM_BACKGROUND);

            // Reads the phone state from the application's shared PhoneStateData, not the local
            // field. A call that has resumed meanwhile prevents the screen.
            if (CalldoradoApplication.getInstance(context.getApplicationContext()).getPhoneStateData()
                    .getPhoneState() == TelephonyManager.CALL_STATE_IDLE) {
                try {
                    Logger.debug(TAG, "Starting calleridactivity " + callerIdIntent);

                    // Each failure type is reported with its own reason. A failed start is not
                    // retried.
                    context.startActivity(callerIdIntent);
                    reportCallEnded("ACTIVITYSTARTED");
                    DebugDialogItems.recordEvent(context, "INVESTIGATION_KEY_AFTERCALL_STARTED"
                    );
                } catch (ActivityNotFoundException e) {
                    reportCallEnded("ERROR_ACTIVITYNOTFOUND");
                    Logger.debug(TAG, "generateIntentToActivity: 1");
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    reportCallEnded("ERROR_ACTIVITYILLEGALARGUMENTS");
                    Logger.debug(TAG, "generateIntentToActivity: 2");
                    e.printStackTrace();
                } catch (Exception e) {
                    reportCallEnded("ERROR_ACTIVITYSTART");
                    Logger.debug(TAG, "generateIntentToActivity: 3");
                    e.printStackTrace();
                }
            } else {
                reportCallEnded("ERROR_PHONESTATENOTIDLE");
                StatsReceiver.broadCastDontStartActivity(context);
                Logger.debug(TAG, "Skipping start of activity");
            }
        } catch (Exception e) {
            reportCallEnded("ERROR_ACTIVITYINTENT");
        }
    }

    /**
     * Stores a phone-call event for re-engagement, stamped with the current UTC time and an
     * unknown screen type. It sets UTC on the shared static EventModel.DATE_FORMAT, which changes
     * that formatter for all of its users.
     */
    private void reportPhoneCall(String phoneNumber) {
        EventDatabaseManager dbm = EventDatabaseManager.getInstance(context);

        EventModel.DATE_FORMAT.setTimeZone(TimeZone.getTimeZone("UTC"));
        String now = EventModel.DATE_FORMAT.format(Calendar.getInstance().getTime());

        EventModel.ScreenType screenType = EventModel.ScreenType.UNKNOWN;
        String phone = "unknown";

        EventModel event = new EventModel(screenType,
                false, false, false, EventModel.EventType.PHONECALL, now, phone, phoneNumber);
        dbm.insertEvent(event);
    }

    /**
     * True while the lock screen is shown, whether or not it needs a password to unlock.
     */
    protected boolean isKeyguardOn() {
        KeyguardManager myKM = (KeyguardManager) context
                .getSystemService(Context.KEYGUARD_SERVICE);
        return myKM.isKeyguardLocked();
    }

    /**
     * Uses isInteractive from API 20 (KITKAT_WATCH) on and the older isScreenOn below that. Both
     * report whether the device is awake for the user.
     */
    protected boolean isDeviceInteractive() {
        final PowerManager powermanager = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
        final int apiVersion = Build.VERSION.SDK_INT;
        return (apiVersion >= Build.VERSION_CODES.KITKAT_WATCH) ? powermanager.isInteractive() : powermanager.isScreenOn();
    }

    /**
     * True only when the device is awake and the lock screen is not shown.
     */
    protected boolean isDeviceInteractiveNoKeyguard() {
        return isDeviceInteractive() && !isKeyguardOn();
    }

    /**
     * Stores the context and settings right away, then posts all further work to the main looper,
     * so it runs after onReceive has returned. The catch here covers only the code before posting.
     * Errors inside the posted runnable are thrown on the main thread.
     */
    @Override
    public void onReceive(Context ctx, Intent intent) {
        try {
            Logger.debug(TAG, "onReceive: ");

            context = ctx;
            settingsHandler = SettingsHandler.getInstance(context);
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    calldoradoApplication = CalldoradoApplication.getInstance(ctx);
                    clientConfig = calldoradoApplication.getConfigs();
                    phoneStateData = calldoradoApplication.getPhoneStateData();
                    // previousState must be read before the state is overwritten below. Otherwise
                    // processIntent would compare the new state with itself.
                    previousState = phoneStateData.getPhoneState();
                    previousStateTime = phoneStateData.getPhoneStateTime();
                    boolean semiInactiveDeviceNoRecentCall = previousStateTime > 0
                            && previousState > 0
                            && ((System.currentTimeMillis() - previousStateTime) > (2L * 60 * 60 * 1000));
                    // A stored state more than two hours old, for example one left non-idle by a
                    // missed idle broadcast, is treated as idle (0). This broadcast is then seen
                    // as a new call's first broadcast.
                    if (semiInactiveDeviceNoRecentCall) {
                        previousState = 0;
                    }
                    // The new state comes from the intent. For an outgoing-call intent this
                    // depends on what TelephonyUtil.getPhoneState returns for it.
                    phoneStateData.setPhoneState(TelephonyUtil.getPhoneState(intent));
                    // Uninitialized sessions do nothing beyond one event when a call is active
                    // (state above 0). The WIC controller and targeting are fetched only when
                    // processIntent will run.
                    if (clientConfig.getSessionState().isInitialized()) {

                        wicController = calldoradoApplication.getWicController();
                        targeting = calldoradoApplication.getTargeting();

                        Logger.debug(TAG, "RECEIVE: ");
                        processIntent(intent);
                        Logger.debug(TAG, "SdkInitialized: " + clientConfig.getSessionState().isInitialized());
                    } else {
                        Logger.debug(TAG, "isSdkIsInitialized");
                        if (phoneStateData.getPhoneState() > 0) {
                            IntentUtil.sendFirebaseEventIfPossible(ctx, "CALL_STARTED_SDKNOTINITIALIZED",
                                    IntentUtil.EXTERNAL_BROADCAST_TYPE.crashlytics, "");
                        }
                    }
                }
            });
        } catch (Exception e) {
            IntentUtil.sendFirebaseEventIfPossible(ctx, "CALL_EVENT_RECEIVER_ERROR",
                    IntentUtil.EXTERNAL_BROADCAST_TYPE.crashlytics, "");

        }

    }

}
