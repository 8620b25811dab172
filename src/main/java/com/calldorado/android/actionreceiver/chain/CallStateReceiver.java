/*
 * Handles outgoing-call and phone-state broadcasts as one link in a chain of receivers, and passes
 * any intent it does not consume to nextLink. It tracks the call's lifecycle in the shared
 * PhoneStateData. When a call starts it resets the per-call state, runs call blocking, schedules
 * ad loading, shows the WIC overlay and starts a number search. When the phone returns to idle it
 * works out the call's duration and whether it counts as completed, then decides from the settings
 * and the search result whether to open CallerIdActivity as the aftercall screen. Background
 * threads kept in threadPool wait on searchLock and then post the search result to the WIC on the
 * main thread.
 */
package com.calldorado.android.actionreceiver.chain;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import app.consent.CallLogObject;
import app.consent.CallRecordingManager;
import app.consent.CallbackHandler;
import app.consent.CallbackListener;
import app.consent.CiaActivationChecker;
import app.consent.InterruptibleThread;
import app.consent.Localization;
import com.calldorado.phone.PhoneStateData;

import com.calldorado.stats.StatsReceiver;
import com.calldorado.android.AppDataHolder;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.DiagnosticLog;
import com.calldorado.android.ad.AdLoadingJobService;
import com.calldorado.android.ad.AdLoadingService;
import com.calldorado.android.blocking.CallBlocker;
import com.calldorado.android.contact.ContactApi;
import com.calldorado.android.db.dao.DatabaseManager;
import com.calldorado.android.db.dao.EventModel;
import com.calldorado.android.ui.CallerIdActivity;
import com.calldorado.android.ui.wic.WICController;
import com.calldorado.data.Address;
import com.calldorado.data.Email;
import com.calldorado.data.EventTracker;
import com.calldorado.data.Item;
import com.calldorado.data.Phone;
import com.calldorado.data.Search;
import com.calldorado.data.Setting;
import com.calldorado.data.Url;
import com.calldorado.permissions.CalldoradoPermissionHandler;
import com.calldorado.util.OverlayPermission;
import com.calldorado.util.PhoneNumbers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import lombok.SneakyThrows;

/**
 * Holds the state of one call across several broadcasts. processIntent decides which state
 * transition happened, onCallStateChanged maps it to a call start or a call end, and the end path
 * runs through onSearchResultReady or startUnknownActivity to startAftercallActivity.
 */
public class CallStateReceiver extends ChainLink {

    static
    {
        // This block runs before the later static field declarations. Those declarations have no
        // initializers, so the table and seed set here stay in place and are ready before any
        // instance calls decodeString.
        initLookupTable();
    }

    static final String TAG = (CallStateReceiver.class.getSimpleName());
    Context context;
    PhoneStateData phoneStateData;
    /**
     * The last state this instance acted on. It starts as PhoneStateData's state at construction
     * and is updated here only when a call reaches idle, so RINGING and OFFHOOK transitions
     * compare against that older value.
     */
    private int previousState;
    /**
     * Receives each valid, normalized number at call start through recordNumber.
     */
    private AppDataHolder numberRecorder;
    private ClientConfig clientConfig;
    private Setting currentSetting;
    private WICController wicController;

    /**
     * <p>
     * Set when blocking is activated although Calldorado itself is disabled or not activated
     * </p>
     */
    private boolean blockingButNotCdoActivated = false;

    /**
     * All collaborators come from ServiceLocator, so the instance shares PhoneStateData,
     * ClientConfig and the WIC controller with the rest of the app instead of owning copies.
     */
    public CallStateReceiver(Context context)
    {
        super(context);
        this.context = context;
        clientConfig = ServiceLocator.getClientConfig();
        wicController = ServiceLocator.getWicController();
        phoneStateData = ServiceLocator.getPhoneStateData();
        // Snapshotting the shared state here lets the first broadcast this instance sees be
        // compared against what earlier broadcasts already stored.
        this.previousState = phoneStateData.getCurrentState();
        numberRecorder = ServiceLocator.getAppDataHolder();
    }

    @Override
    @SneakyThrows
    public final void processIntent(Intent i)
    {
        // Stored in the inherited field so the rest of the chain can read the intent being
        // processed.
        this.intent = i;

        if(phoneStateData != null)
        {
            // The blocked flag belongs to a single broadcast. Clearing it here stops a block
            // decided for an earlier call from carrying over.
            phoneStateData.setBlocked(false);
        }

        if (Build.VERSION.SDK_INT >= 23)
        {
            DiagnosticLog.debug(TAG, "CanDrawOverlay=" + OverlayPermission.canDrawOverlay(context));
        }
        // An intent flagged for sending an SMS skips all state tracking and goes straight to the
        // call-end logic, loading the current setting first because onCallEnded reads it.
        if (i.getBooleanExtra("shouldTriggerAcFromSms", false))
        {
            DiagnosticLog.debug(TAG, "processIntent()   starting Aftercall after sending a sms");
            currentSetting = ServiceLocator.getSettingsHolder().getSetting();
            onCallEnded();
            return;
        }
        // Call recording state is refreshed before the settings are read, because the WIC code
        // further down checks isEnabled and isActive.
        CallRecordingManager.getInstance(context).refresh();
        currentSetting = ServiceLocator.getSettingsHolder().getSetting();

        DiagnosticLog.debug(TAG, "isDisabled = " + currentSetting.isAllDisabled() + ", isActivated = " + activated + ", blockActivated = " +
                clientConfig.isBlockingActivated());

        final boolean isCdoDeactivated = (currentSetting.isAllDisabled());

        // Blocking can run on its own. If blocking is on but the app is disabled or not activated,
        // this flag marks the reduced mode. Once set, it stays true for the life of this instance.
        if (clientConfig.isBlockingActivated() && (isCdoDeactivated || !activated))
        {
            blockingButNotCdoActivated = true;
            DiagnosticLog.debug(TAG, "blockingButNotCdoActivated = " + blockingButNotCdoActivated);
        }

        // The main handling runs in blocking-only mode or when the app is fully enabled and
        // activated. In every other case control goes to the deactivated branch at the bottom.
        if (blockingButNotCdoActivated
                || !(isCdoDeactivated || !activated))
        {
            String phoneNumberString = null;
            if ((Intent.ACTION_NEW_OUTGOING_CALL.equals(i.getAction())))
            {
                DiagnosticLog.info(TAG, "ACTION NEW_OUTGOING_CALL");
                DiagnosticLog.debug(TAG, "Intent extra: " + PhoneNumbers.dumpExtras(i));

                // In full mode an outgoing call only records the number here. The call start
                // itself is handled later by the OFFHOOK state broadcast. In blocking-only mode
                // the outgoing intent is passed down the chain instead.
                if (!isCdoDeactivated && activated)
                {
                    String phoneNumber1 = i.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
                    DiagnosticLog.debug(TAG, "Previous saved number: " + phoneStateData.getRawPhoneNumber());
                    String extraResult = i.getStringExtra("resultData");
                    DiagnosticLog.debug(TAG, "Extra result data: " + extraResult);

                    // EXTRA_PHONE_NUMBER takes priority, and the "resultData" extra is used only
                    // when that extra is missing.
                    if(phoneNumber1 != null)
                    {
                        extraResult = phoneNumber1;
                    }
                    DiagnosticLog.debug(TAG, "EXTRA_PHONE_NUMBER: " + extraResult);
                    // The stored number has its prefix stripped, and the call is marked outgoing
                    // so that the later OFFHOOK broadcast and the end-of-call rules use the
                    // outgoing branches.
                    String trimmedNumber = PhoneNumbers.stripPrefix(extraResult);
                    DiagnosticLog.debug(TAG, "trimmed: " + trimmedNumber);
                    phoneStateData.setPhoneNumber(trimmedNumber);
                    phoneStateData.setIncoming(false);

                    // Loads a class and a no-argument method whose names are built by
                    // decodeString, then invokes the method on the context. The String it returns
                    // is passed to CiaActivationChecker.
                    Context localContext = context;
                    String reflectedValue;
                    try
                    {
                        byte first = cipherBytes[38];
                        byte second = first;
                        Class<?> cls = Class.forName(decodeString(first, second, (byte) (second + 1)));
                        byte seed = (byte) (scrambleSeed & 5);
                        reflectedValue = (String) cls.getMethod(decodeString(seed, seed, cipherBytes[38]), null).invoke(localContext, null);
                    }
                    catch (Throwable th)
                    {
                        // Reflection wraps failures thrown inside the invoked method, so the cause
                        // is rethrown when present. Otherwise the reflection error itself is
                        // rethrown.
                        Throwable cause = th.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw th;
                    }

                    // When activation is confirmed, any blocked flag is cleared so an outgoing
                    // call is never treated as blocked.
                    if (CiaActivationChecker.isActivated(reflectedValue))
                    {
                        DiagnosticLog.info(TAG, "!!!!!!!!!!!!IN CIAx2!!!!!!!!!!!");
                        if (phoneStateData.isBlocked())
                        {
                            phoneStateData.setBlocked(false);
                        }
                    }
                    // Returns without calling nextLink, so this link consumes outgoing-call
                    // intents in full mode.
                    return;
                }

                DiagnosticLog.debug(TAG, "cdo deactivated2");

                // Only a disabled app sends the inactive-user ping. Blocking-only mode with an
                // inactive app skips it.
                if(isCdoDeactivated)
                {
                    StatsReceiver.broadcastInactiveUserPing(context);
                }
                if (nextLink != null)
                {
                    nextLink.processIntent(i);
                }
                StatsReceiver.broadCastNoShow(context, "redialphonebookunknownnoshow");
                return;
            }

            // Android can send several PHONE_STATE broadcasts for one transition, some without the
            // number. The branches below tell first, second and duplicate broadcasts apart by
            // comparing previousState with the new state.
            if((TelephonyManager.ACTION_PHONE_STATE_CHANGED).equals(i.getAction()))
            {
                DiagnosticLog.info(TAG, "ACTION PHONE_STATE");
                DiagnosticLog.debug(TAG, "Intent extra: " + PhoneNumbers.dumpExtras(i));

                // The values follow TelephonyManager: 0 is IDLE, 1 is RINGING and 2 is OFFHOOK.
                int currentState = PhoneNumbers.getCallState(i);
                DiagnosticLog.debug(TAG, "currentState: " + PhoneNumbers.callStateToString(currentState));

                // When isChangedAndNotOne holds, the new state is stored and the number is
                // cleared, so a number left over from the previous call cannot be attached to this
                // one.
                if(PhoneNumbers.isChangedAndNotOne(previousState, currentState))
                {
                    phoneStateData.setCurrentState(currentState);
                    DiagnosticLog.debug(TAG, "First broadcast, resetting phonenumber");
                    phoneStateData.setPhoneNumber(null);
                }

                DiagnosticLog.debug(TAG, "phoneStateData.getRawPhoneNumber(): " + phoneStateData.getRawPhoneNumber());
                // The extra is read only when no number is stored yet. A number captured from
                // NEW_OUTGOING_CALL or an earlier broadcast is therefore never overwritten.
                if (i.getExtras() != null && TextUtils.isEmpty(phoneStateData.getRawPhoneNumber()))
                {
                    phoneNumberString = i.getExtras().getString(TelephonyManager.EXTRA_INCOMING_NUMBER);
                }
                DiagnosticLog.info(TAG, "Phone number = " + phoneNumberString);

                if( phoneNumberString != null)
                {
                    phoneStateData.setPhoneNumber(phoneNumberString);
                }

                // This is a first broadcast that already has a number: the state changed to a
                // non-idle value and a number is stored, so the call start can run right away.
                if (PhoneNumbers.isChangedNonZero(previousState, currentState)
                        && !TextUtils.isEmpty(phoneStateData.getRawPhoneNumber()))
                {
                    DiagnosticLog.debug(TAG, "Broadcast handling - got the number in the first broadcast");
                    phoneStateData.setCurrentState(currentState);
                    onCallStateChanged(currentState);
                    return;
                }
                // A change away from the stored state, which per the helper is not idle, is
                // handled immediately and needs no number.
                if (PhoneNumbers.isChangedFromZero(previousState, currentState))
                {
                    DiagnosticLog.debug(TAG, "Broadcast handling - is in idle state");
                    phoneStateData.setCurrentState(currentState);
                    onCallStateChanged(currentState);
                    return;
                }
                // Same state as before, a number in this broadcast, and not idle: this is the
                // follow-up broadcast that brings the number after the call has started. Here the
                // existing WIC is filled in rather than a new call being started.
                if (!PhoneNumbers.differs(previousState, currentState) && phoneNumberString != null && currentState != 0)
                {
                    DiagnosticLog.debug(TAG, "Broadcast handling - second broadcast with number " + phoneStateData.getRawPhoneNumber());
                    if (currentSetting.isWic())
                    {
                        // The WIC must already exist from the call start. Without it there is
                        // nothing to fill in, so the method returns.
                        if (!wicController.isWicCreated())
                        {
                            DiagnosticLog.debug(TAG, "postPopulateTheWic - WIC not init'ed");
                            return;
                        }
                        // The display number, when set, replaces the normalized raw number for the
                        // lookups below.
                        String phoneNumber2 = PhoneNumbers.normalizeNumber(phoneStateData.getRawPhoneNumber());
                        if (!TextUtils.isEmpty(phoneStateData.getDisplayNumber()))
                        {
                            phoneNumber2 = phoneStateData.getDisplayNumber();
                        }

                        if (PhoneNumbers.containsDigit(phoneNumber2))
                        {
                            // Numbers that isNumberInMcc matches for the device MCC are logged as
                            // emergency numbers and get no contact lookup or search.
                            if (!PhoneNumbers.isNumberInMcc(CalldoradoApplication.getInstance(context).getMcc(context), phoneNumber2))
                            {

                                // A contact match fills the WIC from the address book. Any other
                                // number shows a status line and then waits for a server search.
                                boolean contactExists = ContactApi.getApi().getContact(context, phoneNumber2) != null;

                                if (contactExists)
                                {

                                    if (currentSetting.isWicInContacts())
                                    {
                                        DiagnosticLog.debug(TAG, "postPopulateTheWic - setting contact details on WIC");

                                        Search searchResponse = Search.fromContact(context, phoneNumber2, phoneStateData.getRawPhoneNumber());
                                        wicController.setWICReply(searchResponse);
                                    }
                                    else
                                    {

                                        DiagnosticLog.debug(TAG, "postPopulateTheWic - WIC not enabled for contacts, destroying it if it exists");
                                        // The first argument true is passed with a reason string
                                        // that identifies this caller in the controller's destroy
                                        // call.
                                        wicController.destroy(true, TAG + " postPopulateTheWic()");
                                    }
                                }
                                else
                                {
                                    DiagnosticLog.debug(TAG, "postPopulateTheWic - generate search broadcast");
                                    // The number is shown as both the status text and the number,
                                    // so the WIC has content while the search is still running.
                                    wicController.setStatus(phoneNumber2, phoneNumber2);

                                    CallRecordingManager callRecordingManager = CallRecordingManager.getInstance(context);
                                    if (callRecordingManager.isEnabled() && callRecordingManager.isActive()) {
                                        DiagnosticLog.debug(TAG, "postPopulateTheWic - setting data for Call recording feature");
                                        wicController.setCallRecordingData(phoneStateData.getRawPhoneNumber());
                                    }
                                    try
                                    {
                                        // This thread does not run the search. It waits for
                                        // searchLock and then hands whatever search is in
                                        // ClientConfig to the WIC.
                                        InterruptibleThread iThread = new InterruptibleThread("showServerSearchOnWicFromPostSearch")
                                        {
                                            @Override
                                            protected final void runTask(){
                                                DiagnosticLog.info(TAG, getThreadName() + " runner threadpool = " + threadPool.describe());

                                                // The thread blocks until no other code holds
                                                // searchLock. The state is then re-read so that a
                                                // result arriving after hang-up is not shown on a
                                                // WIC that has already been destroyed.
                                                synchronized (searchLock) {
                                                    if (phoneStateData.getCurrentState() != TelephonyManager.CALL_STATE_IDLE)
                                                    {
                                                        // WIC updates are posted to the main looper because
                                                        // this code runs on the worker thread.
                                                        new Handler(context.getMainLooper())
                                                                .post(() -> {
                                                                    setSearchOnWic();
                                                                });
                                                    }
                                                    else
                                                    {
                                                        DiagnosticLog.debug(TAG, "Not setting serverresponse on WIC since the phonestate is now IDLE");
                                                    }
                                                }

                                                // The thread removes itself from the pool on normal
                                                // completion and also when interrupted, so the pool
                                                // only holds threads that are still pending.
                                                threadPool.remove(this);
                                            }

                                            @Override
                                            protected final void onInterrupted()
                                            {
                                                DiagnosticLog.info(TAG, getThreadName() + " interrupter threadpool = " + threadPool.describe());
                                                threadPool.remove(this);
                                            }
                                        };

                                        // The thread is added to the pool before it starts, so
                                        // clearing the pool at call start or at aftercall can
                                        // reach it.
                                        threadPool.add(iThread);
                                        iThread.start();
                                    }
                                    catch (OutOfMemoryError e)
                                    {
                                        e.printStackTrace();
                                        DiagnosticLog.warn(TAG, "Exception e = " + e.getMessage());
                                    }

                                    // A search is started only when ClientConfig has none yet,
                                    // which prevents a second request for a number the call start
                                    // already searched.
                                    if (clientConfig.getSearch() == null)
                                    {
                                        SearchRequester.startSearch(context, phoneNumber2, !phoneStateData.isIncoming());
                                    }
                                }
                            }
                            else
                            {
                                DiagnosticLog.debug(TAG, "postPopulateTheWic - emergency number!");
                            }

                        }
                        else
                        {
                            DiagnosticLog.debug(TAG, "postPopulateTheWic - Valid phonenumber");
                        }

                    }
                    else
                    {
                        DiagnosticLog.debug(TAG, "postPopulateTheWic - WIC not enabled");
                    }

                    return;
                }

                // The state changed but no number has arrived yet, so the transition is processed
                // now. Unlike the earlier branches, PhoneStateData's state is not updated here.
                if (PhoneNumbers.differs(previousState, currentState))
                {
                    DiagnosticLog.debug(TAG, "Broadcast handling - no number in the first broadcast, changing state");
                    onCallStateChanged(currentState);
                    return;
                }
                else
                {
                    // Same state, and no number or an idle state: this is a repeated broadcast and
                    // is ignored.
                    DiagnosticLog.debug(TAG, "Broadcast handling - double broadcast...returning");
                    return;
                }
            }

            DiagnosticLog.debug(TAG, "Next receiver");

            // Actions other than outgoing-call and phone-state reach the rest of the chain from
            // here.
            if (nextLink != null)
            {
                nextLink.processIntent(i);
            }
        }
        else
        {
            // With the app disabled or inactive and no blocking, nothing is handled. A no-show is
            // reported and the intent goes down the chain.
            DiagnosticLog.debug(TAG, "cdo deactivated1");
            StatsReceiver.broadCastNoShow(context, "redialphonebookunknownnoshow");

            if(isCdoDeactivated)
            {
                StatsReceiver.broadcastInactiveUserPing(context);
            }
            if (nextLink != null) {
                nextLink.processIntent(i);
            }
            return;
        }

    }

    /**
     * Refreshes the call-state tracker first, then treats RINGING as an incoming start, OFFHOOK
     * after idle as an outgoing start, and IDLE as the end of the call.
     */
    private void onCallStateChanged(int state)
    {
        ServiceLocator.getCallStateTracker().refresh(context);

        switch (state) {
            case TelephonyManager.CALL_STATE_RINGING: {
                DiagnosticLog.debug(TAG, "CALL_STATE_RINGING 1");
                onCallStarted2(true);
                break;
            }

            case TelephonyManager.CALL_STATE_OFFHOOK: {
                DiagnosticLog.debug(TAG, "CALL_STATE_OFFHOOK 1");

                // OFFHOOK starts an outgoing call only when coming from idle. If previousState is
                // RINGING, the incoming call was already started and is not started again.
                if (previousState == TelephonyManager.CALL_STATE_IDLE) {
                    onCallStarted2(false);
                }
                break;
            }

            case TelephonyManager.CALL_STATE_IDLE: {
                DiagnosticLog.debug(TAG, "Destroyed from CALL_STATE_IDLE");
                // The overlay is closed before the end-of-call work so it is not left over the
                // aftercall screen.
                wicController.destroy(true, "CALLSTATE IDLE");
                long callHangupTimeInMs = System.currentTimeMillis();
                // The duration is measured from the time PhoneStateData recorded at call
                // initiation to now. For example, 65000 ms means the call lasted one minute and
                // five seconds.
                long callLength = callHangupTimeInMs - phoneStateData.getTimeWhenCallWasInitiated();
                if (phoneStateData.isIncoming()) {
                    // incoming call
                    DiagnosticLog.debug(TAG, "CALL_STATE_IDLE 1");

                    // An incoming call that went through OFFHOOK was answered, so it counts as
                    // completed whatever its length.
                    if (previousState == TelephonyManager.CALL_STATE_OFFHOOK) {
                        DiagnosticLog.debug(TAG, "CALL_STATE_IDLE 2");

                        phoneStateData.setCallDuration(callLength);

                        phoneStateData.setCallCompleted(true);
                    } else {
                        DiagnosticLog.debug(TAG, "CALL_STATE_IDLE 3      previousState = " + previousState + ",     " +
                                "callLengthInMs = " + callLength + ",   phoneNumber=" + phoneStateData.getRawPhoneNumber());
                        // An incoming call that never reached OFFHOOK and has no number counts as
                        // completed only after at least 10000 ms, for example 12000 ms gives true
                        // and 4000 ms gives false. With a number it is never completed.
                        if (phoneStateData.getRawPhoneNumber() == null || phoneStateData.getRawPhoneNumber().isEmpty()) {
                            DiagnosticLog.debug(TAG, "CALL_STATE_IDLE 3 number is null");
                            phoneStateData.setCallDuration(callLength);
                            if (callLength >= 10000) {
                                phoneStateData.setCallCompleted(true);
                            } else {

                                phoneStateData.setCallCompleted(false);
                            }
                        } else {

                            phoneStateData.setCallCompleted(false);
                        }
                    }
                } else {
                    //outcoming call
                    DiagnosticLog.debug(TAG, "CALL_STATE_IDLE 4");
                    // An outgoing call counts as completed only when it was off-hook and lasted
                    // strictly longer than the configured constant. With a constant of 5000 ms, a
                    // call of exactly 5000 ms is not completed.
                    if (previousState == TelephonyManager.CALL_STATE_OFFHOOK) {
                        DiagnosticLog.debug(TAG, "CALL_STATE_IDLE 5");
                        phoneStateData.setCallDuration(callLength);

                        phoneStateData.setCallCompleted(callLength > clientConfig.getCompletedCallTimeConstantMs());
                    }
                }

                // Only used to make the diagnostic lines readable. Durations are formatted as
                // times of day with this pattern.
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss.SSS", Locale.US);
                String logtext = null;
                if (phoneStateData.isIncoming()) {
                    logtext = "incoming completed call: " + phoneStateData.isPickedUp() + " because " + (phoneStateData.isPickedUp() ? "call was picked up" : "call was refused");

                } else {
                    logtext = "outgoing completed call: " + phoneStateData.isPickedUp() + " because "
                            + sdf.format(callLength) +
                            " > " + sdf.format(clientConfig.getCompletedCallTimeConstantMs());

                }

                // Print diagnostics about the call
                DiagnosticLog.info(TAG, "PhoneStateData.getTimeWhenCallWasInitiated(): " + sdf.format(phoneStateData.getTimeWhenCallWasInitiated()) + "\n" +
                        "PhoneStateReceiver callHangupTimeInMs: " + sdf.format(callHangupTimeInMs) + "\n" +
                        "clientConfig.getCompletedCallTimeConstantMs(): " + sdf.format(clientConfig.getCompletedCallTimeConstantMs()) + "\n" +
                        "CallLength without reading the log: " + sdf.format(callLength) + "\n" +
                         logtext);
                // getCallTime is multiplied by 1000 to compare with the millisecond duration. For
                // example, a call time of 30 stores an event only for calls longer than 30000 ms.
                if (callLength > clientConfig.getCallTime() * 1000)
                {
                    saveUnknownCallEvent(phoneStateData.getRawPhoneNumber());
                }
                DiagnosticLog.debug(TAG, "CALL_STATE_IDLE 6 previousState=" + previousState + ", state=" + state);
                // Both the local and the shared state are set to idle before onCallEnded, because
                // startAftercallActivity only launches the activity while the shared state is
                // IDLE.
                previousState = state;
                phoneStateData.setCurrentState(state);
                onCallEnded();

                break;
            }
        }
    }

    /**
     * Runs the common end-of-call work (timestamp, ad reload, closing the WIC) and then picks the
     * aftercall path: immediate launch, launch after a search, or no launch.
     */
    private void onCallEnded()
    {
        DiagnosticLog.debug(TAG, " call ended");

        phoneStateData.setCallEndTime(System.currentTimeMillis());
        saveInvestigationTime("INVESTIGATION_KEY_LATEST_CALL_END");
        DiagnosticLog.debug(TAG, "blocked " + phoneStateData.isBlocked());

        // The ad is reloaded only when shouldLoadAd returns false.
        if (!ServiceLocator.getAdManager().shouldLoadAd())
        {
            DiagnosticLog.debug(TAG, "Reloading ad on call ended");

            // From Lollipop on, loading is scheduled as a job. Older devices start the service
            // with a numeric call state of 2 for incoming and 3 for outgoing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                AdLoadingJobService.scheduleAdLoadingJob(context, "END_CALL_INTENT");
            } else {
                int callState;
                if (phoneStateData.isIncoming()) {
                    callState = 2;
                } else {
                    callState = 3;
                }

                AdLoadingService.startWithCallState(context, callState, "END_CALL_INTENT");
            }
        }

        StatsReceiver.broadCastIdleEnd(context);

        // Recording is ended before the WIC is destroyed, so the controller stops it while the
        // overlay still exists.
        wicController.endRecording();
        wicController.destroy(true, "CALLSTATE onCallEnded");

        String phoneNumber = phoneStateData.getRawPhoneNumber();

        DiagnosticLog.debug(TAG, "PhoneStateData.phoneNumber: : " + phoneNumber);

        // The emergency-number check runs before any aftercall decision, so such calls only
        // produce a no-show event.
        if (PhoneNumbers.isNumberInMcc(CalldoradoApplication.getInstance(context).getMcc(context), phoneNumber)) {
            DiagnosticLog.warn(TAG, "Emergency number detected...returning");
            StatsReceiver.broadCastNoShow(context, "completedcallincomingphonebookunknownnoshow");
            return;
        }

        // The flag only covers one call. It is cleared as it is read, so the next call is not
        // suppressed.
        if (clientConfig.isPreventAcIfBlocked()) {
            DiagnosticLog.debug(TAG, "Number is blocked in phoneStateData...returning");
            clientConfig.setPreventAcIfBlocked(false);
            StatsReceiver.broadCastNoShow(context, "completedcallincomingphonebookunknownnoshow");
            return;
        }

        // Recording is turned off for later calls once this call's recording has ended.
        if(phoneStateData.isRecordingActive())
        {
            phoneStateData.setRecordingActive(false);
            CallRecordingManager.getInstance(context).setEnabled(false);
        }

        // In delayed-response mode a known contact uses the search stored now. An unknown number
        // clears the old search, opens the aftercall screen at once and requests a new search 7
        // seconds later.
        if (clientConfig.getDelayedResponseMode() && clientConfig.isQwcbEnabled())
        {
            boolean contactExists = ContactApi.getApi().getContact(context, phoneNumber) != null;

            if (contactExists)
            {
                DiagnosticLog.debug(TAG, "Search contact");
                Search search = clientConfig.getSearch();
                if (search == null)
                {
                    startAftercallActivity("onCallEndedCommFailure");
                } else {

                    onSearchResultReady(search);
                }
            }
            else
            {
                clientConfig.setSearch(null);

                // Handler() with no arguments binds to the looper of the calling thread, so this
                // path must run on a thread that has one.
                new Handler().postDelayed(() ->
                {
                    requestSearch(phoneNumber);
                }, 7000);
                startAftercallActivity("onCallEndedBeforeResponse");
            }
        }
        else
        {
            // searchActive is an inherited flag. While it is set, the aftercall opens without
            // waiting for the server response.
            if (searchActive) {
                DiagnosticLog.debug(TAG, "Search active ");

                startAftercallActivity("onCallEndedBeforeResponse");
            }
            else {
                DiagnosticLog.debug(TAG, "Search received");

                Search search = clientConfig.getSearch();
                if (search == null)
                {
                    // With no search, a contact already resolved for this call opens the aftercall
                    // only if contacts are enabled in the settings. If no contact was resolved, it
                    // is treated as a communication failure.
                    if(ContactApi.getApi().getHasContactBeenSet())
                    {
                        if(currentSetting.isContactEnabled())
                        {
                            startAftercallActivity("onCallEndedContactsEnabled");
                        }
                        else
                        {
                            DiagnosticLog.debug(TAG, "onCallEnded: Contacts disabled...not starting aftercall");
                        }
                    }
                    else
                    {
                        startAftercallActivity("onCallEndedCommFailure");
                    }
                } else {
                    onSearchResultReady(search);
                }
            }
        }

        DiagnosticLog.debug(TAG, "onCallEnded: " + phoneStateData.toString());
    }

    /**
     * Searches as outgoing when PhoneStateData marks the call as not incoming.
     */
    private void requestSearch(final String phoneNumber)
    {
        SearchRequester.startSearch(context, phoneNumber, !phoneStateData.isIncoming());
    }

    /**
     * Stores the current wall-clock time under the given key in a private preferences file. apply
     * writes it in the background, so the value is not on disk when this returns.
     */
    private void saveInvestigationTime(String key)
    {
        SharedPreferences prefs = context.getSharedPreferences("investigation_prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = prefs.edit();
        ed.putLong(key, System.currentTimeMillis());
        ed.apply();
    }

    /**
     * Resets per-call state, handles blocking for incoming calls, schedules ads, and then shows
     * the WIC and starts the search when a client id and handshake are set.
     */
    @SneakyThrows
    private void onCallStarted2(final boolean isIncoming)
    {
        DiagnosticLog.debug(TAG, "onCallStarted()    isIncoming = " + isIncoming);
        phoneStateData.setCallStartTime(System.currentTimeMillis());

        StatsReceiver.broadCastRinging(context);
        // These resets stop data from the previous call leaking into this one: the stored search,
        // the search key, the duration and the resolved contact are all cleared before any new
        // lookup.
        clientConfig.setLastCallCommitted(System.currentTimeMillis());
        clientConfig.setWillWaitForSms(0);
        clientConfig.setSearch(null);
        phoneStateData.setLastSearchKey(null);
        phoneStateData.setCallDuration(0);
        clientConfig.setLastAftercallTime(System.currentTimeMillis());
        searchActive = false;
        ContactApi.getApi().setContact(null, false, TAG);
        phoneStateData.setIncoming(isIncoming);

        // When the call log can be read, it is loaded in the background to recover a number the
        // broadcasts did not deliver.
        if (OverlayPermission.hasPermission(context, Manifest.permission.READ_CALL_LOG))
        {
            CallRecordingManager callRecordingManager = CallRecordingManager.getInstance(context);
            callRecordingManager.loadCallLog(new CallbackHandler(new CallbackListener()
            {
                @Override
                public final void onThreadWorkFinished(Object result)
                {
                    DiagnosticLog.debug(TAG, "onThreadWorkFinished()");
                    if (result instanceof CallLogObject)
                    {
                        String number = ((CallLogObject) result).getNumber();
                        DiagnosticLog.debug(TAG, "number = " + number + (TextUtils.isEmpty(number) ? "" : ",      Math.signum(Long.valueOf(number) = " + Math.signum(Long.valueOf(number))));
                        // The call-log number is used only when no number has arrived by the time
                        // the load finishes, so a broadcast number always wins.
                        if (!TextUtils.isEmpty(number) && TextUtils.isEmpty(phoneStateData.getRawPhoneNumber())) {
                            // Only positive numeric values pass. For example "4512345678" gives 1,
                            // while "0" gives 0 and is rejected as well.
                            if (Math.signum(Long.valueOf(number)) == 1)// hidden number results in -1
                            {
                                DiagnosticLog.debug(TAG, "Doing post-search with " + number);
                                phoneStateData.setPhoneNumber(number);
                                boolean contactExists = ContactApi.getApi().getContact(context, number) != null;

                                if (contactExists)
                                {
                                    // A contact match builds the search locally and broadcasts it
                                    // without any server request.
                                    Search search = Search.fromContact(context, number, number);
                                    clientConfig.setSearch(search);
                                    Search.sendSearchBroadcast(context);
                                }
                                else
                                {
                                    SearchRequester.startSearch(context, number, !phoneStateData.isIncoming());
                                }
                        }
                            else
                            {
                                DiagnosticLog.warn(TAG, "onThreadWorkFinished: number is hidden");
                            }
                        }
                    }                }
            }));
        }

        if (isIncoming)
        {
            String phoneNumberWithoutPrefix = phoneStateData.getRawPhoneNumber();

            // Uses the same reflection lookup as the outgoing path, and the same rethrow rules
            // apply.
            Context localContext = context;
            String reflectedValue;
            try
            {
                byte first = cipherBytes[38];
                byte second = first;
                Class<?> cls = Class.forName(decodeString(first, second, (byte) (second + 1)));
                byte seed = (byte) (scrambleSeed & 5);
                reflectedValue = (String) cls.getMethod(decodeString(seed, seed, cipherBytes[38]), null).invoke(localContext, null);
            }
            catch (Throwable th)
            {
                Throwable cause = th.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw th;
            }

            // Once activation is confirmed, every incoming call goes to the blocker. Otherwise the
            // block mode decides.
            if (CiaActivationChecker.isActivated(reflectedValue))
            {
                DiagnosticLog.debug(TAG, "CIA activated");

                CallBlocker.handleIncomingCall(context, phoneStateData, phoneNumberWithoutPrefix);
            }
            else
            {
                int blockingMode = clientConfig.getBlockMode();
                if (blockingMode != 0)
                {
                    // Mode 2 always checks for a block, mode 1 checks only when blocking is
                    // activated, and mode 0 never checks.
                    if (blockingMode == 2
                            || blockingMode == 1 && clientConfig.isBlockingActivated())
                    {
                        DiagnosticLog.debug(TAG, "Checking block");
                        CallBlocker.handleIncomingCall(context, phoneStateData, phoneNumberWithoutPrefix);
                    }
                }
            }
            // In blocking-only mode the call ends here after blocking, with no ad loading, WIC or
            // search.
            if (blockingButNotCdoActivated)
            {
                StatsReceiver.broadCastNoShow(context, "completedcallincomingphonebookunknownnoshow");
                return;
            }

        }

        if (Build.VERSION.SDK_INT >= 23)
        {
            AdLoadingJobService.scheduleAdLoadingJob(context, "START_CALL_INTENT");
        }
        else
        {
            int callState;
            if (isIncoming)
            {
                callState = 2;
            }
            else {
                callState = 3;
            }
            AdLoadingService.startWithCallState(context, callState, "START_CALL_INTENT");
        }
        saveInvestigationTime("INVESTIGATION_KEY_LATEST_CALL_START");

        // Threads left from an earlier call would push that call's search onto the new WIC, so the
        // pool is emptied before new threads are started.
        if (!threadPool.isEmpty())
        {
            DiagnosticLog.info(TAG, "Emptying pool containing = " + threadPool.describe());
            threadPool.removeAll(threadPool);
        }

        // A client id of "0" or a disabled handshake skips the WIC and the search. Control then
        // goes to intermediateInit.
        if (clientConfig.getClid().compareTo("0") != 0 && clientConfig.isHandshakeEnabled())
        {
            String phoneNumber = PhoneNumbers.normalizeNumber(phoneStateData.getRawPhoneNumber());

            if (PhoneNumbers.containsDigit(phoneNumber))
            {
                if (!PhoneNumbers.isNumberInMcc(CalldoradoApplication.getInstance(context).getMcc(context), phoneNumber))
                {
                    DiagnosticLog.debug(TAG, " Phonenumber is valid " + phoneNumber);

                    // The contact check decides both whether a server search is needed and which
                    // WIC setting, contacts or non-contacts, applies.
                    boolean contactExists = ContactApi.getApi().getContact(context, phoneNumber) != null;

                    if (!contactExists)
                    {
                        if (clientConfig.isDemoMode())
                        {
                            // Demo mode does not use the network. It sends a built-in response
                            // after 1500 ms instead.
                            new Handler().postDelayed(this::sendDemoResponse, 1500);
                        }
                        else
                        {
                            DiagnosticLog.debug(TAG, "Started call generate search");

                            if (clientConfig.getSearch() == null)
                            {
                                SearchRequester.startSearch(context, phoneNumber, !phoneStateData.isIncoming());
                            }
                        }
                    }

                    numberRecorder.recordNumber(phoneNumber);

                    boolean isWicEnabled = currentSetting.isWic();
                    boolean isWicInContactsEnabled = currentSetting.isWicInContacts();
                    CallRecordingManager callRecordingManager = CallRecordingManager.getInstance(context);

                    if (contactExists)
                    {
                        if (isWicInContactsEnabled) {

                            if (callRecordingManager.isEnabled() && callRecordingManager.isActive()) {
                                DiagnosticLog.debug(TAG, "Setting data for Call recording feature, 1: phone = " + phoneStateData.getRawPhoneNumber());
                                wicController.setCallRecordingData(phoneStateData.getRawPhoneNumber());
                            }

                            DiagnosticLog.debug(TAG, "Creating WIC contact");
                            Search search = Search.fromContact(context, phoneNumber, phoneStateData.getRawPhoneNumber());
                            wicController.create(context, isIncoming, callRecordingManager.isAllowed(), callRecordingManager.isActive());

                            // Put the raw number on the first phone of the contact
                            if (Search.hasItems(search) && search.getItems().get(0).hasPhones())
                            {
                                // The contact's first phone gets the raw number as received, so
                                // the WIC shows the number as it was delivered rather than in its
                                // normalized form.
                                search.getItems().get(0).getPhones().get(0).setRawNumber(phoneStateData.getRawPhoneNumber());
                            }

                            if (search != null)
                            {
                                DiagnosticLog.info(TAG, "onCallStarted search = " + search.toString());
                            }

                            // The reply is set before the WIC is made visible and its timer is
                            // started.
                            wicController.setWICReply(search);
                            wicController.setWICVisible();
                            wicController.startWICTimer();
                        }
                    }
                    else
                    {
                        if (isWicEnabled)
                        {
                            if (callRecordingManager.isEnabled() && callRecordingManager.isActive()) {
                                DiagnosticLog.debug(TAG, "Setting data for Call recording feature, 2: phone = " + phoneNumber);
                                wicController.setCallRecordingData(phoneStateData.getRawPhoneNumber());
                            }

                            DiagnosticLog.debug(TAG, "Creating WIC non contact");
                            wicController.create(context, isIncoming, callRecordingManager.isAllowed(), callRecordingManager.isActive());

                            // While a search is running, the WIC first shows the number as a
                            // status line.
                            if (searchActive)
                            {
                                wicController.setStatus(phoneNumber, phoneNumber);
                            }

                            try
                            {
                                // Same waiting thread as in the second-broadcast path: once
                                // searchLock is free it puts the search onto the WIC, unless the
                                // call is already idle.
                                InterruptibleThread iThread = new InterruptibleThread("showServerSearchOnWic")
                                {
                                    @Override
                                    protected final void runTask(){
                                        DiagnosticLog.info(TAG, getThreadName() + " runner threadpool = " + threadPool.describe());
                                        synchronized (searchLock) {
                                            if (phoneStateData.getCurrentState() != TelephonyManager.CALL_STATE_IDLE)
                                            {
                                                new Handler(context.getMainLooper())
                                                        .post(() -> {
                                                            setSearchOnWic();
                                                        });
                                            }
                                            else {
                                                DiagnosticLog.debug(TAG, "Not setting serverresponse on WIC since the phonestate is now IDLE");
                                            }
                                        }

                                        threadPool.remove(this);
                                    }

                                    @Override
                                    protected final void onInterrupted() {
                                        DiagnosticLog.info(TAG, getThreadName() + " interrupter threadpool = " + threadPool.describe());
                                        threadPool.remove(this);
                                    }
                                };

                                threadPool.add(iThread);
                                iThread.start();
                            }
                            catch (OutOfMemoryError e)
                            {
                                e.printStackTrace();
                                DiagnosticLog.warn(TAG, "Exception e = " + e.getMessage());
                            }
                        }
                        else
                        {
                            DiagnosticLog.warn(TAG, "!!! Wic is disabled in ScreenConfig !!!");
                        }
                    }
                }
                else
                {
                    DiagnosticLog.debug(TAG, "Emergenzy number. Number is = " + phoneNumber);
                }
            }

            else
            {
                // A number with no digits, such as a hidden caller, gets a WIC with an empty
                // search, so the overlay appears without a lookup.
                final boolean isWicEnabled = currentSetting.isWic();
                DiagnosticLog.debug(TAG, "Not valid number. Number is = " + phoneNumber);
                final boolean isWicInContactsEnabled = currentSetting.isWicInContacts();
                CallRecordingManager callRecordingManager = CallRecordingManager.getInstance(context);
                if (isWicEnabled)
                {
                    if (callRecordingManager.isEnabled() && callRecordingManager.isActive())
                    {
                        DiagnosticLog.debug(TAG, "Setting data for Call recording feature, 1: phone = " + phoneStateData.getRawPhoneNumber());
                        wicController.setCallRecordingData(phoneStateData.getRawPhoneNumber());
                    }
                    DiagnosticLog.debug(TAG, "Creating WIC for hidden, or no-number");
                    wicController.create(context, isIncoming, callRecordingManager.isAllowed(), callRecordingManager.isActive());
                    wicController.setWICReply(Search.createEmpty());
                    wicController.setWICVisible();
                    wicController.startWICTimer();
                }
            }
        }
        else
        {
            DiagnosticLog.debug(TAG, " Clid = " + clientConfig.getClid() + ", handshake = " + clientConfig.isHandshakeEnabled());
            CalldoradoPermissionHandler.intermediateInit(context, null);
        }

        DiagnosticLog.debug(TAG, "onCallStarted: " + phoneStateData.toString());
    }


    /**
     * Builds a fixed one-item business result, sets it on the WIC when a controller exists, and
     * dispatches it through ResultDispatcher as the only result.
     */
    private void sendDemoResponse()
    {
        ResultDispatcher rd = new ResultDispatcher(context);

        Search demoSearch = new Search();
        demoSearch.setResultCode(0);
        Item demoItem = new Item();
        demoItem.setId("0");
        demoItem.setType("business");
        demoItem.setDatasourceId("de-dastelefonbuch");
        demoItem.setDefaultRating();
        demoItem.setRatingEnabled(true);
        demoItem.setName("Demo Pizza");
        demoItem.setTbContact(true);
        ArrayList<Url> urls = new ArrayList<>();
        Url demoUrl = new Url();
        demoUrl.setUrl("www.demo-restaurant.example");
        urls.add(demoUrl);
        demoItem.setUrls(urls);
        ArrayList<String> categories = new ArrayList<>();
        categories.add("Pizza");
        demoItem.setCategories(categories);
        ArrayList<Address> addresses = new ArrayList<>();
        Address demoAddress = new Address();
        demoAddress.setCity("Berlin");
        demoAddress.setStreet("Musterstr.");
        demoAddress.setStreetNumber("1");
        demoAddress.setPostalCode("10115");
        demoAddress.setCountry("Germany");
        demoAddress.setCountryCode("de");
        addresses.add(demoAddress);
        demoItem.setAddresses(addresses);
        ArrayList<Phone> phones = new ArrayList<>();
        Phone phone = new Phone();
        phone.setRawNumber("1111");
        phone.setType("business");
        phones.add(phone);
        demoItem.setPhones(phones);
        ArrayList<Email> emails = new ArrayList<>();
        Email email = new Email();
        email.setAddress("info@demo-restaurant.example");
        email.setType("unknown");
        emails.add(email);
        demoItem.setEmails(emails);
        ArrayList<Item> items = new ArrayList<>();
        items.add(demoItem);
        demoSearch.setItems(items);
        if (wicController != null)
        {
            wicController.setWICReply(demoSearch);
        }
        List<Object> allResults = new ArrayList<>();
        allResults.add(demoSearch);

        // Only the results list is filled. The other two arguments are null.
        rd.dispatch(null, allResults, null);
        DiagnosticLog.debug(TAG, "BROADCASTING DEMO RESPONSE");
    }

    /**
     * Does nothing when ClientConfig holds no search. The WIC is shown only once there is
     * something to display.
     */
    private void setSearchOnWic()
    {
        Search search = clientConfig.getSearch();
        if (search != null)
        {
            DiagnosticLog.info(TAG, "setSearchOnWic search = " + search.toString());
            // Must check if we got an empty search object
            if (Search.getFirstItem(search) == null)
            {
                // A search with no items shows the localized private-number label together with
                // the raw number.
                wicController.setStatus(Localization.forDeviceLocale(context).privateNumberLabel, phoneStateData.getRawPhoneNumber());
            }
            else
            {
                wicController.setWICReply(search);
            }
            wicController.setWICVisible();
            wicController.startWICTimer();
        }
    }

    /**
     * Opens the aftercall for an unknown number only when the unknown-caller setting is on and the
     * number is not in the no-show list.
     */
    private void startUnknownActivity(String from, Search search) {
        //Start unknown caller
        DiagnosticLog.debug(TAG, "startUnknown from: " + from);
        DiagnosticLog.debug(TAG, "shouldShowUnknown()");
        boolean show = true;

        if (currentSetting.isUnknownCaller())
        {
            EventTracker noShowList = clientConfig.getNoShowList();

            if (noShowList != null)
                for (String entry : noShowList.getEntries()) {
                    // Entries are matched to the raw number ignoring case, and the loop stops at
                    // the first match.
                    if (entry.equalsIgnoreCase(phoneStateData.getRawPhoneNumber())) {
                        show = false;
                        DiagnosticLog.warn(TAG, "Not starting activity since the number is in the no-show list...returning");
                        StatsReceiver.broadCastNoShow(context, "completedcalloutgoingphonebookunknownnoshow");
                        break;
                    }
                }
        }
        else
        {
            show = false;
        }

        if (show)
        {
            // The aftercall opens at once when a search exists, the call is idle and the result
            // code is not 101. Otherwise it opens only when the number has no digits.
            if (search != null
                    && phoneStateData.getCurrentState() == TelephonyManager.CALL_STATE_IDLE
                    && search.getResultCode() != 101)
            {
                startAftercallActivity("startUnknown");
            }
            else
            {
                if(!PhoneNumbers.containsDigit(phoneStateData.getRawPhoneNumber()))
                {
                    startAftercallActivity("startUnknown");
                }
            }
        }
        else
        {
            DiagnosticLog.warn(TAG, "Not starting unknown activity...");
        }
    }

    /**
     * Chooses whether to open the aftercall from three things: whether the number is unknown or
     * has no digits, whether the call was picked up, and whether the result came from a contact.
     * Each case is checked against its own setting.
     */
    private void onSearchResultReady(Search search) {
        String phoneNumber = phoneStateData.getRawPhoneNumber();
        boolean unknownCallerFromServer = search.isUnknownNumber();
        DiagnosticLog.debug(TAG, "unknownCallerFromServer=" + unknownCallerFromServer);

        // The contact's display name is stored for the recording feature before any decision is
        // made, so it is saved even when no aftercall opens.
        if (search.isFromContact())
        {
            String displayName = search.getDisplayName();

            CallRecordingManager cManager = CallRecordingManager.getInstance(context);
            cManager.storeContactName(phoneNumber, displayName);
        }
        // Unknown numbers and numbers without digits are routed through startUnknownActivity and
        // never reach the known-number rules below.
        if ( unknownCallerFromServer ||
                !PhoneNumbers.containsDigit(phoneNumber))
        {

            DiagnosticLog.debug(TAG, "Phonenumber is unknown");

            // A picked-up call needs both the completed-call and the unknown-caller settings. A
            // call that was not picked up needs missed-call if incoming, or no-answer if outgoing.
            if( phoneStateData.isPickedUp())
            {
                if( currentSetting.isCompletedCall())
                {
                    DiagnosticLog.debug(TAG, "Setting Unknown = " + currentSetting.isUnknownCaller());
                    if(currentSetting.isUnknownCaller())
                    {
                        DiagnosticLog.debug(TAG, "Unknown is registered      isSettingNoAnswer = " + currentSetting.isNoAnswer() + ",     isCurrentCallCompleted = " + phoneStateData.isPickedUp());

                        startUnknownActivity("NoResAct onInCompleteCallEnded", search);
                    }
                    else
                    {
                        DiagnosticLog.debug(TAG, "Not showing aftercall due to setting deactivated for unknown caller");
                    }
                }
                else
                {
                    DiagnosticLog.debug(TAG, "Not starting...settings completed off 1");
                }
            }
            else if(   (phoneStateData.isIncoming() && currentSetting.isMissedCall())
                    || (!phoneStateData.isIncoming() && currentSetting.isNoAnswer()))
            {
                startUnknownActivity("Starting unknown for incompleted missed or no answer", search);
            }
            else
            {
                DiagnosticLog.debug(TAG, "Not starting...settings off 2");
            }

            return;
        }

        if (PhoneNumbers.containsDigit(phoneNumber))
        {
            if (phoneStateData.isPickedUp())
            {
                DiagnosticLog.debug(TAG, "searchResultReady()  completed1");

                // For picked-up calls, a contact also needs the completed-call-in-contacts
                // setting, while any other number only needs completed calls to be on.
                if (!currentSetting.isCompletedCall())
                {
                    DiagnosticLog.debug(TAG, "Not showing AC. Completed call and completed call turned off in settings");
                }
                else if (search.isFromContact()) {
                    DiagnosticLog.debug(TAG, "searchResultReady()  completed5 completed call + contact");
                    if( currentSetting.isCompletedCallInContacts())
                    {
                        DiagnosticLog.debug(TAG, "searchResultReady()  completed6");

                        startAftercallActivity("isCurrentCallCompleted");
                    }
                }
                else {
                    DiagnosticLog.debug(TAG, "searchResultReady()  completed2   not a contact");
                    startAftercallActivity("isCurrentCallCompleted");
                }

                DiagnosticLog.debug(TAG, "Call completed. Incoming=" + phoneStateData.isIncoming() +
                        ",      currentSetting.isCompletedCallInContacts() = " + currentSetting.isCompletedCallInContacts() +
                        ",       currentSetting.isUnknownCaller() = " + currentSetting.isUnknownCaller());
            }
            else
            {
                // For calls that were not picked up, contacts use the missed-in-contacts or
                // no-answer-in-contacts settings, while other numbers use the plain missed-call or
                // no-answer settings.
                if (search.isFromContact())
                {
                    if (phoneStateData.isIncoming() && currentSetting.isMissedCallInContacts()
                            || !phoneStateData.isIncoming() && currentSetting.isNoAnswerInContacts())
                    {
                        DiagnosticLog.debug(TAG, "Start aftercall from in-complete call with contact\n" +
                                "Here are the params: Incoming=" + phoneStateData.isIncoming() +
                                ", currentSetting.isMissedCallInContacts=" + currentSetting.isMissedCallInContacts() +
                                ", currentSetting.isNoAnswerInContacts=" + currentSetting.isNoAnswerInContacts());
                        startAftercallActivity("inCompletedCallServerResultReceived");
                    }
                    else
                    {
                        DiagnosticLog.warn(TAG, "Not starting activity.\n" +
                                "Here are the params: Incoming=" + phoneStateData.isIncoming() +
                                ", currentSetting.isMissedCallInContacts=" + currentSetting.isMissedCallInContacts() +
                                ", currentSetting.isNoAnswerInContacts=" + currentSetting.isNoAnswerInContacts());
                        StatsReceiver.broadCastDontStartActivity(context);
                    }
                }
                else
                {
                    if (phoneStateData.isIncoming() && currentSetting.isMissedCall()
                            || !phoneStateData.isIncoming() && currentSetting.isNoAnswer())
                    {
                        DiagnosticLog.debug(TAG, "Start aftercall from in-complete call with no contact\n" +
                                "Here are the params: Incoming=" + phoneStateData.isIncoming() +
                                ", currentSetting.isMissedCallInContacts=" + currentSetting.isMissedCall() +
                                ", currentSetting.isNoAnswerInContacts=" + currentSetting.isNoAnswer());
                        startAftercallActivity("inCompletedCallServerResultReceived");

                    }
                    else
                    {
                        DiagnosticLog.warn(TAG, "Not starting activity.\n" +
                                "Here are the params: Incoming=" + phoneStateData.isIncoming() +
                                ", currentSetting.isMissedCallInContacts=" + currentSetting.isMissedCallInContacts() +
                                ", currentSetting.isNoAnswerInContacts=" + currentSetting.isNoAnswerInContacts());

                        StatsReceiver.broadCastDontStartActivity(context);
                    }
                }
            }
        }
    }

    /**
     * Last gate before the activity opens. All aftercall paths arrive here, and the checks below
     * may still stop the launch.
     */
    private void startAftercallActivity(String from) {

        DiagnosticLog.debug(TAG, "************clientConfig.getWaitForSms() = " + clientConfig.getWillWaitForSms());

        if (clientConfig != null) {
            // A value of -1 holds the aftercall while the user sends an SMS. The WIC is told the
            // aftercall was held, and the SMS path later re-enters through processIntent.
            if (clientConfig.getWillWaitForSms() == -1) {
                DiagnosticLog.debug(TAG, "halting aftercall for user to send sms");
                if (wicController != null) {
                    wicController.setAcWasBlocked();
                }
                return;
            }
        }

        if (!clientConfig.isSdkInitialized()) {
            DiagnosticLog.error(TAG, "Calldorado not initialized yet ...");
            return;
        }

        DiagnosticLog.debug(TAG, "generateIntentToActivity from = " + from);
        if (wicController != null) {
            wicController.setAcShown(true);
        }
        //Start the aftercallactivity

        if (!threadPool.isEmpty()) {
            // Pending WIC-update threads are dropped, since the aftercall screen takes over from
            // the overlay.
            DiagnosticLog.info(TAG, "Emptying pool 2 containing = " + threadPool.describe());
            threadPool.removeAll(threadPool);
        }

        Intent i = new Intent(context, CallerIdActivity.class);
        i.putExtra("from", "generateIntentToActivity");
        // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a non-activity context. The
        // other flags keep the screen out of recents and reuse an existing instance.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_FROM_BACKGROUND);

        CalldoradoApplication app = CalldoradoApplication.getInstance(context.getApplicationContext());
        // This local variable shadows the field and reads the application's PhoneStateData
        // instance directly.
        PhoneStateData phoneStateData = app.getPhoneStateData();
        int currentState = phoneStateData.getCurrentState();

        // The activity opens only while the phone is idle. Any other state only reports that the
        // activity was not started.
        if (currentState == TelephonyManager.CALL_STATE_IDLE) {
            try {
                DiagnosticLog.debug(TAG, "Starting calleridactivity");
                StatsReceiver.broadCastStartActivity(context);
                context.startActivity(i);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            StatsReceiver.broadCastDontStartActivity(context);
            DiagnosticLog.debug(TAG, "Skipping start of activity");
        }
    }
    /**
     * Stores a phone-call event for the unknown screen with a UTC timestamp.
     */
    private void saveUnknownCallEvent(String phonenumber)
    {
        // DATE_FORMAT is a shared static formatter. Its time zone is set to UTC on every call so
        // the stored date never depends on the device zone.
        EventModel.DATE_FORMAT.setTimeZone(TimeZone.getTimeZone("UTC"));
        Calendar cal = Calendar.getInstance();
        String date = EventModel.DATE_FORMAT.format(cal.getTime());
        EventModel.Screen screen = EventModel.Screen.UNKNOWN;

        DatabaseManager.getInstance(context)
                .insertEvent(new EventModel(screen,
                        false,
                        false,
                        false,
                        EventModel.Action.PHONECALL,
                        date,
                        "unknown",
                       phonenumber));
    }

    /// CIA

    private static byte[] cipherBytes;

    /**
     * Only used after masking with 5, to produce the seed passed to decodeString.
     */
    private static int scrambleSeed;

    private static void initLookupTable()
    {

        // @formatter:off		
		cipherBytes = new byte[]
		{
            99, 123, -93, 8, -21, 2, -22, -5,
            -2, -3, 46, -61, -20, -7, -14, 7,
            -17, -14, 62, -29, -52, -7, -14,
            7, -27, -4, -6, -23, 28, -25, -10,
            -16, 2, -14, -6, 15, -27, -20, 0  
		};
		// @formatter:on

        scrambleSeed = 163;
    }

    // Rebuilds an obfuscated string from the lookup table
    private static String decodeString(short offset, int start, byte length)
    {
        // The output length comes from the length argument: for example, 2 gives 2 * 9 + 14 = 32
        // bytes.
        int size = length * 9 + 14;
        // The table position comes from the offset argument, so each offset value reads a separate
        // run of the table.
        int index = offset * 22 + 4;
        byte[] table = cipherBytes;
        // The first output byte comes from the start argument alone.
        int current = start * 6 + 97;
        byte[] decoded = new byte[size];

        decode:
        {
            int written;
            int delta;
            // With no table, the run starts from the index value and uses the computed start as
            // the first step, and no first byte is written up front.
            if (table == null)
            {
                written = 0;
                delta = current;
                current = index;
            }
            else
            {
                written = 0;
                decoded[written++] = (byte) current;
                // Stops as soon as the buffer is full, which also covers a size of one.
                if (written == size)
                {
                    break decode;
                }
                delta = table[index];
            }

            while (true)
            {
                index++;
                // Each byte is the previous byte minus the current table entry minus 8, and the
                // cast to byte keeps only its low eight bits.
                current = current - delta - 8;
                decoded[written++] = (byte) current;
                if (written == size)
                {
                    break;
                }
                delta = table[index];
            }
        }
        // This String constructor builds each char from a high byte of 0 and the unsigned value of
        // each byte, so every byte becomes one char from 0 to 255.
        return new String(decoded, 0);
    }
}
