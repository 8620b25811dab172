/*
 * Takes a one-shot battery reading and exposes it as a PowerConnectedMeasurementResult, whose
 * scheduler event reports power as connected or disconnected. perform builds a
 * CurrentBatteryStatus from the SDK's application context and copies it into the lazily created
 * result. retrieveResult notifies finish listeners and returns that same object, so both paths
 * share one result through the synchronized getter.
 */
package com.raltatia.datacollection.measurements.base;

import android.content.Context;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.measurements.AbstractFinishListenable;
import com.raltatia.datacollection.measurements.MeasurementInstruction;
import com.raltatia.datacollection.measurements.MeasurementManager;
import com.raltatia.datacollection.measurements.templates.SingleMeasurement;
import com.raltatia.sdk.current.common.measurements.base.CurrentBatteryStatus;
import com.raltatia.sdk.current.common.measurements.templates.Saveable;

public class PowerConnectedMeasurement extends AbstractFinishListenable implements SingleMeasurement {

    public PowerConnectedMeasurementResult result;

    @Override
    public MeasurementManager.MeasurementClass getType() {
        return MeasurementManager.MeasurementClass.POWER_ON_OFF;
    }

    @Override
    public synchronized void perform(MeasurementInstruction instruction) {
        String desc = "perform() called with: instruction = [" + instruction + "]";
        Context cntxt = RaltaTiaNdcSdk.appContext;
        // RaltaTiaNdcSdk.appContext must be set before perform runs.
        CurrentBatteryStatus batteryStatus = new CurrentBatteryStatus(cntxt);
        PowerConnectedMeasurementResult mr = getMeasurementResult();
        mr.populateFromStatus(batteryStatus);

    }

    @Override
    public Saveable retrieveResult() {

        // Listeners are notified before the result is returned; without a prior perform the
        // returned result is unpopulated.
        notifyFinished();
        return getMeasurementResult();
    }

    @Override
    public int getTimeRequired() {
        // No wait is reported because the reading is taken synchronously inside perform.
        return 0;
    }

    /**
     * Synchronized lazy creation gives perform and retrieveResult the same instance; later
     * performs repopulate that object instead of making a new one.
     */
    private synchronized PowerConnectedMeasurementResult getMeasurementResult() {
        if (result == null) {
            result = new PowerConnectedMeasurementResult();
        }
        return result;
    }
}
