/*
 * Adds no members, but as its own class it takes a separate key wherever sub-results are keyed by
 * class.
 */
package com.raltatia.datacollection.measurements;

import com.raltatia.sdk.current.common.measurements.templates.Saveable;

public class CoreWifiScanResult extends GenericMeasurementResult implements Saveable {

}
