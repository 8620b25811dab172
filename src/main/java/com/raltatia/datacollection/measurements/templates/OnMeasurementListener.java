/*
 * Callback contract that receives either one finished result or a list of finished results.
 */
package com.raltatia.datacollection.measurements.templates;

import com.raltatia.sdk.current.common.measurements.templates.Saveable;

import java.util.List;

/**
 * Listener that a measurement has finished
 */
public interface OnMeasurementListener {
    void onMeasurement(Saveable result);
    void onMeasurements(List<Saveable> result);
}
