/*
 * Measurement for telephony display info that depends on a shared continuous monitor.
 * getRequiredListeners declares the monitor singleton, and perform asks that monitor for an update
 * on API 30 and above. retrieveResult returns a static shared result object, creating an empty one
 * first if none exists yet.
 */
package com.raltatia.datacollection.measurements.base;

import android.os.Build;

import com.raltatia.datacollection.measurements.AbstractFinishListenable;
import com.raltatia.datacollection.measurements.MeasurementInstruction;
import com.raltatia.datacollection.measurements.MeasurementManager;
import com.raltatia.datacollection.measurements.continuous.ContinuousMonitor;
import com.raltatia.datacollection.measurements.continuous.TelephonyDisplayInfoMonitor;
import com.raltatia.datacollection.measurements.templates.HasRequiredListeners;
import com.raltatia.datacollection.measurements.templates.SingleMeasurement;
import com.raltatia.sdk.current.common.measurements.templates.Saveable;

import java.util.HashSet;
import java.util.Set;

public class TelephonyDisplayInfoMeasurement extends AbstractFinishListenable implements
        HasRequiredListeners, SingleMeasurement {
    @Override
    public Set<ContinuousMonitor> getRequiredListeners() {
        // A new set is built on each call, holding only the monitor singleton.
        Set<ContinuousMonitor> requiredListeners = new HashSet<>();
        requiredListeners.add(TelephonyDisplayInfoMonitor.InstanceHolder.INSTANCE);
        return requiredListeners;
    }

    @Override
    public MeasurementManager.MeasurementClass getType() {
        return MeasurementManager.MeasurementClass.TELEPHONY_DISPLAY_INFO;
    }

    @Override
    public void perform(MeasurementInstruction instruction) {
        String s = "perform() called with: instruction = [" + instruction + "]";
        // On SDK levels below 30, perform does nothing at all.
        if (Build.VERSION.SDK_INT >= 30) {
            TelephonyDisplayInfoMonitor.InstanceHolder.INSTANCE.requestUpdate();
        }
    }

    @Override
    public Saveable retrieveResult() {
        notifyFinished();
        // Creating the instance lazily means callers never receive null. Every call returns the
        // same shared object.
        if (TelephonyDisplayInfoMeasurementResult.instance == null) {
            TelephonyDisplayInfoMeasurementResult.instance =
                    new TelephonyDisplayInfoMeasurementResult();
        }
        return TelephonyDisplayInfoMeasurementResult.instance;
    }

    @Override
    public int getTimeRequired() {
        // Zero waiting time is reported; the returned data comes from the shared result object
        // rather than from a wait here.
        return 0;
    }

}
