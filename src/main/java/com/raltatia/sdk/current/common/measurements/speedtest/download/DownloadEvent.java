/*
 * Declares an empty public class with no fields or methods.
 */
package com.raltatia.sdk.current.common.measurements.speedtest.download;

public class DownloadEvent {
}
