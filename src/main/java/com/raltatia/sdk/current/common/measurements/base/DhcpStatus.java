/*
 * Marker interface with no members, implemented by the DHCP reader.
 */
package com.raltatia.sdk.current.common.measurements.base;

public interface DhcpStatus {
}
