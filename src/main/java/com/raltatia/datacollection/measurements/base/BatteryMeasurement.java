/*
 * Takes an immediate battery reading. perform builds a fresh result from CurrentBatteryStatus
 * using the SDK's application context, and retrieveResult notifies finish listeners and returns
 * that result. getTimeRequired returns zero because nothing waits.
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

public class BatteryMeasurement extends AbstractFinishListenable implements SingleMeasurement {
    public BatteryMeasurementResult result;

    @Override
    public MeasurementManager.MeasurementClass getType() {
        return MeasurementManager.MeasurementClass.BATTERY;
    }

    @Override
    public int getTimeRequired() {
        return 0;
    }

    @Override
    public void perform(MeasurementInstruction task) {
        String desc = "perform() called with: " + "instruction = [" + task + "]";
        // Each call creates a new result, so a reading is never mixed with an earlier one. Before
        // the first perform, retrieveResult returns null.
        result = new BatteryMeasurementResult();

        Context context = RaltaTiaNdcSdk.appContext;
        CurrentBatteryStatus currentBatteryStatus = new CurrentBatteryStatus(context);
        result.populateFromStatus(currentBatteryStatus);
    }

    @Override
    public Saveable retrieveResult() {
        notifyFinished();
        return result;
    }
}
