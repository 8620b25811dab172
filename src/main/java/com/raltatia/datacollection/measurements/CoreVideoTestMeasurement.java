/*
 * Extends the combined video run by giving the shared video test a timeout taken from the
 * instruction, or from the global test length when the instruction holds -1.
 */
package com.raltatia.datacollection.measurements;

import com.raltatia.datacollection.configurations.ConfigManager;

public class CoreVideoTestMeasurement extends CoreVideoMeasurement {
    public long timeout;

    @Override
    public void perform(MeasurementInstruction instruction) {
        super.perform(instruction);
        String logMessage = "[VIDEO STARTED] perform() called with: " +
                "instruction = [" + instruction + "]";

        if (!running.get()) {
            // Precondition: the instruction must already be a VideoMeasurementInstruction, since
            // this cast does not use the wrapping done in the base perform().
            timeout = ((VideoMeasurementInstruction) instruction).videoTestConfig.testTimeoutLength;
            // If timeout is -1, fall back to the configured test length.
            if (timeout == -1) {
                timeout = ConfigManager.getInstance().config.getTestLength();
            }
            // Writes the timeout to the videoTest object shared with the base class.
            videoTest.testTimeout = timeout;
        }
    }
}
