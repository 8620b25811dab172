package com.raltatia.sdk.current.common.measurements.speedtest.download;

import com.raltatia.sdk.current.common.network.IpHostDetector;

/**
 * Receives the outcome of detectIpHost. On success it stores ip and host on the result, and it
 * records an event either way.
 */
public class DownloadTest$3 implements IpHostDetector.IpHostDetectorListener {
    public final DownloadTest downloadTest;

    public DownloadTest$3(DownloadTest test) {
        this.downloadTest = test;
    }

    @Override
    public void onIpHostDetected(String ip, String host, String cdn) {
        DownloadTest.getResult(this.downloadTest).downloadIp = ip;
        this.downloadTest.speedMeasurementResult.downloadHost = host;
        DownloadTest.recordEvent(this.downloadTest, "IP_HOST_DETECTED", null);
    }

    @Override
    public void onIpHostError() {
        DownloadTest.recordEvent(this.downloadTest, "IP_HOST_ERROR", null);
    }
}
