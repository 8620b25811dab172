package com.raltatia.sdk.current.common.measurements.speedtest.upload;

import com.raltatia.sdk.current.common.measurements.udptest.EventRecorder;
import com.raltatia.sdk.current.common.utils.ServiceStateDetectorListenerImpl;

/**
 * Service-state listener that timestamps its events in milliseconds since this upload test
 * started.
 */
public class UploadTest$2 extends ServiceStateDetectorListenerImpl
{
    public final UploadTest uploadTest;
    
    public UploadTest$2(final UploadTest uploadTest, final EventRecorder eventRecorder) {
        super(eventRecorder);
        this.uploadTest = uploadTest;
    }
    
    @Override
    public long getElapsedTime() {
        return this.uploadTest.getElapsedTime();
    }
}
