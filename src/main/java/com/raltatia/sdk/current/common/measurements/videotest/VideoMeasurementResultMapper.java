/*
 * Declares a public mapper class that has no fields or methods.
 */
package com.raltatia.sdk.current.common.measurements.videotest;

public class VideoMeasurementResultMapper {
}
