package com.raltatia.sdk.current.common.measurements.speedtest.upload;

import com.raltatia.sdk.current.common.measurements.Event;
import com.raltatia.sdk.current.common.measurements.speedtest.BaseSpeedTest;
import com.raltatia.sdk.current.common.measurements.speedtest.ServerProvider;
import com.raltatia.sdk.current.common.measurements.speedtest.SpeedMeasurementResult;
import com.raltatia.sdk.current.common.utils.FileUtils;
import com.raltatia.sdk.current.common.utils.TrafficStatTagger;

import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.HttpURLConnection;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.BrokenBarrierException;

/**
 * One upload worker. It waits for all threads, opens a connection, streams data until the test
 * ends, then always disconnects and closes the stream.
 */
public class UploadTest$5 implements Runnable
{
    public final UploadTest uploadTest;
    public final ServerProvider serverProvider;
    public final SpeedMeasurementResult uploadResult;
    
    public UploadTest$5(final UploadTest uploadTest, final ServerProvider serverProvider, final SpeedMeasurementResult uploadResult) {
        this.uploadTest = uploadTest;
        this.serverProvider = serverProvider;
        this.uploadResult = uploadResult;
    }
    
    @Override
    public void run() {
        final String name = Thread.currentThread().getName();
        final Event.Extra[] array = { new Event.Extra("THREAD_NAME", name) };
        DataOutputStream uploadData = null;
        HttpURLConnection connection = null;
        try {
            TrafficStatTagger tagger = TrafficStatTagger.SingletonHolder.INSTANCE;
            Thread.currentThread();
            // Blocks until every worker, the runTest thread and any traffic monitor have arrived,
            // so all uploads start together.
            UploadTest.getUploadBarrier(this.uploadTest).await();
            this.uploadTest.eventRecorder.record("THREAD_STARTED", array, this.uploadTest.getElapsedTime());
            connection = this.serverProvider.openConnection();
            // The start buffer is 1 MiB with traffic stats and 1 KiB without. Only the 1 KiB start
            // is grown by uploadData as speed rises.
            int n = this.uploadTest.usesTrafficStats() ? 1048576 : 1024;
            final UploadTest uploadTest = this.uploadTest;
            uploadTest.setChunkSize(connection, !uploadTest.usesTrafficStats() ? 1024 : 1048576);
            // Streaming modes must be set before openOutputStream, because HttpURLConnection
            // rejects them once connected.
            this.uploadTest.configureConnection(connection);
            // Marked before the stream opens, so uploadTimeResponse includes connecting and
            // writing the request prefix.
            UploadTest.markFirstUpload(this.uploadTest);
            uploadData = this.uploadTest.openOutputStream(connection);
            this.uploadTest.writeRequestBody(this.serverProvider, uploadData);
            this.uploadTest.uploadData(uploadData, n, this.uploadResult);
            // When the threshold was reached, the response is not read.
            if (this.uploadTest.thresholdReached.get()) {
                this.uploadTest.eventRecorder.record("UPLOAD_THRESHOLD_REACHED", array, this.uploadTest.getElapsedTime());
            }
            else {
                UploadTest.readResponse(this.uploadTest, this.serverProvider, connection);
            }
        }
        catch (InterruptedException | InterruptedIOException ex) {
            this.uploadTest.eventRecorder.recordException(ex, this.uploadTest.getElapsedTime());
        }
        catch (BrokenBarrierException | IOException ex) {
            this.uploadTest.eventRecorder.recordException(ex, this.uploadTest.getElapsedTime());
        }
        catch (Exception ex) {
            // Only unexpected exceptions go to errorListener, and only when it is non-null. All
            // exceptions are recorded.
            if (this.uploadTest.errorListener != null) {
                this.uploadTest.errorListener.onUnknownError(ex);
            }
            this.uploadTest.eventRecorder.recordException(ex, this.uploadTest.getElapsedTime());
        }
        finally {
            TrafficStatTagger tagger = TrafficStatTagger.SingletonHolder.INSTANCE;
            Thread.currentThread();
            if (connection != null) {
                connection.disconnect();
            }
            FileUtils.closeQuietly((Closeable)uploadData);
        }
        this.uploadTest.eventRecorder.record("THREAD_FINISHED", array, this.uploadTest.getElapsedTime());
        // finishTest runs on a new Timer thread, not on this worker.
        if (this.uploadTest.thresholdReached.get()) {
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    try {
                        uploadTest.finishTest(BaseSpeedTest.TestType.UPLOAD);
                    }
                    finally {
                        timer.cancel();
                    }
                }
            }, 0L);
        }
    }
}
