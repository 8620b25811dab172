/*
 * Receives callbacks from VideoMeasurement: a time update for each elapsed-time tick and a status
 * change for each lifecycle event, both with the current result.
 */
package com.raltatia.datacollection.measurements.videotest;

import com.raltatia.sdk.current.common.measurements.videotest.VideoMeasurementResult;
import com.raltatia.sdk.current.common.measurements.videotest.VideoMeasurementStatus;

public interface VideoTestListener {

	void onTimeUpdated(VideoMeasurementResult result, long currentTime);

	void onStatusChanged(VideoMeasurementResult result, VideoMeasurementStatus status);
}
