/*
 * Single measurement that records one timestamp: perform fills a new TimeMeasurementResult and
 * retrieveResult signals completion and returns it. No waiting is needed, so the required time is
 * zero.
 */
package com.raltatia.datacollection.measurements.base;

import com.raltatia.datacollection.measurements.AbstractFinishListenable;
import com.raltatia.datacollection.measurements.MeasurementInstruction;
import com.raltatia.datacollection.measurements.MeasurementManager;
import com.raltatia.datacollection.measurements.templates.SingleMeasurement;
import com.raltatia.sdk.current.common.measurements.templates.Saveable;

public class TimeMeasurement extends AbstractFinishListenable implements SingleMeasurement {

    public TimeMeasurementResult result;

    public TimeMeasurement() {
    }

    @Override
    public MeasurementManager.MeasurementClass getType() {
        return MeasurementManager.MeasurementClass.TIME;
    }

    @Override
    public void perform(MeasurementInstruction instruction) {
        result = new TimeMeasurementResult();

        // An instruction time above zero wins; a null instruction, or a time of zero or less,
        // falls back to the current wall-clock milliseconds.
        long time = instruction != null && instruction.time > 0 ? instruction.time :
                System.currentTimeMillis();
        result.time = time;
    }

    @Override
    public Saveable retrieveResult() {
        // Returns null if perform has not run; each perform replaces the previous result object.
        notifyFinished();
        return result;
    }

    @Override
    public int getTimeRequired() {
        return 0;
    }
}
