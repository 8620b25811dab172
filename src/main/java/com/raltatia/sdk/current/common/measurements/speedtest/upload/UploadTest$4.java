package com.raltatia.sdk.current.common.measurements.speedtest.upload;

import com.raltatia.sdk.current.common.network.IpHostDetector;

/**
 * Stores the detected upload IP and host in the result. Success and failure are each logged as an
 * event with the test's elapsed time.
 */
public class UploadTest$4 implements IpHostDetector.IpHostDetectorListener
{
    public final UploadTest uploadTest;
    
    public UploadTest$4(final UploadTest uploadTest) {
        this.uploadTest = uploadTest;
    }
    
    @Override
    public void onIpHostDetected(final String uploadIp, final String uploadHost, final String s) {
        UploadTest.resultOf(this.uploadTest).uploadIp = uploadIp;
        this.uploadTest.measurementResult.uploadHost = uploadHost;
        this.uploadTest.eventRecorder.record("IP_HOST_DETECTED", null, this.uploadTest.getElapsedTime());
    }
    
    @Override
    public void onIpHostError() {
        this.uploadTest.eventRecorder.record("IP_HOST_ERROR", null, this.uploadTest.getElapsedTime());
    }
}
