/*
 * Marker interface with no members, implemented by the eSIM holder.
 */
package com.raltatia.sdk.current.common.measurements.base;

public interface EsimStatus {
}
