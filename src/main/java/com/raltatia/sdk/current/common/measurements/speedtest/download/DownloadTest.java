/*
 * Runs a multi-threaded download speed measurement. start picks a server through ServerSelector
 * and wraps it in an HTTP or HTTPS provider. It then launches threadCount DownloadWorker threads,
 * releases them together through a CyclicBarrier and starts IP and host detection. Each worker
 * streams the response and passes chunk sizes to onBytesRead, which records time to first byte,
 * adds to bytesTransferred under the test's monitor and samples the shared SpeedMeasurementResult.
 * The timer task ends the run; it is scheduled after the first byte or when a worker exits, and
 * detectors and listeners log events timed from testStartTime.
 */
package com.raltatia.sdk.current.common.measurements.speedtest.download;

import android.content.Context;
import android.os.SystemClock;
import android.telephony.TelephonyManager;

import com.raltatia.sdk.current.common.DeviceApi;
import com.raltatia.sdk.current.common.configurations.Endpoint;
import com.raltatia.sdk.current.common.configurations.ServerSelectionMethod;
import com.raltatia.sdk.current.common.configurations.SpeedTestConfig;
import com.raltatia.sdk.current.common.measurements.Event;
import com.raltatia.sdk.current.common.measurements.speedtest.BaseSpeedTest;
import com.raltatia.sdk.current.common.measurements.speedtest.ServerProvider;
import com.raltatia.sdk.current.common.measurements.speedtest.ServerSelector;
import com.raltatia.sdk.current.common.measurements.speedtest.SpeedMeasurementResult;
import com.raltatia.sdk.current.common.measurements.udptest.EventRecorder;
import com.raltatia.sdk.current.common.network.CommonNetworkUtils;
import com.raltatia.sdk.current.common.network.IpHostDetector;
import com.raltatia.sdk.current.common.permissions.CommonPermissions;
import com.raltatia.sdk.current.common.utils.ContinuousNetworkDetector;
import com.raltatia.sdk.current.common.utils.FileUtils;
import com.raltatia.sdk.current.common.utils.OnNetworkChangedListenerImpl;
import com.raltatia.sdk.current.common.utils.ServiceStateDetector;
import com.raltatia.sdk.current.common.utils.ServiceStateDetectorListenerImpl;

import java.io.BufferedInputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.BrokenBarrierException;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.atomic.AtomicBoolean;

public class DownloadTest extends BaseSpeedTest {

    public final Context context;
    public final CommonPermissions permissions;
    public final TelephonyManager telephonyManager;
    public EventRecorder eventRecorder;
    public ContinuousNetworkDetector continuousNetworkDetector;
    public ServiceStateDetector serviceStateDetector;
    /**
     * Set in start; all event times and getElapsedTime are milliseconds of elapsedRealtime since
     * this moment.
     */
    public long testStartTime = 0;
    /**
     * Chosen in start before any worker thread is created; every worker opens its own connection
     * through it.
     */
    public ServerProvider serverProvider;
    /**
     * Shared by all workers: once any worker reaches the download threshold, each worker that
     * finishes after that calls onThresholdReached.
     */
    public AtomicBoolean thresholdReached = new AtomicBoolean(false);

    public DownloadTest(Context context,
                        TelephonyManager telephonyManager,
                        CommonPermissions permissions, long timeout,
                        int threads,
                        SpeedTestConfig speedTestConfig,
                        EventRecorder eventRecorder,
                        ContinuousNetworkDetector continuousNetworkDetector,
                        ServiceStateDetector serviceStateDetector,
                        boolean shouldUpdateSpeed) {
        super(timeout, threads, speedTestConfig, shouldUpdateSpeed);
        this.context = context;
        this.telephonyManager = telephonyManager;
        this.permissions = permissions;
        this.eventRecorder = eventRecorder;
        this.continuousNetworkDetector = continuousNetworkDetector;
        this.serviceStateDetector = serviceStateDetector;
        // The task is built once here and scheduled through timerScheduled in onBytesRead and
        // scheduleNextTask, or directly with zero delay when a worker's shouldStop check fires.
        this.timerTask = createTimerTask(TestType.DOWNLOAD);

    }

    /**
     * Called by a worker after each measured chunk, and ignored while no threads are registered or
     * the test is stopped. The first call only marks the transfer start and does not add its
     * bytes. Later calls add bytesRead to bytesTransferred and, when throttling allows, append
     * paired time and byte samples to the shared result and notify progress.
     */
    public static void onBytesRead(DownloadTest test, int bytesRead) {
        boolean hasThreads;
        synchronized (test) {
            hasThreads = !test.threads.isEmpty();
        }
        if (hasThreads && !test.stopped) {
            long elapsedRealtime = SystemClock.elapsedRealtime();
            if (!test.dataTransferStarted.getAndSet(true)) {
                //  First chunk: record the time to first byte and start the test timer
                long timeToFirstByte = elapsedRealtime - test.connectionStartTime;
                SpeedMeasurementResult result = test.speedMeasurementResult;
                result.timeToFirstByte = timeToFirstByte;
                test.transferStartTime = elapsedRealtime;
                BaseSpeedTest.TestListener listener = test.listener;
                if (listener != null) {
                    listener.onDataTransferStarted(result);
                }
                test.eventRecorder.recordEvent("DATA_TRANSFER_STARTED", null, SystemClock.elapsedRealtime() - test.testStartTime);
                // The timeout counts from the first byte; the flag keeps scheduleNextTask from
                // scheduling the same task a second time.
                if (!test.timerScheduled.getAndSet(true)) {
                    test.timer.schedule(test.timerTask, test.timeout);
                }
            } else {
                long bytes = bytesRead;
                synchronized (test) {
                    test.bytesTransferred += bytes;
                }
                if (!test.stopped) {
                    long lastUpdateTime;
                    synchronized (test) {
                        lastUpdateTime = test.lastUpdateTime;
                    }
                    //  Update the result at most every 30 ms
                    if (elapsedRealtime > lastUpdateTime + 30L) {
                        synchronized (test) {
                            test.lastUpdateTime = elapsedRealtime;
                        }
                        SpeedMeasurementResult result = test.speedMeasurementResult;
                        // Sample times count from transferStartTime, the first byte, not from
                        // testStartTime, so they pair with the bytes counted after that first
                        // chunk.
                        long elapsed = elapsedRealtime - test.transferStartTime;
                        synchronized (result) {
                            result.isFinished = false;
                            result.elapsedTime = elapsed;
                            result.timeSamples.add(Long.valueOf(elapsed));
                        }
                        SpeedMeasurementResult currentResult = test.speedMeasurementResult;
                        long totalBytes = test.bytesTransferred;
                        synchronized (currentResult) {
                            currentResult.totalBytes = totalBytes;
                            currentResult.byteSamples.add(Long.valueOf(totalBytes));
                        }
                        test.notifyProgress();
                    }
                }
            }
        }
    }

    /**
     * Static accessors that the nested worker and listener classes use to reach the test's shared
     * state.
     */
    public static SpeedMeasurementResult getResult(DownloadTest test) {
        return test.speedMeasurementResult;
    }

    /**
     * Schedules the end-of-test timer with the configured timeout unless the first byte or another
     * worker already did; each worker calls this on exit, so the timeout is scheduled even if no
     * data arrived.
     */
    public static void scheduleNextTask(DownloadTest test) {
        if (!test.timerScheduled.getAndSet(true)) {
            test.timer.schedule(test.timerTask, test.timeout);
        }
    }

    public static CyclicBarrier getBarrier(DownloadTest test) {
        return test.barrier;
    }

    @Override
    public void start(final SpeedMeasurementResult result, Context context) {

        // Listeners are attached before the detectors restart, so the events they report go to
        // this test's recorder and clock.
        if (continuousNetworkDetector != null) {
            continuousNetworkDetector.listener = new NetworkChangeListener(this, eventRecorder);
        }

        if (serviceStateDetector != null) {
            serviceStateDetector.listener = new ServiceStateListener(this, eventRecorder);
        }

        // Set before anything is recorded, since every event time here is measured from it.
        testStartTime = SystemClock.elapsedRealtime();
        eventRecorder.reset();
        eventRecorder.recordEvent("START", null, getElapsedTime(this));

        //(Re)Start continuousNetworkDetector and serviceStateDetector if not null.
        if (continuousNetworkDetector != null) {
            continuousNetworkDetector.stop();
            continuousNetworkDetector.start();
        }

        if (serviceStateDetector != null) {
            serviceStateDetector.stop();
            serviceStateDetector.start(context);
        }

        setUpTest(TestType.DOWNLOAD, result);

        // One party per worker plus this thread: with 4 threads the barrier needs 5 arrivals. No
        // worker connects until start reaches await, and start waits until every worker is ready.
        this.barrier = new CyclicBarrier(threadCount + 1);

        //Bring in the Download Server Selection Logic
        DownloadProviderFactory downloadProviderFactory = new DownloadProviderFactory(
                this.context,
                this.telephonyManager,
                permissions,
                this.speedTestConfig,
                result.latencyTestResults,
                DeviceApi.getInstance());
        ServerSelector serverSelector = downloadProviderFactory.serverSelector;

        String downloadUriString;

        // The selector was built with result.latencyTestResults, which latency-based selection
        // draws on.
        if (serverSelector.selectionMethod == ServerSelectionMethod.MAX_LATENCY_THRESHOLD) {
            serverSelector.selectedServer = serverSelector.selectServerByLatency(serverSelector.servers);
        }

        //Fall back to a random server when no valid server was selected
        if (serverSelector.selectionMethod == ServerSelectionMethod.UNKNOWN || serverSelector.selectedServer.equals("invalid-server-name")) {
            List<String> servers = serverSelector.servers;
            serverSelector.selectedServer = (servers.isEmpty()) ? "server-list-empty-error"
                    : servers.get(serverSelector.random.nextInt(servers.size()));
        }

        downloadUriString = serverSelector.getServerUrl(serverSelector.selectedServer, TestType.DOWNLOAD);


        String serverName = serverSelector.selectedServer;
        Endpoint endpoint = new Endpoint(serverSelector.selectedServer, downloadUriString);
        // The scheme of the resolved URL decides whether connections get a TLSSocketFactory.
        if (CommonNetworkUtils.isHttps(endpoint.url)) {
            this.serverProvider = new DownloadProviderOverHttps(endpoint);
        } else {
            this.serverProvider = new DownloadProviderOverHttp(endpoint);
        }

        result.downloadCdnName = this.serverProvider.getServerName();
        serverProvider.getUrl();
        // Each worker is passed to addThread before it starts; onBytesRead ignores data while
        // test.threads is empty.
        for (int threadNumber = 0; threadNumber < this.threadCount; threadNumber++) {
            Thread serverConnectionThread = new Thread(new DownloadWorker(this));
            serverConnectionThread.setName("DOWNLOAD-THREAD-" + threadNumber);
            addThread(serverConnectionThread);
            serverConnectionThread.start();
        }

        try {
            // Interruption or a broken barrier is recorded, and IP/host detection still runs.
            DownloadTest.this.barrier.await();
        } catch (InterruptedException | BrokenBarrierException e) {
            eventRecorder.recordException(e, getElapsedTime(this));
            if (e instanceof InterruptedException) {
                Thread.currentThread().interrupt();
            }
        }


        // Runs after the barrier releases, so IP and host detection overlaps the downloads; its
        // results reach the shared result through IpHostListener.
        detectIpHost(serverProvider.getUrl(), new IpHostListener(this));
    }

    /**
     * Records an event stamped in milliseconds since testStartTime, for use by workers and
     * listeners.
     */
    public static void recordEvent(DownloadTest test, String name, Event.Extra[] extras) {
        test.eventRecorder.recordEvent(name, extras, SystemClock.elapsedRealtime() - test.testStartTime);
    }

    /**
     * elapsedRealtime is monotonic and includes deep sleep, so the difference does not change when
     * the wall clock is adjusted.
     */
    public static long getElapsedTime(DownloadTest test) {
        return SystemClock.elapsedRealtime() - test.testStartTime;
    }

    @Override
    public String getStopReport() {
        if (continuousNetworkDetector != null) {
            continuousNetworkDetector.stop();
        }

        if (serviceStateDetector != null) {
            serviceStateDetector.stop();
        }
        eventRecorder.recordEvent("STOP", null, getElapsedTime(this));
        return eventRecorder.getReport();
    }

    /**
     * Adapts the service-state listener base so its events are timed from this test's start.
     */
    public static class ServiceStateListener extends ServiceStateDetectorListenerImpl {
        public final DownloadTest downloadTest;

        public ServiceStateListener(DownloadTest test, EventRecorder recorder) {
            super(recorder);
            this.downloadTest = test;
        }

        @Override
        public long getElapsedTime() {
            return DownloadTest.getElapsedTime(this.downloadTest);
        }
    }

    /**
     * Adapts the network-change listener base so its timestamps are measured from this test's
     * start.
     */
    public static class NetworkChangeListener extends OnNetworkChangedListenerImpl {
        public final DownloadTest downloadTest;

        public NetworkChangeListener(DownloadTest test, EventRecorder recorder) {
            super(recorder);
            this.downloadTest = test;
        }

        @Override
        public long getTimestamp() {
            return DownloadTest.getElapsedTime(this.downloadTest);
        }
    }

    /**
     * Stores the detected IP and host in the shared result and keeps nothing from the cdn
     * argument; an error only adds an event.
     */
    public static class IpHostListener implements IpHostDetector.IpHostDetectorListener {
        public final DownloadTest downloadTest;

        public IpHostListener(DownloadTest test) {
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

    /**
     * Body of each download thread: it waits at the barrier, opens its own connection and reads 8
     * KiB chunks until end of stream, interrupt, stop, shouldStop or threshold. It then closes the
     * stream, schedules the timer and reports.
     */
    public static class DownloadWorker implements Runnable {
        public final DownloadTest downloadTest;

        public DownloadWorker(DownloadTest test) {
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
                // Blocks until all workers and start have arrived; a broken barrier throws, and
                // the catch below records it.
                DownloadTest.getBarrier(downloadTest).await();

                DownloadTest.recordEvent(downloadTest, "THREAD_STARTED", extras);

                connection = this.downloadTest.serverProvider.createConnection();

                // Only the worker that first sets startTimeRecorded records connectionStartTime,
                // so time to first byte counts from the earliest connection attempt.
                if (!this.downloadTest.startTimeRecorded.getAndSet(true)) {
                    this.downloadTest.connectionStartTime = SystemClock.elapsedRealtime();
                }

                // A null connection from the provider raises a NullPointerException here, which
                // the catch records.
                connection.connect(); //Initiates the download request here.

                byte[] dataChunk = new byte[8192];

                urlInputStream = new BufferedInputStream(connection.getInputStream());
                // The first chunk is read and discarded before measuring
                urlInputStream.read(dataChunk);
                while (!Thread.currentThread().isInterrupted()) {
                    int readBytes = urlInputStream.read(dataChunk);
                    if (readBytes == -1) {
                        break;
                    }
                    if (downloadTest.stopped) {
                        break;
                    }
                    // Ends the run now: prepare and clean up, then fire the end timer with no
                    // delay.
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
                    // Checked after the chunk is counted, so the threshold includes this chunk's
                    // bytes.
                    if (downloadTest.isThresholdReached(BaseSpeedTest.TestType.DOWNLOAD)) {
                        //  We have reached the threshold. Do not continue downloading.
                        long remainingData = downloadTest.bytesTransferred;
                        // Setting the shared flag makes this worker, and any other worker that
                        // finishes later, call onThresholdReached after cleanup.
                        downloadTest.thresholdReached.set(true);
                        DownloadTest.recordEvent(downloadTest, "DOWNLOAD_THRESHOLD_REACHED", extras);
                        break;
                    }
                }
            } catch (Exception exception) {
                downloadTest.eventRecorder.recordException(exception, DownloadTest.getElapsedTime(downloadTest));
            } finally {
                FileUtils.closeQuietly(urlInputStream);
                // Cleanup runs on every exit path; disconnect is called only if a connection was
                // created.
                if (connection != null) {
                    connection.disconnect();
                }
                DownloadTest.scheduleNextTask(downloadTest);
            }
            DownloadTest.recordEvent(downloadTest, "THREAD_FINISHED", extras);

            if (downloadTest.thresholdReached.get()) {
                this.downloadTest.onThresholdReached(BaseSpeedTest.TestType.DOWNLOAD);
            }
        }
    }
}
