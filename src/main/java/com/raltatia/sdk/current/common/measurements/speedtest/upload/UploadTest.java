/*
 * Runs the upload half of a speed test. runTest picks a server and builds an Akamai or Cloudfront
 * provider for it. It then starts threadCount UploadWorker threads, plus a monitor thread when
 * traffic stats are used, and holds them all on one CyclicBarrier until the calling thread
 * arrives. Each worker writes the provider's request prefix, then streams random bytes through
 * uploadData, which counts bytes, adds time and size samples to the shared SpeedMeasurementResult
 * and grows its buffer as speed rises. With traffic stats, the monitor thread samples OS transmit
 * counters instead and owns the start callback and end-task scheduling. Events from workers and
 * from network and service-state changes go to one EventRecorder, timed from testStartTime.
 */
package com.raltatia.sdk.current.common.measurements.speedtest.upload;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.raltatia.sdk.current.common.configurations.Endpoint;
import com.raltatia.sdk.current.common.configurations.SpeedTestConfig;
import com.raltatia.sdk.current.common.measurements.Event;
import com.raltatia.sdk.current.common.measurements.speedtest.BaseSpeedTest;
import com.raltatia.sdk.current.common.measurements.speedtest.CloudfrontServerProvider;
import com.raltatia.sdk.current.common.measurements.speedtest.ServerProvider;
import com.raltatia.sdk.current.common.measurements.speedtest.ServerSelector;
import com.raltatia.sdk.current.common.measurements.speedtest.SpeedMeasurementResult;
import com.raltatia.sdk.current.common.measurements.udptest.EventRecorder;
import com.raltatia.sdk.current.common.network.CommonNetworkUtils;
import com.raltatia.sdk.current.common.network.IpHostDetector;
import com.raltatia.sdk.current.common.network.TrafficStats;
import com.raltatia.sdk.current.common.network.TrafficStatsDetector;
import com.raltatia.sdk.current.common.utils.ContinuousNetworkDetector;
import com.raltatia.sdk.current.common.utils.FileUtils;
import com.raltatia.sdk.current.common.utils.OnNetworkChangedListenerImpl;
import com.raltatia.sdk.current.common.utils.ServiceStateDetector;
import com.raltatia.sdk.current.common.utils.ServiceStateDetectorListenerImpl;
import com.raltatia.sdk.current.common.utils.TrafficStatTagger;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.InterruptedIOException;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.BrokenBarrierException;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.atomic.AtomicBoolean;

public class UploadTest
        extends BaseSpeedTest {

    /**
     * Told about any exception a worker hits outside the interrupt, barrier and I/O cases, before
     * that exception is recorded; may be null.
     */
    public final OnUnknownUploadTestErrorListener errorListener;
    /**
     * Set by runTest. It stays null when the endpoint name is empty, and then no workers start.
     * Its runtime type decides chunking, request prefix and response handling in the helpers
     * below.
     */
    public ServerProvider serverProvider;
    /**
     * Read only for Cloudfront providers: 1 selects fixed-length streaming, 0 selects chunked
     * streaming with chunkSize, and any other value leaves the connection unchanged.
     */
    public final int streamingMode;
    public final int chunkSize;
    public ServiceStateDetector serviceStateDetector;
    public ContinuousNetworkDetector networkDetector;
    public UploadProviderFactory providerFactory;
    public EventRecorder eventRecorder;
    /**
     * Zero until runTest sets it, so getElapsedTime reports time since boot before then.
     */
    public long testStartTime = 0;
    /**
     * Set by uploadData when the byte threshold stops a worker; that worker then skips reading the
     * response and triggers finishTest.
     */
    public AtomicBoolean thresholdReached = new AtomicBoolean(false);

    public UploadTest(long l, int i, SpeedTestConfig speedTestConfig,
                      UploadProviderFactory uploadProviderFactory,
                      EventRecorder eventRecorder,
                      ContinuousNetworkDetector continuousNetworkDetector,
                      ServiceStateDetector serviceStateDetector, boolean z, int streamingMode,
                      int chunkSize, OnUnknownUploadTestErrorListener unknownUploadTestErrorListener) {
        super(l, i, speedTestConfig, z);
        this.providerFactory = uploadProviderFactory;
        this.eventRecorder = eventRecorder;
        this.networkDetector = continuousNetworkDetector;
        this.serviceStateDetector = serviceStateDetector;
        this.errorListener = unknownUploadTestErrorListener;
        // One end task per test object; uploadData or monitorTraffic schedules this same instance
        // when the transfer starts.
        endTestTask = createEndTestTask(TestType.UPLOAD);
        this.streamingMode = streamingMode;
        this.chunkSize = chunkSize;
    }

    // Accessors used by the upload worker and listener classes
    public static CyclicBarrier getMonitorBarrier(UploadTest test) {
        // Returns the same barrier as getUploadBarrier; workers, the traffic monitor and runTest
        // all meet on it.
        return test.startBarrier;
    }

    public static long elapsedTimeOf(UploadTest test) {
        return test.getElapsedTime();
    }

    public static SpeedMeasurementResult resultOf(UploadTest test) {
        return test.measurementResult;
    }

    public static CyclicBarrier getUploadBarrier(UploadTest test) {
        return test.startBarrier;
    }

    // Records the time at which the first upload thread started writing
    public static void markFirstUpload(UploadTest test) {
        // getAndSet lets only the first worker to arrive set firstUploadTime, even when several
        // arrive at once; uploadData later subtracts it from the time of the first completed
        // write.
        if (!test.uploadStarted.getAndSet(true)) {
            test.firstUploadTime = SystemClock.elapsedRealtime();
        }
    }

    public static void recordEvent(UploadTest test, String event, Event.Extra[] extras) {
        // Timestamped relative to testStartTime, like every other record in this class.
        test.eventRecorder.record(event, extras, test.getElapsedTime());
    }

    @Override
    public void runTest(SpeedMeasurementResult speedMeasurementResult, Context context) {
        // Both listeners stamp their events with this test's elapsed time, so they are installed
        // before the detectors are restarted below.
        if (networkDetector != null) {
            networkDetector.listener = new NetworkChangeListener(this, eventRecorder);
        }

        if (serviceStateDetector != null) {
            serviceStateDetector.listener = new ServiceStateListener(this, eventRecorder);
        }

        testStartTime = SystemClock.elapsedRealtime();
        eventRecorder.reset();
        eventRecorder.record("START", null, getElapsedTime());
        // Stop before start, so a detector left running from an earlier run is restarted rather
        // than started twice.
        if (networkDetector != null) {
            networkDetector.stop();
            networkDetector.start();
        }

        if (serviceStateDetector != null) {
            serviceStateDetector.stop();
            serviceStateDetector.start(context);
        }

        initialiseResult(TestType.UPLOAD, speedMeasurementResult);

        // If we need to monitor TX data usage, then add 1 thread.
        startBarrier = new CyclicBarrier(threadCount + 1 + (usesTrafficStats() ? 1 : 0));

        UploadProviderFactory factory = providerFactory;
        ServerSelector selector = new ServerSelector(factory.selectorInput, factory.selectorState, factory.selectorData,
                speedTestConfig, measurementResult.latencyTestResults, factory.selectorSettings);
        factory.serverSelector = selector;
        // chooseServer can return the sentinel checked next. That name is replaced by a random
        // list entry, and an empty list yields the marker "server-list-empty-error", which still
        // goes on as a server name.
        selector.selectedServer = selector.chooseServer(selector.serverNames);
        if (selector.selectedServer.equals("invalid-server-name")) {
            // Fall back to a random server from the list
            List<String> serverNames = selector.serverNames;
            selector.selectedServer = serverNames.isEmpty()
                    ? "server-list-empty-error"
                    : serverNames.get(selector.random.nextInt(serverNames.size()));
        }
        String url = selector.buildUrl(selector.selectedServer, TestType.UPLOAD);
        Endpoint endpoint = new Endpoint(selector.selectedServer, url);
        String endpointName = endpoint.name;
        boolean https = CommonNetworkUtils.isHttps(endpoint.url);
        ServerProvider provider = null;
        // An empty endpoint name leaves provider null, which skips the workers and ends the test
        // through endWithError. A name starting with "akamai" gets an Akamai provider and any
        // other name gets Cloudfront; the URL scheme picks the HTTP or HTTPS variant.
        if (!TextUtils.isEmpty(endpointName)) {
            if (endpointName.startsWith("akamai")) {
                // The Akamai providers take a timestamp parsed as a long from this response body.
                // A body that does not parse, including null, makes Long.parseLong throw, and
                // device seconds are used instead.
                String serverTime = CommonNetworkUtils.getResponseBody("https://time.akamai.com");
                long timestamp;
                try {
                    timestamp = Long.parseLong(serverTime);
                } catch (NumberFormatException e) {
                    // Fall back to the device clock, in seconds
                    timestamp = System.currentTimeMillis() / 1000L;
                }
                provider = https ? new AkamaiUploadProviderHttps(endpoint, timestamp)
                        : new AkamaiUploadProviderHttp(endpoint, timestamp);
            } else if (https) {
                provider = new CloudfrontUploadProviderHttps(endpoint);
            } else {
                provider = new CloudfrontUploadProviderHttp(endpoint);
            }
        }
        serverProvider = provider;
        if (serverProvider != null) {

            speedMeasurementResult.uploadCdnName = serverProvider.getCdnName();

            ServerProvider selectedProvider = serverProvider;
            selectedProvider.getUrl();

            SpeedMeasurementResult result = measurementResult;

            // Tells readers which series carries the speed: OS transmit counters sampled by
            // monitorTraffic, or bytes handed to output streams, counted by uploadData.
            result.uploadMonitorType = usesTrafficStats()
                    ? SpeedMeasurementResult.MonitorType.OS_TRAFFIC :
                    SpeedMeasurementResult.MonitorType.SENT_TO_BUFFER_OR_REC_FROM_BUFFER;

            // Each worker blocks on startBarrier before opening its connection, so starting the
            // threads here sends no traffic yet.
            for (int i = 0; i < threadCount; i++) {
                Runnable runnable = new UploadWorker(this, serverProvider, measurementResult);

                String threadName = "UPLOAD-THREAD-" + i;
                Thread thread = new Thread(runnable);
                thread.setName(threadName);
                registerThread(thread);
                thread.start();
            }
            if (usesTrafficStats()) {
                Thread thread = new Thread(trafficMonitorTask);
                thread.setName("UPLOAD-DATATRAFFIC-THREAD");
                registerThread(thread);
                thread.start();
            }
            // Arriving here releases the workers and the monitor together. An interruption or
            // broken barrier is recorded and ends the test.
            try {
                startBarrier.await();
            } catch (InterruptedException | BrokenBarrierException e) {
                eventRecorder.recordException(e, getElapsedTime());
                if (e instanceof InterruptedException) {
                    Thread.currentThread().interrupt();
                }
                endWithError();
                return;
            }

            // Runs only after the barrier has released all threads; the result reaches
            // measurementResult through IpHostListener.
            detectIpHost(serverProvider.getUrl(), new IpHostListener(this));
        } else {
            // With no provider, the reason is recorded as an exception rather than thrown, and
            // listeners get onError.
            eventRecorder.recordException(new NullPointerException("Upload service provider is null"), getElapsedTime());
            endWithError();
        }
    }

    /**
     * Marks the test stopped, stops its threads and gives listeners onError with the result as it
     * stands.
     */
    private void endWithError() {
        // stopped is set first because the upload and monitor loops check it on every pass.
        stopped = true;
        stopThreads();
        TestListener testListener = this.testListener;
        if (testListener != null) {
            testListener.onError(measurementResult);
        }
        cleanUp();
    }

    @Override
    public String stopAndGetEvents() {
        ContinuousNetworkDetector continuousNetworkDetector = networkDetector;
        if (continuousNetworkDetector != null) {
            continuousNetworkDetector.stop();
        }

        ServiceStateDetector stateDetector = serviceStateDetector;
        if (stateDetector != null) {
            stateDetector.stop();
        }

        eventRecorder.record("STOP", null, getElapsedTime());

        return eventRecorder.getEvents();
    }

    /**
     * Body of the monitor thread. Every 30-plus ms it reads the traffic counters, adds the txBytes
     * change to transferredBytes and appends a time and size sample. The first reading only starts
     * the transfer clock, fires onStarted and schedules endTestTask, so samples begin on the
     * second interval. It loops until interrupted or stopped.
     */
    public void monitorTraffic() {
        if (trafficStatsDetector == null) {
            trafficStatsDetector = new TrafficStatsDetector();
        }

        TrafficStats previousStats = trafficStatsDetector.getTrafficStats();
        // prevTime starts at 0, so the first pass reads at once. After that a reading needs more
        // than 30 ms since the last one: a reading at 1000 allows the next at 1031.
        long prevTime = 0; // millis
        while (!Thread.currentThread().isInterrupted() && !stopped) {
            long currentTime = SystemClock.elapsedRealtime();
            boolean monitorInterval = currentTime > prevTime + 30/*, 30 ms*/;
            if (monitorInterval) {
                if (trafficStatsDetector == null) {
                    trafficStatsDetector = new TrafficStatsDetector();
                }

                TrafficStats currentStats = trafficStatsDetector.getTrafficStats();
                // Only the tx difference is used. Example: counters of 5,000,000 then 5,120,000
                // add 120,000 bytes.
                TrafficStats deltaStats = new TrafficStats(currentStats.rxBytes - previousStats.rxBytes,
                                currentStats.txBytes - previousStats.txBytes);

                // The same lock guards bufferedBytes in uploadData.
                synchronized (this) {
                    transferredBytes += deltaStats.txBytes;
                }

                boolean skipCallbacks = false;
                // getAndSet lets exactly one reading start the transfer. The branch is skipped
                // once stopped is set, so a late reading does not schedule the end task.
                if (!transferStarted.getAndSet(true) && !stopped) {
                    transferStartTime = currentTime;
                    TestListener testListener = this.testListener;
                    if (testListener != null) {
                        testListener.onStarted(measurementResult);
                    }

                    timer.schedule(endTestTask, testDuration);
                    skipCallbacks = true;
                }
                if (!skipCallbacks) {
                    lastUpdateTime = SystemClock.elapsedRealtime();
                    SpeedMeasurementResult timeResult = measurementResult;
                    long transferElapsed = currentTime - transferStartTime;

                    // Samples are added under the result's own lock because worker threads lock it
                    // the same way. Setting hasReadLatestUploadSpeed to false marks a new unread
                    // sample.
                    synchronized (timeResult) {
                        timeResult.uploadTransferElapsedTime = transferElapsed;
                        timeResult.uploadTransferTimes.add(transferElapsed);
                        timeResult.hasReadLatestUploadSpeed = false;
                    }
                    SpeedMeasurementResult sizeResult = measurementResult;
                    long fileSize = transferredBytes;

                    synchronized (sizeResult) {
                        sizeResult.uploadTransferFileSize = fileSize;
                        sizeResult.uploadTransferFileSizes.add(fileSize);
                    }

                    // Speed is reported only once at least 1 ms has passed since the transfer
                    // started.
                    if (measurementResult.uploadTransferElapsedTime >= 1) {
                        notifySpeedUpdated();
                    }
                }

                // Moving previousStats forward makes each delta cover only the last interval.
                previousStats = currentStats;
                prevTime = currentTime;
            }
        }
    }

    /**
     * Forces chunked mode only for the Akamai HTTP provider type and its subclasses.
     * HttpURLConnection accepts this only before it connects, so workers call it before opening
     * the output stream. They pass 1 MiB with traffic stats and 1 KiB without.
     */
    public void setChunkSize(HttpURLConnection connection, int chunkSize) {
        if (serverProvider instanceof AkamaiUploadProviderHttp) {
            connection.setChunkedStreamingMode(chunkSize);
        }
    }

    public DataOutputStream openOutputStream(HttpURLConnection connection) throws IOException {
        return new DataOutputStream(connection.getOutputStream());
    }

    /**
     * Cloudfront providers send their request prefix ahead of the random payload. getBytes uses
     * the platform charset, which is UTF-8 on Android.
     */
    public void writeRequestBody(ServerProvider serverProvider, DataOutputStream dataOutputStream) throws IOException {
        if (serverProvider instanceof CloudfrontServerProvider) {
            dataOutputStream.write(((CloudfrontServerProvider) serverProvider).getRequestPrefix().getBytes());
        }
    }

    /**
     * Must run before the output stream is opened. In mode 0 the Content-Length is prefix length
     * plus suffix length plus 52,428,800 (50 MiB): a 40-char prefix and a 20-char suffix give
     * 52,428,860.
     */
    public void configureConnection(HttpURLConnection httpURLConnection) {
        if (serverProvider instanceof CloudfrontServerProvider) {
            if (streamingMode == 1) {
                httpURLConnection.setFixedLengthStreamingMode(Integer.MAX_VALUE);
            }
            if (streamingMode == 0) {
                httpURLConnection.setChunkedStreamingMode(chunkSize);

                CloudfrontServerProvider cloudfrontServerProvider = (CloudfrontServerProvider) serverProvider;
                httpURLConnection.setRequestProperty("Content-Length", String.valueOf(cloudfrontServerProvider.getRequestPrefix().length() + cloudfrontServerProvider.getRequestSuffix().length() + 50 * 1024 * 1024L));

            }
        }
    }

    /**
     * Runs on each worker, resending one random buffer until it is interrupted, stopped, the end
     * condition holds or the byte threshold is reached. Each write adds its length to
     * bufferedBytes, shared by all workers. A sample is added only when more than 30 ms have
     * passed since lastUpdateTime, which all workers and the monitor share.
     */
    public void uploadData(DataOutputStream stream, int bufferSize, SpeedMeasurementResult speedMeasurementResult) throws IOException {
        byte[] buffer = new byte[bufferSize];
        long byteCount;

        // Filled once and resent; a fresh random fill happens only when the size changes.
        random.nextBytes(buffer);
        boolean skipCallbacks = false;
        Thread thread = Thread.currentThread();
        thread.getName();
        while (!Thread.currentThread().isInterrupted()) {
            if (stopped) {
                break;
            }

            stream.write(buffer);

            String uploadLog = "[UPLOAD] Uploaded " + buffer + " / " + bufferSize + " bytes to [" + Thread.currentThread().getName() + "]'s output stream";

            byteCount = (long) buffer.length;
            // The lock keeps concurrent additions from different workers from being lost, and
            // byteCount takes the running total.
            synchronized (this) {
                bufferedBytes += byteCount;
                byteCount = bufferedBytes;
            }

            long now = SystemClock.elapsedRealtime();

            skipCallbacks = false;
            // Only the first write across all workers enters here, and that write adds no sample.
            // With traffic stats the monitor owns onStarted and the end task, so this branch then
            // only sets the response time and the buffer clock.
            if (!bufferStarted.getAndSet(true) && !stopped) {

                // Time taken until the first write completed
                long elapsedTime = now - firstUploadTime;
                measurementResult.uploadTimeResponse = elapsedTime;
                bufferStartTime = now;

                if (!usesTrafficStats()) {
                    TestListener testListener = this.testListener;
                    if (testListener != null) {
                        testListener.onStarted(measurementResult);
                    }
                    timer.schedule(endTestTask, testDuration);
                }
                skipCallbacks = true;
            }

            if (!skipCallbacks && now - lastUpdateTime > 30 && !stopped) {
                lastUpdateTime = SystemClock.elapsedRealtime();
                SpeedMeasurementResult timeResult = measurementResult;
                long bufferElapsed = now - bufferStartTime;

                synchronized (timeResult) {
                    timeResult.uploadBufferElapsedTime = bufferElapsed;
                    timeResult.uploadBufferTimes.add(bufferElapsed);
                    timeResult.hasReadLatestUploadSpeed = false;
                }
                SpeedMeasurementResult sizeResult = measurementResult;
                long bufferedTotal = bufferedBytes;

                synchronized (sizeResult) {
                    sizeResult.uploadBufferFileSize = bufferedTotal;
                    sizeResult.uploadBufferFileSizes.add(bufferedTotal);
                }

                // Without traffic stats this loop is the speed source; with them, monitorTraffic
                // notifies instead.
                if (measurementResult.uploadBufferElapsedTime >= 1) {
                    if (!usesTrafficStats()) {
                        notifySpeedUpdated();
                    }
                }
            }

            if (!usesTrafficStats()) {
                // Speed is bytes times 8 over ms, which is bits per ms or kbit/s. It stays -1
                // until more than 50 ms and more than 3 samples exist, and from 10 samples on the
                // trimmed calculation is used. Example: 2,000,000 bytes in 1,000 ms give
                // 16,000,000 / 1,000 = 16,000.
                long bufferSpeed = -1;

                if (speedMeasurementResult.uploadMonitorType == SpeedMeasurementResult.MonitorType.OS_TRAFFIC) {
                    if (speedMeasurementResult.uploadTransferElapsedTime > 50) {
                        if (speedMeasurementResult.uploadTransferFileSizes.size() >= 10) {
                            bufferSpeed = speedMeasurementResult.calculateTrimmedUploadTransferSpeed();
                        } else if (speedMeasurementResult.uploadTransferFileSizes.size() > 3) {
                            bufferSpeed = (speedMeasurementResult.uploadTransferFileSize * 8) / speedMeasurementResult.uploadTransferElapsedTime;
                        }
                    }
                } else if (speedMeasurementResult.uploadBufferElapsedTime > 50) {
                    if (speedMeasurementResult.uploadBufferFileSizes.size() >= 10) {
                        bufferSpeed = speedMeasurementResult.calculateTrimmedUploadBufferSpeed();
                    } else if (speedMeasurementResult.uploadBufferFileSizes.size() > 3) {
                        bufferSpeed = (speedMeasurementResult.uploadBufferFileSize * 8) / speedMeasurementResult.uploadBufferElapsedTime;
                    }
                }

                int newBufferSize;
                // Tiers only grow the buffer, because every tier below the top needs the current
                // size to be smaller than the tier. Example: 600 with a 1 KiB buffer goes straight
                // to 256 KiB, and a later 300 keeps 256 KiB. A speed of -1 keeps the size.
                if (bufferSpeed > 10000) { // if speed is greater than 10Mbps
                    newBufferSize = 1024 * 1024; // 1 MB
                } else if (bufferSpeed > 1000 && bufferSize < 512 * 1024) { // if speed is greater than 1Mbps
                    newBufferSize = 512 * 1024; // 512 KB
                } else if (bufferSpeed > 500 && bufferSize < 256 * 1024) { // if speed is greater than 500Kbps
                    newBufferSize = 256 * 1024; // 256 KB
                } else if (bufferSpeed > 250 && bufferSize < 128 * 1024) { // if speed is greater than 250Kbps
                    newBufferSize = 128 * 1024; // 128 KB
                } else if (bufferSpeed > 125 && bufferSize < 64 * 1024) { // if speed is greater than 125Kbps
                    newBufferSize = 64 * 1024; // 64 KB
                } else if (bufferSpeed > 50 && bufferSize < 32 * 1024) { // if speed is greater than 50Kbps
                    newBufferSize = 32 * 1024; // 32 KB
                } else if (bufferSpeed > 10 && bufferSize < 16 * 1024) { // if speed is greater than 10Kbps
                    newBufferSize = 16 * 1024; // 16 KB
                } else if (bufferSpeed > 1 && bufferSize < 8 * 1024) { // if speed is greater than 1Kbps
                    newBufferSize = 8 * 1024; // 8 KB
                } else {
                    newBufferSize = bufferSize;
                }

                if (bufferSize != newBufferSize) {
                    bufferSize = newBufferSize;
                    buffer = new byte[bufferSize];
                    random.nextBytes(buffer);
                }

            }

            // The threshold is checked only while the end condition is false. Reaching it stops
            // just this worker's loop and sets thresholdReached for the worker to act on.
            if (!shouldEndTest(TestType.UPLOAD)) {
                if (isThresholdReached(TestType.UPLOAD)) {
                    byteCount = bufferedBytes;
                    thresholdReached.set(true);
                    break;
                }
            } else {
                // On the end condition, this worker stops all threads, cleans up and runs the end
                // task at once. It returns without setting thresholdReached, so its worker goes on
                // to readResponse.
                stopThreads();
                cleanUp();

                try {
                    timer.schedule(endTestTask, 0);
                } catch (IllegalStateException unused) {
                    // Timer already cancelled or task already scheduled
                }
                return;
            }
        }
    }

    /**
     * Acts only for the Akamai HTTP provider type. It reads the body from the error stream on any
     * non-200 status and from the input stream otherwise, line by line to its end, and discards
     * it. Failures are recorded, not thrown, and the reader is closed in every case.
     */
    public static void readResponse(UploadTest speedTestController, ServerProvider serverProvider, HttpURLConnection connection) {
        BufferedInputStream bufferedInputStream;
        BufferedReader bufferedReader = null;
        if (serverProvider instanceof AkamaiUploadProviderHttp) {
            try {
                if (connection.getResponseCode() != 200) {
                    bufferedInputStream = new BufferedInputStream(connection.getErrorStream());
                } else {
                    bufferedInputStream = new BufferedInputStream(connection.getInputStream());
                }
                String responseMessage = connection.getResponseMessage();
                bufferedReader = new BufferedReader(new InputStreamReader(bufferedInputStream));

                // Drain the response body
                while (true) {
                    String s = bufferedReader.readLine();
                    if (s == null) {
                        break;
                    }
                }

                Thread.currentThread().getName();
            } catch (Exception e) {
                speedTestController.eventRecorder.recordException(e, speedTestController.getElapsedTime());
            } finally {
                FileUtils.closeQuietly(bufferedReader);
            }
        }
    }

    /**
     * Every timestamp in this class comes from here: ms since testStartTime on elapsedRealtime,
     * which keeps counting through deep sleep.
     */
    public final long getElapsedTime() {
        return SystemClock.elapsedRealtime() - testStartTime;
    }

    /**
     * Waits on the same barrier as the workers, so sampling starts when they are released. On
     * interruption or a broken barrier it records the exception and sets the interrupt flag again.
     */
    public Runnable trafficMonitorTask = new Runnable() {
        @Override
        public void run() {
            try {
                startBarrier.await();
                monitorTraffic();
            } catch (InterruptedException | BrokenBarrierException e) {
                eventRecorder.recordException(e, getElapsedTime());
                Thread.currentThread().interrupt();
            }
        }
    };

    /**
     * Lets callers hear about worker exceptions outside the interrupt, barrier and I/O cases.
     */
    public interface OnUnknownUploadTestErrorListener {
        void onUnknownError(Exception exception);
    }

    /**
     * Gives the recorder-based base listener this test's elapsed time, so service-state events
     * line up with upload events.
     */
    public static class ServiceStateListener extends ServiceStateDetectorListenerImpl
    {
        public final UploadTest uploadTest;

        public ServiceStateListener(final UploadTest uploadTest, final EventRecorder eventRecorder) {
            super(eventRecorder);
            this.uploadTest = uploadTest;
        }

        @Override
        public long getElapsedTime() {
            return this.uploadTest.getElapsedTime();
        }
    }

    /**
     * Same adaptation for network changes, through getTimestamp.
     */
    public static class NetworkChangeListener extends OnNetworkChangedListenerImpl
    {
        public final UploadTest uploadTest;

        public NetworkChangeListener(final UploadTest uploadTest, final EventRecorder eventRecorder) {
            super(eventRecorder);
            this.uploadTest = uploadTest;
        }

        @Override
        public long getTimestamp() {
            return this.uploadTest.getElapsedTime();
        }
    }

    /**
     * Stores the IP and host found for the provider URL in the test's result; the third argument
     * is not used.
     */
    public static class IpHostListener implements IpHostDetector.IpHostDetectorListener
    {
        public final UploadTest uploadTest;

        public IpHostListener(final UploadTest uploadTest) {
            this.uploadTest = uploadTest;
        }

        @Override
        public void onIpHostDetected(final String uploadIp, final String uploadHost, final String s) {
            // resultOf returns measurementResult, so both fields land in the same object.
            UploadTest.resultOf(this.uploadTest).uploadIp = uploadIp;
            this.uploadTest.measurementResult.uploadHost = uploadHost;
            this.uploadTest.eventRecorder.record("IP_HOST_DETECTED", null, this.uploadTest.getElapsedTime());
        }

        @Override
        public void onIpHostError() {
            this.uploadTest.eventRecorder.record("IP_HOST_ERROR", null, this.uploadTest.getElapsedTime());
        }
    }

    /**
     * One per upload thread. Order inside run matters: chunking and streaming mode must be set
     * before openOutputStream, and markFirstUpload must come before the first write so uploadData
     * can compute the response time.
     */
    public static class UploadWorker implements Runnable
    {
        public final UploadTest uploadTest;
        public final ServerProvider serverProvider;
        public final SpeedMeasurementResult uploadResult;

        public UploadWorker(final UploadTest uploadTest, final ServerProvider serverProvider, final SpeedMeasurementResult uploadResult) {
            this.uploadTest = uploadTest;
            this.serverProvider = serverProvider;
            this.uploadResult = uploadResult;
        }

        @Override
        public void run() {
            final String name = Thread.currentThread().getName();
            final Event.Extra[] threadExtras = { new Event.Extra("THREAD_NAME", name) };
            DataOutputStream uploadData = null;
            HttpURLConnection connection = null;
            try {
                TrafficStatTagger tagger = TrafficStatTagger.SingletonHolder.INSTANCE;
                Thread.currentThread();
                // Blocks until every worker, runTest and the optional monitor have arrived.
                UploadTest.getUploadBarrier(this.uploadTest).await();
                this.uploadTest.eventRecorder.record("THREAD_STARTED", threadExtras, this.uploadTest.getElapsedTime());
                connection = this.serverProvider.openConnection();
                // Starts at 1 MiB with traffic stats and 1 KiB without; without them, uploadData
                // then grows the buffer from measured speed.
                int startBufferSize = this.uploadTest.usesTrafficStats() ? 1048576 : 1024;
                final UploadTest uploadTest = this.uploadTest;
                uploadTest.setChunkSize(connection, !uploadTest.usesTrafficStats() ? 1024 : 1048576);
                this.uploadTest.configureConnection(connection);
                UploadTest.markFirstUpload(this.uploadTest);
                uploadData = this.uploadTest.openOutputStream(connection);
                this.uploadTest.writeRequestBody(this.serverProvider, uploadData);
                this.uploadTest.uploadData(uploadData, startBufferSize, this.uploadResult);
                // A threshold stop leaves the request unfinished, so the response is read only
                // after other exits from uploadData.
                if (this.uploadTest.thresholdReached.get()) {
                    this.uploadTest.eventRecorder.record("UPLOAD_THRESHOLD_REACHED", threadExtras, this.uploadTest.getElapsedTime());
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
                // Any other exception goes to errorListener first, then to the recorder.
                if (this.uploadTest.errorListener != null) {
                    this.uploadTest.errorListener.onUnknownError(ex);
                }
                this.uploadTest.eventRecorder.recordException(ex, this.uploadTest.getElapsedTime());
            }
            finally {
                TrafficStatTagger tagger = TrafficStatTagger.SingletonHolder.INSTANCE;
                Thread.currentThread();
                // Runs on every exit. Each resource is still null if the failure came before it
                // was created.
                if (connection != null) {
                    connection.disconnect();
                }
                FileUtils.closeQuietly((Closeable)uploadData);
            }
            this.uploadTest.eventRecorder.record("THREAD_FINISHED", threadExtras, this.uploadTest.getElapsedTime());
            // finishTest runs on a fresh Timer thread rather than this worker, and the finally
            // cancels that timer so its thread ends after the single run. Every worker that sees
            // the flag schedules its own call.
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
}
