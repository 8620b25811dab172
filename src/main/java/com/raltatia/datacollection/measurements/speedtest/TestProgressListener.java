/*
 * Receives each progress update of a speed measurement along with the state it was reported in.
 */
package com.raltatia.datacollection.measurements.speedtest;

import com.raltatia.sdk.current.common.measurements.speedtest.SpeedMeasurementResult;

public interface TestProgressListener
{
    void onProgress(SpeedMeasurementResult speedMeasurementResult, SpeedTestState speedTestState);
}
