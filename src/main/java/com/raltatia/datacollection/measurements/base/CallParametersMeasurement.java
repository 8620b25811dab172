/*
 * Single measurement that needs no measuring time and gathers no data itself: perform only points
 * its result at the shared call-parameters result object. retrieveResult notifies finish listeners
 * and hands that object back, so it returns null if perform has not run. It also declares the
 * signal-strength monitor as the continuous listener it needs running.
 */
package com.raltatia.datacollection.measurements.base;

import com.raltatia.datacollection.measurements.AbstractFinishListenable;
import com.raltatia.datacollection.measurements.MeasurementInstruction;
import com.raltatia.datacollection.measurements.MeasurementManager;
import com.raltatia.datacollection.measurements.continuous.ContinuousMonitor;
import com.raltatia.datacollection.measurements.continuous.SignalStrengthMonitor;
import com.raltatia.datacollection.measurements.templates.HasRequiredListeners;
import com.raltatia.datacollection.measurements.templates.SingleMeasurement;
import com.raltatia.sdk.current.common.measurements.templates.Saveable;

import java.util.HashSet;
import java.util.Set;

public class CallParametersMeasurement
        extends AbstractFinishListenable
        implements SingleMeasurement, HasRequiredListeners {

    public CallParametersMeasurementResult result;

    @Override
    public MeasurementManager.MeasurementClass getType() {
        return MeasurementManager.MeasurementClass.CALL_PARAMETERS;
    }

    @Override
    public int getTimeRequired() {
        return 0;
    }

    @Override
    public void perform(MeasurementInstruction instructions) {
        // getInstance returns the same object on every call, so any values already in its public
        // fields are carried into this result unchanged.
        result = CallParametersMeasurementResult.getInstance();
    }

    @Override
    public Saveable retrieveResult() {
        notifyFinished();
        return result;
    }

    @Override
    public Set<ContinuousMonitor> getRequiredListeners() {
        // A new set is built on each call, holding only the signal-strength monitor's shared
        // instance.
        Set<ContinuousMonitor> requiredListeners = new HashSet<>();
        requiredListeners.add(SignalStrengthMonitor.InstanceHolder.INSTANCE);
        return requiredListeners;
    }

}
