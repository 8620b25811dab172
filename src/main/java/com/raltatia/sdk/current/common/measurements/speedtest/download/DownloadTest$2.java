package com.raltatia.sdk.current.common.measurements.speedtest.download;

import com.raltatia.sdk.current.common.measurements.udptest.EventRecorder;
import com.raltatia.sdk.current.common.utils.OnNetworkChangedListenerImpl;

/**
 * Network-change listener that stamps events with milliseconds since the owning test's start().
 */
public class DownloadTest$2 extends OnNetworkChangedListenerImpl {
    public final DownloadTest downloadTest;

    public DownloadTest$2(DownloadTest test, EventRecorder recorder) {
        super(recorder);
        this.downloadTest = test;
    }

    @Override
    public long getTimestamp() {
        return DownloadTest.getElapsedTime(this.downloadTest);
    }
}
