package com.raltatia.datacollection.measurements.base;

import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import java.util.concurrent.Callable;

public class SignalStrengthUpdateTask implements Callable<Void> {
    private final SignalStrengthMeasurementResult result;
    private final TelephonyManager manager;
    private final SignalStrength signalStrength;

    public SignalStrengthUpdateTask(SignalStrengthMeasurementResult result, TelephonyManager manager, SignalStrength signalStrength) {
        this.result = result;
        this.manager = manager;
        this.signalStrength = signalStrength;
    }

    @Override
    public Void call() throws Exception {
        // The network type is captured in the same step as the strength, so the LTE gating in
        // fillContentValues refers to the network at this update.
        result.networkType = result.connectionInfo.getNetworkType(manager);
        result.signalStrength = signalStrength;
        // The time is taken when this task runs, not when the radio produced the reading.
        result.signalTime = System.currentTimeMillis();
        return null;
    }
}
