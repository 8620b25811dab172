/*
 * Marker interface with no members, implemented by the battery reader.
 */
package com.raltatia.sdk.current.common.measurements.base;

public interface BatteryStatus {

}
