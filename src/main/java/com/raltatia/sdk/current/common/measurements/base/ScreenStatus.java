/*
 * Marker interface with no members, implemented by the screen reader.
 */
package com.raltatia.sdk.current.common.measurements.base;

public interface ScreenStatus {
}
