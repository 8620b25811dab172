package com.raltatia.sdk.current.common.measurements.speedtest.upload;

import com.raltatia.sdk.current.common.measurements.udptest.EventRecorder;
import com.raltatia.sdk.current.common.utils.OnNetworkChangedListenerImpl;

/**
 * Network-change listener that timestamps its events in milliseconds since this upload test
 * started.
 */
public class UploadTest$3 extends OnNetworkChangedListenerImpl
{
    public final UploadTest uploadTest;
    
    public UploadTest$3(final UploadTest uploadTest, final EventRecorder eventRecorder) {
        super(eventRecorder);
        this.uploadTest = uploadTest;
    }
    
    @Override
    public long getTimestamp() {
        return this.uploadTest.getElapsedTime();
    }
}
