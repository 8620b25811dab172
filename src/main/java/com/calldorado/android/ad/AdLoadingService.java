/*
 * Keeps an in-memory ad buffer topped up by running ad waterfalls on demand. Each start command
 * maps its intent action to a load trigger, checks the premium flag and how full the buffer is,
 * then starts either an AdLoader or, with no connection, a network poll that calls back into
 * onConnectivityChanged to retry. Finished loads arrive in onAdLoadingFinished, which adds the
 * result to the buffer, notifies CallerIdActivity by local broadcast and, for load type 4, arms an
 * alarm that restarts the service with TIMER_INTENT. When isQwcbEnabled is true, it also records
 * network events and exposes them to bound clients through LocalBinder.
 */
package com.calldorado.android.ad;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;


import app.consent.DebugEvent;
import app.consent.NetworkListener;
import app.consent.NetworkModelList;

import com.calldorado.stats.StatsReceiver;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.DiagnosticLog;
import com.calldorado.android.NetworkCallback;
import com.calldorado.android.NetworkPollTask;
import com.calldorado.android.ui.CallerIdActivity;
import com.calldorado.android.ui.debugDialogItems.DebugDialogUtils;
import com.calldorado.util.AppIconLoader;

import java.util.UUID;

/**
 * Service that runs the ad waterfall and keeps the ad buffer filled.
 */
public class AdLoadingService extends Service implements AdLoadingCallbacks.AdLoadingListener, NetworkCallback {

    public static final String TAG = AdLoadingService.class.getSimpleName();
    private final IBinder binder = new LocalBinder();
    private CalldoradoApplication app;
    private int defaultState = START_NOT_STICKY;

    /**
     * Trigger for the next waterfall. onStartCommand overwrites it only for recognised actions, so
     * END_CALL_INTENT, unknown actions and null intents reuse the previous value, which starts as
     * RECOVERED.
     */
    private AdResultSet.LoadTrigger trigger = AdResultSet.LoadTrigger.RECOVERED;
    private int startId = 0;
    private ClientConfig clientConfig;
    private NetworkPollTask adLoaderTask;
    /**
     * Number of waterfalls started by startWaterfall and not yet reported through
     * onAdLoadingFinished. It only grows when a network is available at start.
     */
    private int activeWaterfalls = 0;
    private NetworkListener networkListener;
    /**
     * Network debug events, loaded lazily from DebugDialogUtils storage and appended to by the
     * default network callback.
     */
    private NetworkModelList debugEvents;
    /**
     * Set once the default network callback is registered, so repeated start commands and
     * refreshNetworkCallback never register a second one.
     */
    private boolean defaultCallbackSet = false;
    private ConnectivityManager.NetworkCallback defaultNetworkCallback;

    @Override
    public void onCreate() {
        super.onCreate();

        // Cached for the service's lifetime; onStartCommand refetches clientConfig on each start,
        // but app stays as set here.
        app = CalldoradoApplication.getInstance(this);
        clientConfig = app.getClientConfig();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Starts the service with the given action, which onStartCommand maps to a load trigger.
     * Failures from startService, such as the platform refusing a background start, are only
     * printed.
     */
    public static void start(Context context, String action) {
        Intent intent = new Intent(context, AdLoadingService.class);
        intent.setAction(action);
        try {
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Same as start, but also stores the call state under the CALL_STATE extra.
     */
    public static void startWithCallState(Context context, int callState, String action) {
        Intent intent = new Intent(context, AdLoadingService.class);
        intent.setAction(action);
        intent.putExtra("CALL_STATE", callState);
        try {
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs one waterfall with the current trigger, or falls back to polling for connectivity. The
     * poll task gets this service as its NetworkCallback, so onConnectivityChanged(true) comes
     * back here.
     */
    private void startWaterfall() {
        if (AppIconLoader.isNetworkAvailable(this)) {
            DiagnosticLog.debug(TAG, "loadAd started with network from " + trigger.toString());

            if (clientConfig.isQwcbEnabled()) {
                LocationHelper.triggerBusinessBottomAd(this);
            }

            // Incremented before the loader is created, so the count already includes this run by
            // the time onAdLoadingFinished decrements it.
            activeWaterfalls++;
            DiagnosticLog.debug(TAG, "activeWaterfalls=" + activeWaterfalls);

            // Records which trigger started the latest waterfall and when, overwriting the
            // previous run's values.
            SharedPreferences sp = getSharedPreferences("investigation_prefs", MODE_PRIVATE);
            SharedPreferences.Editor ed = sp.edit();
            ed.putString("INVESTIGATION_KEY_TRIGGER_NAME", trigger.toString());
            ed.putLong("INVESTIGATION_KEY_TRIGGER_TIME_START", System.currentTimeMillis());
            ed.apply();
            // Debug bookkeeping: marks the waterfall as running and tells listeners of
            // AD_DEBUG_BROADCAST_ACTION to refresh. AdWaterfall clears the running flag when the
            // walk ends.
            if (clientConfig.isQwcbEnabled()) {
                clientConfig.setWaterfallRunning(true);
                clientConfig.setLastWaterfallStatus("Running...");
                clientConfig.setWaterfallLastStart(System.currentTimeMillis());

                Intent waterfallIntent = new Intent("AD_DEBUG_BROADCAST_ACTION");
                LocalBroadcastManager.getInstance(
                        getApplicationContext()).sendBroadcast(waterfallIntent);
            }

            // The loader is not kept. This service is passed as its listener, and the trigger is
            // fixed at the value it has at this point.
            new AdLoader3(this, this, trigger);

        } else {
            DiagnosticLog.debug(TAG, "loadAd no network - starting exponential network poll thread");
            startNetworkPoll();
        }
    }

    /**
     * Each start sets the trigger, stores the start id, stops for premium users, registers debug
     * network tracking and then decides whether to load. The returned mode is sticky only for load
     * type 4, so only in that mode does the system restart the service after killing it.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        String action = null;
        if (intent != null && intent.getAction() != null) {
            action = intent.getAction();
            // Only recognised actions change trigger; any other action keeps the value from the
            // previous start.
            if ("REBOOT_INTENT".equals(action)) {
                trigger = AdResultSet.LoadTrigger.REBOOT;
            } else if ("INIT_SDK_INTENT".equals(action)) {
                trigger = AdResultSet.LoadTrigger.INIT_SDK;
            } else if ("UPGRADE_INTENT".equals(action)) {
                trigger = AdResultSet.LoadTrigger.UPGRADE;
            } else if ("TIMER_INTENT".equals(action)) {
                trigger = AdResultSet.LoadTrigger.TIMER;
            } else if ("START_CALL_INTENT".equals(action)) {
                trigger = AdResultSet.LoadTrigger.CALL;
            } else if ("SEARCH_INTENT".equals(action)) {
                trigger = AdResultSet.LoadTrigger.SEARCH;
            } else if (action == null || "SERVICE_RECOVERED_INTENT".equals(action)) {
                trigger = AdResultSet.LoadTrigger.RECOVERED;
            }
        }
        DiagnosticLog.debug(TAG, "onStartCommand - Start id=" + startId + ", action=" + action + ", flags=" + flags);
        this.startId = startId;

        // Refetched on every start, so config changes such as the premium flag take effect without
        // recreating the service.
        clientConfig = CalldoradoApplication.getInstance(this)
                .getClientConfig();

        // For premium users nothing is loaded, and the service is not sticky whatever the load
        // type.
        if (!clientConfig.isShowAds()) {
            DiagnosticLog.error(TAG, "Not loading ads, user is premium");
            return START_NOT_STICKY;
        }

        // Loaded before registering, so the network callbacks append to the stored events instead
        // of starting an empty list.
        if (clientConfig.isQwcbEnabled()) {
            if (debugEvents == null) debugEvents = DebugDialogUtils.loadNetworkModels(this);
            registerNetworkCallback();
        }


        // After a call, a load happens only to refill a buffer that is below its size. Unlike
        // other actions, stored no-fill results do not force a reload here.
        if ("END_CALL_INTENT".equals(action)) {
            if (AppIconLoader.isNetworkAvailable(this)) {
                if (app.getAdBuffer().size() < app.getAdBuffer().getBufferSize()) {
                    startWaterfall();
                } else {
                    String warn = "Skipping load from END_CALL_INTENT. \n currentAds=" + app.getAdBuffer().size() + ", bufferTotalSize=" + app.getAdBuffer().getBufferSize();
                    DiagnosticLog.warn(TAG, warn);
                }
            } else {
                startNetworkPoll();
            }
        } else {
            // Other actions load when the buffer has room, when it holds no-fill results, or on a
            // timer tick. Example with bufferSize 3: size 2 loads; size 3 holding a no-fill result
            // loads; size 3 with all fills and SEARCH_INTENT is skipped and logged.
            if (app.getAdBuffer().size() < app.getAdBuffer().getBufferSize() ||
                    app.getAdBuffer().containsNoFillResults() ||
                    "TIMER_INTENT".equals(action)) {
                startWaterfall();
            } else {
                String warn = "Skipping load. \n currentAds=" + app.getAdBuffer().size() + ", bufferTotalSize=" + app.getAdBuffer().getBufferSize() + ", activeWaterfalls=" + activeWaterfalls + ", containsNoFillResults=" + app.getAdBuffer().containsNoFillResults() + ", action=" + action;
                DiagnosticLog.warn(TAG, warn);

                AppIconLoader.logEvent(AdLoadingService.this, warn);
            }
        }

        // Only load type 4 keeps the service sticky; the same value gates the alarm in
        // onAdLoadingFinished and setDebugTime.
        if (clientConfig.getLoadType() == 4) return START_STICKY;
        else return START_NOT_STICKY;
    }

    /**
     * adResultSet may be null. The code treats null like a no-fill for stats, but skips the timer
     * and the listener.
     */
    @Override
    public void onAdLoadingFinished(AdResultSet adResultSet) {

        // The decrement and the buffer insertion happen before the null check, so a null result is
        // still handed to addResult.
        activeWaterfalls--;
        app.getAdBuffer().addResult(AdLoadingService.this, adResultSet);

        // The broadcast names CallerIdActivity as its component and this package, and it goes
        // through LocalBroadcastManager, so it stays inside the app process.
        final ComponentName callingActivity = new ComponentName(this, CallerIdActivity.class);
        final Intent intent = new Intent("AD_BROADCAST_ACTION");
        intent.setAction("AD_BROADCAST_ACTION");
        intent.setComponent(callingActivity);
        intent.setPackage(getPackageName());
        LocalBroadcastManager.getInstance(AdLoadingService.this).sendBroadcast(intent);


                DiagnosticLog.debug(TAG, "onAdLoadingFinished adPriorityQueue size()=" + app.getAdBuffer().size() + ", activeWaterfalls=" + activeWaterfalls);

        if (adResultSet != null) {

            // Results whose trigger is neither CALL nor SEARCH re-arm the timer. The timeout comes
            // from the result's own loadedFrom.
            if (adResultSet.getLoadedFrom() != AdResultSet.LoadTrigger.CALL && adResultSet.getLoadedFrom() != AdResultSet.LoadTrigger.SEARCH) {
                if (clientConfig.getLoadType() == 4) {
                    scheduleTimer(adResultSet.getProfileModel().getTimeout(this, adResultSet.getLoadedFrom()));
                }
            }
            DiagnosticLog.debug(TAG, "onAdResult==" + adResultSet.toString());

            // Tells the bound buffer listener that a result reached the buffer.
            if (clientConfig.isQwcbEnabled() && adStatListener != null) {
                adStatListener.onBufferIncoming();
            }

            // No-fill stats are split by whether a connection exists when the result is reported,
            // not when the load ran.
            if (!adResultSet.isFillSuccess()) {
                if (AppIconLoader.isNetworkAvailable(this)) {
                    StatsReceiver.broadcastStats(this, "waterfall_nofill_has_connection", null);
                } else {
                    StatsReceiver.broadcastStats(this, "waterfall_nofill_has_no_connection", null);
                }
            }

        } else {
            DiagnosticLog.error(TAG, "adResultSet==null - waterfall list might be empty");

            if (AppIconLoader.isNetworkAvailable(this)) {
                StatsReceiver.broadcastStats(this, "waterfall_nofill_has_connection", null);
            } else {
                StatsReceiver.broadcastStats(this, "waterfall_nofill_has_no_connection", null);
            }
        }
    }

    /**
     * Cancels any running poll first, so at most one poll task exists. The pool executor lets it
     * run alongside other AsyncTasks instead of queuing on the serial default.
     */
    private void startNetworkPoll() {

        if (adLoaderTask != null) {
            adLoaderTask.cancel(true);
        }
        adLoaderTask = new NetworkPollTask(this, this);
        adLoaderTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }


    /**
     * Arms a one-shot alarm that restarts this service with TIMER_INTENT after delay ms. The fixed
     * request code 0 with FLAG_UPDATE_CURRENT reuses a single PendingIntent, so a new call
     * replaces the pending alarm rather than adding one. Example: a delay of 60000 fires about a
     * minute later, and RTC does not wake a sleeping device.
     */
    private void scheduleTimer(long delay) {
        Intent startSelf = new Intent(AdLoadingService.this, AdLoadingService.class);
        startSelf.setAction("TIMER_INTENT");
        PendingIntent intent = PendingIntent.getService(AdLoadingService.this, 0, startSelf, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarm = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

        alarm.set(AlarmManager.RTC,
                System.currentTimeMillis() + delay,
                intent);
    }

    @Override
    public void onDestroy() {
        DiagnosticLog.info(TAG, "onDestroy");
        if (adLoaderTask != null) {
            adLoaderTask.cancel(true);
            adLoaderTask = null;
        }
        if (defaultNetworkCallback != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                connectivityManager.unregisterNetworkCallback(defaultNetworkCallback);
            }
            defaultNetworkCallback = null;
            defaultCallbackSet = false;
        }
        super.onDestroy();
    }

    /**
     * Only a restored connection starts a waterfall; false is ignored.
     */
    @Override
    public final void onConnectivityChanged(boolean connected) {
        if (connected) {
            DiagnosticLog.info(TAG, "Network restored!");

            startWaterfall();
        }
    }

    /**
     * Registers the default network callback at most once, and only on API 26 and higher, where
     * registerDefaultNetworkCallback exists. Below that level, or without a ConnectivityManager,
     * it only logs, and defaultCallbackSet stays false, so each later start tries again.
     */
    private void registerNetworkCallback() {

        if (!defaultCallbackSet) {
            if (getSystemService(Context.CONNECTIVITY_SERVICE) != null) {
                final ConnectivityManager connectivityManager = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE));

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && connectivityManager != null) {
                    defaultCallbackSet = true;
                    connectivityManager.registerDefaultNetworkCallback(defaultNetworkCallback = new ConnectivityManager.NetworkCallback() {
                        @Override
                        public void onAvailable(Network network) {
                            super.onAvailable(network);
                            DiagnosticLog.info(TAG, "onAvailable network info = " + network.toString());
                            String name = AppIconLoader.getNetworkType(AdLoadingService.this) + " Speed:" + AppIconLoader.getNetworkSpeed(AdLoadingService.this) + "Kbps";
                            DebugEvent debugEvent = new DebugEvent(UUID.randomUUID().toString(), "onAvailable", name, null, System.currentTimeMillis());

                            if (debugEvents == null) {
                                debugEvents = DebugDialogUtils.loadNetworkModels(AdLoadingService.this);
                            }

                            debugEvents.add(debugEvent);
                            DebugDialogUtils.saveNetworkModels(AdLoadingService.this, debugEvents);

                            if (networkListener != null) {
                                networkListener.onNetworkModelsUpdated(debugEvents);
                            }

                        }

                        @Override
                        public void onLosing(Network network, int maxMsToLive) {
                            super.onLosing(network, maxMsToLive);
                            DiagnosticLog.info(TAG, "onLosing network info = " + network.toString() + "\nmaxMsToLive=" + maxMsToLive);

                        }

                        @Override
                        public void onLost(Network network) {
                            super.onLost(network);
                            DiagnosticLog.info(TAG, "onLost network info = " + network.toString());
                            String name = AppIconLoader.getNetworkType(AdLoadingService.this) + " Speed:" + AppIconLoader.getNetworkSpeed(AdLoadingService.this) + "Kbps";
                            DebugEvent debugEvent = new DebugEvent(UUID.randomUUID().toString(), "onLost", name, null, System.currentTimeMillis());

                            if (debugEvents == null) {
                                debugEvents = DebugDialogUtils.loadNetworkModels(AdLoadingService.this);
                            }

                            debugEvents.add(debugEvent);
                            DebugDialogUtils.saveNetworkModels(AdLoadingService.this, debugEvents);

                            if (networkListener != null) {
                                networkListener.onNetworkModelsUpdated(debugEvents);
                            }
                        }

                        @Override
                        public void onUnavailable() {
                            super.onUnavailable();
                            DiagnosticLog.info(TAG, "onUnavailable");

                            String name = AppIconLoader.getNetworkType(AdLoadingService.this) + " Speed:" + AppIconLoader.getNetworkSpeed(AdLoadingService.this) + "Kbps";
                            DebugEvent debugEvent = new DebugEvent(UUID.randomUUID().toString(), "onUnavailable", name, null, System.currentTimeMillis());

                            if (debugEvents == null) {
                                debugEvents = DebugDialogUtils.loadNetworkModels(AdLoadingService.this);
                            }

                            debugEvents.add(debugEvent);
                            DebugDialogUtils.saveNetworkModels(AdLoadingService.this, debugEvents);

                            if (networkListener != null) {
                                networkListener.onNetworkModelsUpdated(debugEvents);
                            }
                        }

                        @Override
                        public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
                            super.onCapabilitiesChanged(network, networkCapabilities);
                            DiagnosticLog.info(TAG, "onCapabilitiesChanged network info = " + network.toString() + "\nnetworkCapabilities=" + networkCapabilities.toString());
                        }

                        @Override
                        public void onLinkPropertiesChanged(Network network, LinkProperties linkProperties) {
                            super.onLinkPropertiesChanged(network, linkProperties);
                            DiagnosticLog.info(TAG, "onLinkPropertiesChanged network info = " + network.toString() + "\nlinkProperties=" + linkProperties.toString());
                        }
                    }, new Handler(Looper.getMainLooper()));
                } else {
                    DiagnosticLog.debug(TAG, "API version not supported");
                    DiagnosticLog.debug(TAG, "connectivityManager is " + connectivityManager
                            + ", Build.VERSION.SDK_INT = " + Build.VERSION.SDK_INT);
                }

            } else {
                DiagnosticLog.debug(TAG, "Context null");
            }
        }

        DiagnosticLog.debug(TAG, "isDefaultNetworkCallbackSet = " + defaultCallbackSet);
    }

    /**
     * Receiver of debug event updates from the network callback, set by a bound client. While it
     * is null, no one is notified.
     */
    public final void setNetworkListener(NetworkListener networkListener) {
        this.networkListener = networkListener;
    }

    /**
     * Reloads from storage when the in-memory list is missing or empty, so an empty list is
     * returned only if storage is empty too.
     */
    public final NetworkModelList getDebugEvents() {
        if (debugEvents == null || debugEvents.isEmpty()) {
            debugEvents = DebugDialogUtils.loadNetworkModels(this);
        }
        return debugEvents;

    }

    /**
     * After the first successful registration, this only logs the flag.
     */
    public final void refreshNetworkCallback() {
        registerNetworkCallback();
    }

    /**
     * Binder for in-process clients. getService hands out this service instance directly, so
     * callers can use its public setters.
     */
    public final class LocalBinder extends Binder {

        public final AdLoadingService getService() {

            return AdLoadingService.this;
        }
    }

    /**
     * Arms the TIMER_INTENT alarm for time ms from now, but only under load type 4; otherwise it
     * only logs.
     */
    public final void setDebugTime(long time) {
        DiagnosticLog.debug(TAG, "Setting debug time to " + String.valueOf(time));

        if (clientConfig.getLoadType() == 4) {
            scheduleTimer(time);
        }
    }

    /**
     * Optional listener told when a result reaches the buffer; it is only called while
     * isQwcbEnabled is true.
     */
    private AdBufferListener adStatListener;
    public final void setBufferListener(AdBufferListener adStatListener) {
    	this.adStatListener = adStatListener;
	}

    /**
     * Waterfalls started and not yet finished, as counted by startWaterfall and
     * onAdLoadingFinished.
     */
    public final int getActiveWaterfalls() {
    	return activeWaterfalls;
	}

}
