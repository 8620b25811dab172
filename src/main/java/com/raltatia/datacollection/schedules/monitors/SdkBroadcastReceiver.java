package com.raltatia.datacollection.schedules.monitors;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.schedules.EventMonitor;
import com.raltatia.datacollection.utils.LoggingUtils;
import com.raltatia.datacollection.utils.PreferenceManager;
import com.raltatia.datacollection.utils.Utils;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Base for receivers that raise schedule events. The registered flag makes start and stop
 * idempotent, so subclasses register and unregister at most once per cycle.
 */
public abstract class SdkBroadcastReceiver extends BroadcastReceiver implements EventMonitor {

    public AtomicBoolean registered = new AtomicBoolean(false);

    /**
     * Handles intents from the system. Only called once a config download time has been stored.
     *
     * @param intent the intent broadcast by the system.
     */
    public abstract void handleIntent(Intent intent);

    /**
     * Start receiving the events this receiver handles.
     */
    public abstract void registerSelf();

    /**
     * Stop receiving the events this receiver handles.
     */
    public abstract void unregisterSelf();

    /**
     * Fetch the name of this receiver.
     *
     * @return the name of this receiver.
     */
    public abstract String getReceiverName();

    @Override
    public void onReceive(Context context, Intent intent) {
        final String receiverName = getReceiverName();
        final String intentDescription = LoggingUtils.describeIntent(intent);
        final String description = "onReceive() called with: context = [" + context + "], intent " +
                "= [" + intentDescription + "]";

        // The contexts are applied before handleIntent runs, so handlers can rely on them.
        Utils.applyReceiverContext(context);
        Utils.applySdkContext(RaltaTiaNdcSdk.appContext);

        // Broadcasts arriving before a config download time has been stored are dropped, not
        // queued.
        long downloadTime = PreferenceManager.InstanceHolder.INSTANCE.getConfigDownloadTime();
        if (downloadTime > 0) {
            handleIntent(intent);
        }
    }

    @Override
    public void startMonitoring() {
        String receiverName = getReceiverName();
        long id = Thread.currentThread().getId();
        Looper looper = Looper.myLooper();
        Looper mainLooper = Looper.getMainLooper();

        // compareAndSet ensures that repeated or concurrent starts call registerSelf only once.
        if (registered.compareAndSet(false, true)) {
            registerSelf();
        } else {
            // don't start again
            getReceiverName();
        }
    }

    @Override
    public void stopMonitoring() {
        String receiverName = getReceiverName();
        long id = Thread.currentThread().getId();
        Looper looper = Looper.myLooper();
        Looper mainLooper = Looper.getMainLooper();

        // Unregisters only when currently registered, because unregisterReceiver throws for a
        // receiver that is not registered.
        if (registered.compareAndSet(true, false)) {
            unregisterSelf();
        } else {
            // don't stop again
            getReceiverName();
        }
    }
}
