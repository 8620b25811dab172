/*
 * Watches telephony service state on its own HandlerThread and reports it to a
 * ServiceStateDetectorListener. start2 starts the thread and registers a PhoneStateListenerImpl on
 * it, and stop posts the unregistration and thread shutdown to that same thread. Each service
 * state callback runs every extractor of the ServiceStateProvider5g subclass and keeps the one
 * with the longest JSON. It then builds an InternalServiceState, reported once as detected and
 * afterwards only when it differs from the stored serviceState.
 */
package com.raltatia.sdk.current.common.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;

import com.raltatia.sdk.current.common.measurements.base.FiveGFieldExtractor;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ServiceStateDetector {

    public ServiceStateDetectorListener listener;
    public TelephonyManager telephonyManager;
    public InternalServiceState serviceState;
    /**
     * Stays true until the first callback after start2. The callback's atomic getAndSet(false)
     * lets exactly one reading be reported as detected.
     */
    public AtomicBoolean firstUpdatePending = new AtomicBoolean(true);

    public Handler handler;
    public HandlerThread handlerThread;
    public PhoneStateListener phoneStateListener;

    public ServiceStateDetector(TelephonyManager telephonyManager) {
        this.telephonyManager = telephonyManager;
    }

    public void setListener(ServiceStateDetectorListener listener) {
        this.listener = listener;
    }

    public void start2(final Context context) {

        String log = "start() called with: context = [" + context + "]";

        // Reset on each start, so the first reading after a restart is reported as detected
        // instead of being compared with the old state.
        firstUpdatePending.set(true);

        handlerThread = new HandlerThread("service-state-detector");
        handlerThread.start();

        handler = new Handler(handlerThread.getLooper());
        final TelephonyManager manager = telephonyManager;
        // Registration runs on the handler thread, so the listener is created with that thread's
        // looper and its callbacks arrive there, not on the caller's thread.
        handler.post(new Runnable() {
            @SuppressLint("MissingPermission")
            @Override
            public void run() {
                if (manager != null) {
                    phoneStateListener = new PhoneStateListenerImpl(ServiceStateDetector.this);
                    manager.listen(phoneStateListener, PhoneStateListener.LISTEN_SERVICE_STATE);
                }
            }
        });

    }

    public void stop() {
        final TelephonyManager manager = telephonyManager;
        // Skipped when start2 never ran or the thread has already stopped. Unregistering and
        // quitting run in one posted task, unregistering first, so no callback is registered on a
        // dead looper.
        if (handler != null && handlerThread.isAlive()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (manager != null) {
                        manager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
                    }
                    if (handlerThread != null) {
                        handlerThread.quit();
                    }
                }
            });
        }
    }

    public static class PhoneStateListenerImpl extends PhoneStateListener {

        public ServiceStateDetector detector;

        public PhoneStateListenerImpl(ServiceStateDetector detector) {
            this.detector = detector;
        }

        @Override
        public void onServiceStateChanged(ServiceState serviceState) {
            String log = "onServiceStateChanged() called with: serviceState = [" + serviceState + "]";

            super.onServiceStateChanged(serviceState);
            
            // Callbacks need the detector to be a ServiceStateProvider5g, the type that
            // ServiceStateDetectorFactory creates, to reach its label and extractors.
            ServiceStateProvider5g provider = (ServiceStateProvider5g)detector;

            String label = provider.label;

            FiveGFieldExtractor validExtractor = null;
            String previousLongestJsonString = "";
            // The first extractor is always taken, and after that only a strictly longer JSON
            // replaces it. With lengths 12, 40 and 40, the second extractor wins because a tie
            // keeps the earlier one.
            for (FiveGFieldExtractor extractor: provider.extractors) {
                extractor.updateServiceState(serviceState, label);
                //in case we have more than one valid result, we search for the one with the most data
                String json = extractor.toJsonString();
                if (previousLongestJsonString.isEmpty() || json.length() > previousLongestJsonString.length()) {
                    previousLongestJsonString = json;
                    validExtractor = extractor;
                }
            }

            InternalServiceState newServiceState =
                    new InternalServiceState(
                            serviceState.getState(),
                            validExtractor.getNrStatus(),
                            validExtractor.getNrBearer(),
                            validExtractor.getNrState());

            String nrLOg = serviceState.toString();
            // The first reading is stored and sent as detected. Later readings are sent as changed
            // only when the state or any NR field differs, so repeated identical callbacks stay
            // silent.
            if (provider.firstUpdatePending.getAndSet(false)) {
                provider.serviceState = newServiceState;
                if (provider.listener != null) {
                    provider.listener.onServiceStateDetected2(newServiceState);
                }
            } else if (!provider.serviceState.equals(newServiceState)) {
                provider.serviceState = newServiceState;
                if (provider.listener != null) {
                    provider.listener.onServiceStateChanged2(newServiceState);
                }
            }
        }
    }
}
