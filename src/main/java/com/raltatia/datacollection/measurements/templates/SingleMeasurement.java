package com.raltatia.datacollection.measurements.templates;

import com.raltatia.sdk.current.common.measurements.templates.Saveable;

/**
 * This can be used by a {@link Measurement} that provides 1 result
 */
public interface SingleMeasurement extends Measurement {
    /**
     * Can be null until the measurement has finished, as in CoreUdpMeasurement.
     */
    Saveable retrieveResult();
}
