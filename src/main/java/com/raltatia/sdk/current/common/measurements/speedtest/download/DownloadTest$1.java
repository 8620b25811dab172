package com.raltatia.sdk.current.common.measurements.speedtest.download;

import com.raltatia.sdk.current.common.measurements.udptest.EventRecorder;
import com.raltatia.sdk.current.common.utils.ServiceStateDetectorListenerImpl;

/**
 * Service-state listener that stamps events with milliseconds since the owning test's start().
 */
public class DownloadTest$1 extends ServiceStateDetectorListenerImpl {
    public final DownloadTest downloadTest;

    public DownloadTest$1(DownloadTest test, EventRecorder recorder) {
        super(recorder);
        this.downloadTest = test;
    }

    @Override
    public long getElapsedTime() {
        return DownloadTest.getElapsedTime(this.downloadTest);
    }
}
