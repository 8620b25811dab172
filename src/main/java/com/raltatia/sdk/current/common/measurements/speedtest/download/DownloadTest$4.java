package com.raltatia.sdk.current.common.measurements.speedtest.download;

import android.os.SystemClock;

import com.raltatia.sdk.current.common.measurements.Event;
import com.raltatia.sdk.current.common.measurements.speedtest.BaseSpeedTest;
import com.raltatia.sdk.current.common.utils.FileUtils;

import java.io.BufferedInputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Body of one download worker. It reads until end of stream, stop, interruption or the byte
 * threshold.
 */
public class DownloadTest$4 implements Runnable {
    public final DownloadTest downloadTest;

    public DownloadTest$4(DownloadTest test) {
        this.downloadTest = test;
    }

    @Override
    public void run() {
        Event.Extra[] extras = new Event.Extra[]{
                new Event.Extra("THREAD_NAME", Thread.currentThread().getName())
        };
        BufferedInputStream urlInputStream = null;

        HttpURLConnection connection = null;
        try {
            // Blocks until every worker and start() reach the barrier, so all connections begin
            // together.
            DownloadTest.getBarrier(downloadTest).await();

            DownloadTest.recordEvent(downloadTest, "THREAD_STARTED", extras);

            connection = this.downloadTest.serverProvider.createConnection();

            // Only the first worker sets connectionStartTime, which time to first byte is measured
            // from.
            if (!this.downloadTest.startTimeRecorded.getAndSet(true)) {
                this.downloadTest.connectionStartTime = SystemClock.elapsedRealtime();
            }

            connection.connect(); //Initiates the download request here.

            byte[] dataChunk = new byte[8192];

            urlInputStream = new BufferedInputStream(connection.getInputStream());
            // The first chunk is read and discarded before measuring
            urlInputStream.read(dataChunk);
            while (!Thread.currentThread().isInterrupted()) {
                int readBytes = urlInputStream.read(dataChunk);
                // -1 means the response body has ended.
                if (readBytes == -1) {
                    break;
                }
                if (downloadTest.stopped) {
                    break;
                }
                // This stops the whole test at once by running timerTask immediately. The catch
                // covers a cancelled timer or a task that is already scheduled.
                if (downloadTest.shouldStop(BaseSpeedTest.TestType.DOWNLOAD)) {
                    downloadTest.prepareStop();
                    downloadTest.cleanUp();
                    try {
                        downloadTest.timer.schedule(downloadTest.timerTask, 0L);
                    } catch (IllegalStateException e) {
                        // Timer cancelled or task already scheduled
                    }
                    break;
                }
                //  Continue downloading
                DownloadTest.onBytesRead(downloadTest, readBytes);
                // Reaching the threshold ends only this worker's loop. onThresholdReached runs
                // after cleanup below.
                if (downloadTest.isThresholdReached(BaseSpeedTest.TestType.DOWNLOAD)) {
                    //  We have reached the threshold. Do not continue downloading.
                    long remainingData = downloadTest.bytesTransferred;
                    downloadTest.thresholdReached.set(true);
                    DownloadTest.recordEvent(downloadTest, "DOWNLOAD_THRESHOLD_REACHED", extras);
                    break;
                }
            }
        } catch (Exception exception) {
            downloadTest.eventRecorder.recordException(exception, DownloadTest.getElapsedTime(downloadTest));
        } finally {
            FileUtils.closeQuietly(urlInputStream);
            if (connection != null) {
                connection.disconnect();
            }
            // Runs on success and failure alike, so the timer is always started and the test ends
            // even if no data arrived.
            DownloadTest.scheduleNextTask(downloadTest);
        }
        DownloadTest.recordEvent(downloadTest, "THREAD_FINISHED", extras);

        // Called only after the stream and connection are closed and THREAD_FINISHED has been
        // recorded.
        if (downloadTest.thresholdReached.get()) {
            this.downloadTest.onThresholdReached(BaseSpeedTest.TestType.DOWNLOAD);
        }
    }
}
