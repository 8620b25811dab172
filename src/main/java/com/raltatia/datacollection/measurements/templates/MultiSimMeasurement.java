/*
 * Extends a measurement with results grouped by the telephony manager of each SIM.
 */
package com.raltatia.datacollection.measurements.templates;

import android.telephony.TelephonyManager;

import com.raltatia.sdk.current.common.measurements.templates.Saveable;

import java.util.Map;

public interface MultiSimMeasurement extends Measurement {
    Map<TelephonyManager, Saveable> getResultsBySim();
}
