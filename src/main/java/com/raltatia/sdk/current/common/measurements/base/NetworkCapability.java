/*
 * Marker interface with no members.
 */
package com.raltatia.sdk.current.common.measurements.base;

public interface NetworkCapability {
}
