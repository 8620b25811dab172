/*
 * Marker interface with no members, implemented by the Wi-Fi reader.
 */
package com.raltatia.sdk.current.common.measurements.base;

public interface WifiStatus {
}
