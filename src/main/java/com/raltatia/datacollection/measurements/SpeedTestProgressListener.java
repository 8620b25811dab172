/*
 * Receives speed-test progress callbacks and renders the partial result and test state into a
 * descriptive string; concatenation calls toString on each argument and prints null as "null".
 */
package com.raltatia.datacollection.measurements;

import com.raltatia.datacollection.measurements.speedtest.SpeedTestState;
import com.raltatia.datacollection.measurements.speedtest.TestProgressListener;
import com.raltatia.sdk.current.common.measurements.speedtest.SpeedMeasurementResult;

public class SpeedTestProgressListener implements TestProgressListener {

    @Override
    public void onProgress( SpeedMeasurementResult measurementResult, SpeedTestState status ) {

        String s = "onSpeedProgress() called with:"
                + " measurementResult = [" + measurementResult + "]"
                + ", status = [" + status + "]";
    }
}
