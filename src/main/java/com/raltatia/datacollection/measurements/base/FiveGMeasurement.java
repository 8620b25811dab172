/*
 * Collects 5G-related fields by registering a PhoneStateListener on a dedicated HandlerThread and
 * feeding every service state and signal strength update to a list of extractors. perform starts
 * the thread and registers the listener only on Android 10 or later, or on Android 9 when the
 * config enables the pie fallback. retrieveResult then unregisters the listener on that same
 * thread, stops the thread, and returns a result built from the extractor whose JSON string is
 * longest. handlerThread and serviceStateListener are shared between these two calls and the
 * looper thread.
 */
package com.raltatia.datacollection.measurements.base;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.configurations.ConfigManager;
import com.raltatia.datacollection.measurements.AbstractFinishListenable;
import com.raltatia.datacollection.measurements.MeasurementInstruction;
import com.raltatia.datacollection.measurements.MeasurementManager;
import com.raltatia.datacollection.measurements.templates.SingleMeasurement;
import com.raltatia.datacollection.utils.TelephonyUtilsFactoryImpl;
import com.raltatia.sdk.current.common.DeviceApi;
import com.raltatia.sdk.current.common.configurations.Config;
import com.raltatia.sdk.current.common.measurements.base.EmptyExtractor;
import com.raltatia.sdk.current.common.measurements.base.FiveGFieldExtractor;
import com.raltatia.sdk.current.common.measurements.base.FiveGLGExtractor;
import com.raltatia.sdk.current.common.measurements.base.FiveGSamsungExtractor;
import com.raltatia.sdk.current.common.measurements.base.NrStateExtractor;
import com.raltatia.sdk.current.common.measurements.base.NrStateRegexMatcher;
import com.raltatia.sdk.current.common.measurements.templates.Saveable;

import java.util.ArrayList;
import java.util.List;

public class FiveGMeasurement extends AbstractFinishListenable implements SingleMeasurement {
    public String extractorArgument;
    public transient List<FiveGFieldExtractor> extractors;
    public transient HandlerThread handlerThread;
    public transient ServiceStateListener serviceStateListener;
    /**
     * Read once from config in the constructor; it decides both whether the extra extractors exist
     * and whether Android 9 is measured.
     */
    public final boolean pieFallbackEnabled;


    public FiveGMeasurement() {
        Config config = ConfigManager.getInstance().getConfig();
        pieFallbackEnabled = config.isPieFallbackEnabled();

        extractorArgument = config.getExtractorArgument();

        NrStateRegexMatcher nrStateRegexMatcher = new NrStateRegexMatcher(DeviceApi.getInstance());
        extractors = new ArrayList<>();
        // NrStateExtractor is always first; the Samsung and LG extractors are added only with the
        // pie fallback on, and all three share one regex matcher.
        extractors.add(new NrStateExtractor(nrStateRegexMatcher));

        if (pieFallbackEnabled) {
            extractors.add(new FiveGSamsungExtractor(nrStateRegexMatcher));
            extractors.add(new FiveGLGExtractor(nrStateRegexMatcher));
        }
    }

    @Override public MeasurementManager.MeasurementClass getType() {
        return MeasurementManager.MeasurementClass.FIVE_G_FIELDS;
    }

    @SuppressLint("MissingPermission")
    @Override public void perform(MeasurementInstruction measurementInstruction) {
        String instruction = "perform() called with: instruction = [" + measurementInstruction + "]";

        int osVersion = DeviceApi.getInstance().getOsVersion();
        boolean isAndroid9 = osVersion == Build.VERSION_CODES.P;
        // For example, osVersion 28 (P) with the fallback off does nothing, while 29 or higher
        // always proceeds to registration.
        if ((isAndroid9 && pieFallbackEnabled) || osVersion >= Build.VERSION_CODES.Q) {
            final TelephonyManager telephonyManager = TelephonyUtilsFactoryImpl.InstanceHolder.instance.getTelephonyManager(RaltaTiaNdcSdk.appContext);

            if (telephonyManager != null) {

                // An existing thread is reused if an earlier perform was not yet followed by
                // retrieveResult.
                if (handlerThread == null) {
                    handlerThread = new HandlerThread("5G measurement");
                    handlerThread.start();
                }

                new Handler(handlerThread.getLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Created on the looper thread, since a PhoneStateListener built with the
                        // no-argument constructor delivers callbacks on the looper of the thread
                        // that creates it.
                        if (serviceStateListener == null) {
                            serviceStateListener = new ServiceStateListener();
                        }

                        telephonyManager.listen(
                            serviceStateListener,
                            PhoneStateListener.LISTEN_SERVICE_STATE |
                                PhoneStateListener.LISTEN_SIGNAL_STRENGTHS
                        );
                    }
                });
            }
        }
    }

    @Override public int getTimeRequired() {
        return 0;
    }

    @Override public Saveable retrieveResult() {
        notifyFinished();

        if (handlerThread != null) {
            final HandlerThread thread = handlerThread;
            // Clearing the field before shutdown lets a later perform start a fresh thread while
            // this one winds down.
            handlerThread = null;
            final TelephonyManager telephonyManager = TelephonyUtilsFactoryImpl.InstanceHolder.instance.getTelephonyManager(RaltaTiaNdcSdk.appContext);
            // Runs after any pending registration on the same looper, then the thread stops.
            new Handler(thread.getLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (telephonyManager != null && serviceStateListener != null) {
                        telephonyManager.listen(serviceStateListener, PhoneStateListener.LISTEN_NONE);
                    }
                    serviceStateListener = null;
                }
            });
            // quitSafely lets messages already posted, including the unregister Runnable above,
            // run before the looper stops.
            thread.quitSafely();
        }

        // Starts from an EmptyExtractor, and because of the >= test a later extractor wins ties.
        // For example, JSON lengths 10, 10 and 4 select the second extractor in the list.
        FiveGFieldExtractor longestJsonExtractor = new EmptyExtractor();
        for (FiveGFieldExtractor extractor : extractors) {
            if (extractor.toJsonString().length() >= longestJsonExtractor.toJsonString().length()) {
                longestJsonExtractor = extractor;
            }
        }

        return new FiveGMeasurementResult(longestJsonExtractor);
    }

    /**
     * Inner class that reads the outer extractors and extractorArgument, so every extractor sees
     * every update.
     */
    public class ServiceStateListener extends PhoneStateListener {

        @Override public void onServiceStateChanged(ServiceState serviceState) {
            for (FiveGFieldExtractor extractor : extractors) {
                extractor.updateServiceState(serviceState, extractorArgument);
            }
        }

        @Override public void onSignalStrengthsChanged(SignalStrength signalStrength) {
            for (FiveGFieldExtractor extractor: extractors){
                extractor.updateSignalStrength(signalStrength);
            }
        }
    }
}
