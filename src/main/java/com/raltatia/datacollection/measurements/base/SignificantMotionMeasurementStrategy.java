/*
 * Wraps one shared SignificantMotionMeasurement for the measurement manager and acts only on SDK
 * level 18 or higher. Both perform and getTimeRequired create the static measurement lazily, so
 * whichever runs first makes the single instance used afterwards. Below level 18, nothing is
 * created or run.
 */
package com.raltatia.datacollection.measurements.base;

import android.os.Build;

import com.raltatia.datacollection.measurements.AbstractFinishListenable;
import com.raltatia.datacollection.measurements.MeasurementInstruction;
import com.raltatia.datacollection.measurements.MeasurementManager;
import com.raltatia.datacollection.measurements.templates.SingleMeasurement;
import com.raltatia.sdk.current.common.DeviceApi;
import com.raltatia.sdk.current.common.measurements.templates.Saveable;

public class SignificantMotionMeasurementStrategy
        extends AbstractFinishListenable
        implements SingleMeasurement {

    public static SignificantMotionMeasurement measurement;

    @Override
    public void perform(MeasurementInstruction measurementInstruction) {
        DeviceApi.getInstance();
        if(Build.VERSION.SDK_INT >= 18) {
            if(measurement == null) {
                measurement = new SignificantMotionMeasurement();
            }

            measurement.perform(measurementInstruction);
        }
    }

    @Override
    public Saveable retrieveResult() {
        // Only tells listeners that the measurement has finished; the strategy itself hands back
        // no result.
        notifyFinished();
        return null;
    }

    @Override
    public MeasurementManager.MeasurementClass getType() {
        return MeasurementManager.MeasurementClass.SIGNIFICANT_MOTION;
    }

    @Override
    public int getTimeRequired() {
        DeviceApi.getInstance();
        if(Build.VERSION.SDK_INT >= 18) {
            if(measurement == null) {
                measurement = new SignificantMotionMeasurement();
            }
            // Returns 2000 on level 18 and up. Below that it returns 0, which matches perform
            // doing nothing.
            return 2000;
        }
        return 0;
    }

}
