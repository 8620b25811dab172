/*
 * Extends a measurement instruction with video-test data: the test ids, the video test
 * configuration, and two optional listeners that the setters attach and the remove methods clear
 * by setting them to null.
 */
package com.raltatia.datacollection.measurements;

import com.raltatia.datacollection.measurements.templates.Measurement;
import com.raltatia.datacollection.measurements.videotest.VideoTestListener;
import com.raltatia.sdk.current.common.configurations.VideoTestConfig;
import com.raltatia.sdk.current.common.measurements.videotest.VideoViewListener;

public class VideoMeasurementInstruction extends MeasurementInstruction {

    public VideoMeasurementInstruction(MeasurementInstruction measurementInstruction) {
        // The copy constructor fills only the base fields, leaving testIds, videoTestConfig and
        // both listeners null until they are set.
        super(measurementInstruction);
    }

    public int[] testIds;

    public VideoTestConfig videoTestConfig;

    public VideoTestListener videoTestListener;
    public VideoViewListener videoViewListener;

    public void removeVideoTestListener() {
        videoTestListener = null;
    }

    public void removeVideoViewListener() {
        videoViewListener = null;
    }

    public VideoMeasurementInstruction(
            Measurement measurement,
            boolean isScheduledMeasurement,
            VideoTestConfig videoTestConfig,
            int[] testIds
    ) {
        // The instruction's name comes from the config, so a null videoTestConfig makes this call
        // throw a NullPointerException before any field is set.
        super(videoTestConfig.getInstructionName(), measurement, isScheduledMeasurement);

        this.videoTestConfig = videoTestConfig;
        this.testIds = testIds;
    }


    public void setVideoTestListener(VideoTestListener videoTestListener) {
        this.videoTestListener = videoTestListener;
    }

    public void setVideoViewListener(VideoViewListener videoViewListener) {
        this.videoViewListener = videoViewListener;
    }
}
