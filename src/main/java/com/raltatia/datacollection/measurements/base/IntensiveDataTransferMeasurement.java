/*
 * Creates one shared result object and stores nothing else. The result reads the
 * intensive-transfer mode only when its event is asked for, and the measurement reports zero
 * required time.
 */
package com.raltatia.datacollection.measurements.base;

import com.raltatia.datacollection.measurements.AbstractFinishListenable;
import com.raltatia.datacollection.measurements.MeasurementInstruction;
import com.raltatia.datacollection.measurements.MeasurementManager;
import com.raltatia.datacollection.measurements.templates.SingleMeasurement;
import com.raltatia.sdk.current.common.measurements.templates.Saveable;

public class IntensiveDataTransferMeasurement extends AbstractFinishListenable
        implements SingleMeasurement {

    public IntensiveDataTransferMeasurementResult mResult;

    @Override
    public MeasurementManager.MeasurementClass getType() {
        return MeasurementManager.MeasurementClass.CHECK_INTENSIVE_DATA_TRANSFER;
    }

    /**
     * The instruction is ignored. Because perform and retrieveResult both go through
     * getMeasurementResult, retrieving before perform still yields the same non-null object.
     */
    @Override
    public synchronized void perform(MeasurementInstruction instruction) {
        mResult = getMeasurementResult();
    }

    @Override
    public Saveable retrieveResult() {
        notifyFinished();

        return getMeasurementResult();
    }

    @Override
    public int getTimeRequired() {
        return 0;
    }

    /**
     * Synchronized on this, the same lock perform holds, so the two paths cannot create two
     * different results.
     */
    private synchronized IntensiveDataTransferMeasurementResult getMeasurementResult() {
        if (mResult == null) {
            mResult = new IntensiveDataTransferMeasurementResult();
        }

        return mResult;
    }
}
