/*
 * Runs a speed measurement made of a latency, a download and an upload test, started one after
 * another from a queue. perform picks data thresholds from the network type and whether the run is
 * manual, queues the three tests, creates the result and starts the first. Each test reports back
 * through the TestListener callbacks, which step a shared SpeedTestState and record a reliability
 * count when the network changed between phases. They also forward progress and, once no test is
 * left, signal the finish and completion listeners. The callbacks that move the state are
 * synchronized on the instance.
 */
package com.raltatia.datacollection.measurements.speedtest;

import android.content.Context;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.configurations.ConfigManager;
import com.raltatia.datacollection.measurements.AbstractFinishListenable;
import com.raltatia.datacollection.measurements.MeasurementInstruction;
import com.raltatia.datacollection.measurements.MeasurementManager;
import com.raltatia.datacollection.measurements.templates.SingleMeasurement;
import com.raltatia.datacollection.permissions.PermissionsManager;
import com.raltatia.datacollection.utils.TelephonyUtilsFactoryImpl;
import com.raltatia.sdk.current.common.DeviceApi;
import com.raltatia.sdk.current.common.configurations.Config;
import com.raltatia.sdk.current.common.configurations.SpeedTestConfig;
import com.raltatia.sdk.current.common.measurements.speedtest.BaseSpeedTest;
import com.raltatia.sdk.current.common.measurements.speedtest.LatencyTest;
import com.raltatia.sdk.current.common.measurements.speedtest.SpeedMeasurementResult;
import com.raltatia.sdk.current.common.measurements.speedtest.download.DownloadTest;
import com.raltatia.sdk.current.common.measurements.speedtest.upload.UploadProviderFactory;
import com.raltatia.sdk.current.common.measurements.speedtest.upload.UploadTest;
import com.raltatia.sdk.current.common.measurements.templates.Saveable;
import com.raltatia.sdk.current.common.measurements.udptest.EventRecorderImpl;
import com.raltatia.sdk.current.common.network.NetworkTypeUtils;
import com.raltatia.sdk.current.common.permissions.CommonPermissions;
import com.raltatia.sdk.current.common.telephony.ConnectionInfo;
import com.raltatia.sdk.current.common.utils.ContinuousNetworkDetector;
import com.raltatia.sdk.current.common.utils.ServiceStateDetector;
import com.raltatia.sdk.current.common.utils.ServiceStateDetectorFactory;
import com.raltatia.sdk.current.common.utils.TelephonyUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SpeedMeasurement extends AbstractFinishListenable
        implements BaseSpeedTest.TestListener, SingleMeasurement {
    /**
     * Copy-on-write, so a listener may add or remove listeners while being notified without
     * breaking the loop.
     */
    public final List<TestCompletionListener> completionListeners = new CopyOnWriteArrayList<>();
    /**
     * Used as a queue: addTest appends and each start takes index 0, so tests run in the order
     * added.
     */
    public ArrayList<BaseSpeedTest> pendingTests = new ArrayList<>();
    /**
     * Volatile so onTestProgress, which is not synchronized, sees the latest step.
     */
    public volatile SpeedTestState state = SpeedTestState.NOT_STARTED;
    /**
     * The constructor overwrites this default with its argument, and the no-argument constructor
     * passes null, so every use checks for null.
     */
    public TestProgressListener progressListener = new TestProgressListener() {
        @Override
        public void onProgress(SpeedMeasurementResult result, SpeedTestState state) {
        }
    };
    /**
     * Static, so one flag serves every instance; perform clears it, and while it is set
     * advanceState does nothing and onTestProgress empties the queue.
     */
    public static boolean stopped;
    public final ConfigManager configManager;
    public final Context context;
    public final TelephonyUtils telephonyUtils;
    public final CommonPermissions permissions;
    public final ConnectionInfo connectionInfo;
    public transient EventRecorderImpl downloadRecorder;
    public transient EventRecorderImpl uploadRecorder;
    public transient EventRecorderImpl latencyRecorder;
    public transient ContinuousNetworkDetector networkDetector;
    /**
     * Filled by applyConfig; perform chooses among these on each run.
     */
    public int downloadDataSize;
    public int uploadDataSize;
    public int wifiDownloadThreshold;
    public int mobileDownloadThreshold;
    public int autoDownloadLimit;
    public int mobileUploadThreshold;
    public int wifiUploadThreshold;
    public int autoUploadLimit;
    /**
     * Read from the config in the constructor only, not by applyConfig.
     */
    public int uploadWarmup;
    public int uploadCooldown;
    public transient SpeedTestConfig testConfig;
    public transient ServiceStateDetectorFactory serviceStateDetectorFactory;
    public SpeedMeasurementResult result;

    public SpeedMeasurement() {
        // Passes null for the progress listener, the network detector and the detector factory, so
        // this instance reports no progress.
        this(RaltaTiaNdcSdk.appContext,
                TelephonyUtilsFactoryImpl.getTelephonyUtils(), PermissionsManager.getInstance(), null,
                new ConnectionInfo(RaltaTiaNdcSdk.appContext, PermissionsManager.getInstance(), DeviceApi.getInstance()),
                null, null, null, ConfigManager.getInstance());
    }

    public final void addTest(BaseSpeedTest test) {
        // Routes the test's callbacks to this instance; it has to happen before the test is
        // started.
        test.testListener = this;
        pendingTests.add(test);
    }

    @Override
    public synchronized void onTestFinished(SpeedMeasurementResult result) {
        // Sets the flag on the current state constant, which every run shares through the enum
        // until SpeedTestState.reset.
        state.setDidError();

        switch (state) {
            // A test finishing while the state is still PING_RUNNING ends the whole run: the
            // queued tests are dropped and the state returns to NOT_STARTED, so no further test
            // starts.
            case PING_RUNNING:
                if (this.progressListener != null) {
                    this.progressListener.onProgress(result, state);
                }

                notifyFinished();

                for (TestCompletionListener listener : completionListeners) {
                    listener.onTestCompleted();
                }

                pendingTests.clear();
                state = SpeedTestState.NOT_STARTED;
                break;
            default:
                if (this.progressListener != null) {
                    this.progressListener.onProgress(result, state);
                }

                // Any other state moves on to the next phase and starts the next queued test.
                advanceState(result);
                return;
        }
    }

    @Override
    public synchronized void onTestStarted(SpeedMeasurementResult result) {
        // Steps over the PREPARING states so progress is reported with a started state: from
        // PING_RUNNING it passes DL_PREPARING, reports DL_STARTED and ends at DL_RUNNING; from
        // DL_RUNNING it passes UL_PREPARING, reports UL_STARTED and ends at UL_RUNNING.
        this.state = this.state.next();
        if (this.state == SpeedTestState.DL_PREPARING || this.state == SpeedTestState.UL_PREPARING) {
            this.state = this.state.next();
        }

        if (this.progressListener != null) {
            this.progressListener.onProgress(result, state);
        }

        this.state = this.state.next();
    }

    @Override
    public synchronized void advanceState(SpeedMeasurementResult result) {
        if (stopped) {
            return;
        }

        // Steps once, then folds both download states into UL_PREPARING: PING_RUNNING goes to
        // DL_PREPARING, while DL_PREPARING, DL_STARTED and DL_RUNNING all land on UL_PREPARING;
        // from UL_RUNNING the step reaches JUST_COMPLETED.
        state = state.next();
        
        if (state == SpeedTestState.DL_STARTED || state == SpeedTestState.DL_RUNNING) {
            state = SpeedTestState.UL_PREPARING;
        }

        // Stepping from JUST_COMPLETED or ALREADY_COMPLETED lands here, so an advance after
        // completion starts nothing and signals nothing again.
        if (state == SpeedTestState.ALREADY_COMPLETED) {
            return;
        }

        // Reliability is checked as a phase ends, for the sub-tests on either side of it; the
        // other states skip the check.
        if (state == SpeedTestState.DL_PREPARING) {
            updateReliability(SpeedMeasurementResult.SubTestType.LATENCY);
            updateReliability(SpeedMeasurementResult.SubTestType.DOWNLOAD);
        } else if (state == SpeedTestState.UL_PREPARING) {
            updateReliability(SpeedMeasurementResult.SubTestType.DOWNLOAD);
            updateReliability(SpeedMeasurementResult.SubTestType.UPLOAD);
        }
        
        if (!pendingTests.isEmpty()) {
            // The next test is started with the same result object, so all sub-tests write into
            // one result.
            pendingTests.remove(0).start(result, RaltaTiaNdcSdk.appContext);
            if (progressListener != null) {
                progressListener.onProgress(result, state);
            }
        } else {
            // With the queue empty the run ends in JUST_COMPLETED, and the last reliability check
            // covers the upload.
            if (state != SpeedTestState.ALREADY_COMPLETED) {
                state = SpeedTestState.JUST_COMPLETED;
            }

            updateReliability(SpeedMeasurementResult.SubTestType.UPLOAD);

            if (progressListener != null) {
                progressListener.onProgress(result, state);
            }

            if (!stopped) {
                notifyFinished();
                
                for (TestCompletionListener listener : completionListeners) {
                    listener.onTestCompleted();
                }
            }
        }
    }

    /**
     * Each call builds a new detector, so every test gets its own. Delay and timeout come from the
     * config at the time of the call. Without a factory, as from the no-argument constructor, the
     * tests run without a detector.
     */
    public final ServiceStateDetector createServiceStateDetector() {
        if (serviceStateDetectorFactory == null) {
            return null;
        }
        TelephonyManager telephonyManager = telephonyUtils.getTelephonyManager(context);
        Config config = configManager.config;
        ServiceStateDetector serviceStateDetector = serviceStateDetectorFactory.create(
                telephonyManager,
                config.getServiceStateDetectorDelay(),
                config.getServiceStateDetectorTimeout());

        return serviceStateDetector;
    }

    @Override
    public MeasurementManager.MeasurementClass getType() {
        return MeasurementManager.MeasurementClass.SPEED;
    }

    @Override
    public void perform(MeasurementInstruction instruction) {
        // Clears the flag shared by all instances and the error flags on every state constant, so
        // nothing carries over from an earlier run.
        stopped = false;
        SpeedTestState.reset();
        state = SpeedTestState.NOT_STARTED;

        // Only the instruction name "manual" counts as user-started; any other name makes an
        // automatic run.
        boolean userInitiated = instruction.name.equals("manual");

        int activeNetworkType = connectionInfo.getActiveNetworkType();
        boolean isWifiConnected = activeNetworkType == ConnectivityManager.TYPE_WIFI;

        int downloadThresholdToUse = isWifiConnected
                ? wifiDownloadThreshold
                : mobileDownloadThreshold;

        // For automatic runs the per-network choice is dropped and the single auto limit applies:
        // on WiFi a manual run uses wifiDownloadThreshold, an automatic one autoDownloadLimit.
        // Upload below follows the same rule.
        downloadThresholdToUse = userInitiated ? downloadThresholdToUse : autoDownloadLimit;

        int uploadThresholdToUse = isWifiConnected
                ? wifiUploadThreshold
                : mobileUploadThreshold;

        uploadThresholdToUse = userInitiated ? uploadThresholdToUse : autoUploadLimit;

        // Each test gets its own detector from createServiceStateDetector; the order of these
        // three addTest calls is the order the tests run.
        addTest(new LatencyTest(testConfig.latencyTestCount,
                testConfig.latencyServers.size(),
                testConfig,
                latencyRecorder,
                networkDetector,
                createServiceStateDetector()));

        addTest(new DownloadTest(context,
                telephonyUtils.getTelephonyManager(context),
                permissions,
                downloadThresholdToUse,
                downloadDataSize,
                testConfig,
                downloadRecorder,
                networkDetector,
                createServiceStateDetector(),
                !userInitiated));

        addTest(new UploadTest(uploadThresholdToUse,
                uploadDataSize,
                testConfig,
                new UploadProviderFactory(
                        context,
                        telephonyUtils.getTelephonyManager(context),
                        permissions,
                        DeviceApi.getInstance()),
                uploadRecorder,
                networkDetector,
                createServiceStateDetector(),
                !userInitiated,
                uploadWarmup,
                uploadCooldown,
                null));

        TelephonyManager telephonyManager = telephonyUtils.getTelephonyManager(this.context);
        int networkConnectionType = connectionInfo.getActiveNetworkType();
        int networkType = connectionInfo.getNetworkType(telephonyManager);
        ArrayList<SpeedMeasurementResult.LatencyTestResult> dummyLatencyResults = new ArrayList<>();

        // The result records the connection and cell network types at start, which
        // updateReliability compares against later, and begins with an empty latency list.
        result = new SpeedMeasurementResult(networkConnectionType, networkType, dummyLatencyResults);
        // The latency test starts first; the state is set to PING_RUNNING only after start
        // returns.
        pendingTests.remove(0).start(result, RaltaTiaNdcSdk.appContext);
        state = SpeedTestState.PING_RUNNING;
    }

    @Override
    public Saveable retrieveResult() {
        return result;
    }

    /**
     * Copies thresholds and data sizes only; warmup and cooldown stay as the constructor set them.
     */
    public final void applyConfig(SpeedTestConfig speedTestConfig) {
        mobileDownloadThreshold = speedTestConfig.mobileDownloadThreshold;
        wifiDownloadThreshold = speedTestConfig.wifiDownloadThreshold;
        autoDownloadLimit = speedTestConfig.autoDownloadLimit;
        mobileUploadThreshold = speedTestConfig.mobileUploadThreshold;
        wifiUploadThreshold = speedTestConfig.wifiUploadThreshold;
        autoUploadLimit = speedTestConfig.autoUploadLimit;
        downloadDataSize = speedTestConfig.downloadDataSize;
        uploadDataSize = speedTestConfig.uploadDataSize;
    }

    public SpeedMeasurement(Context context,
                               TelephonyUtils telephonyUtils,
                               CommonPermissions permissions,
                               TestProgressListener progressListener,
                               ConnectionInfo connectionInfo,
                               SpeedTestConfig testConfig,
                               ContinuousNetworkDetector networkDetector,
                               ServiceStateDetectorFactory serviceStateDetectorFactory,
                               ConfigManager configManager) {
        // Thresholds and sizes are read once here through applyConfig, so a later config change
        // needs another applyConfig call to take effect.
        SpeedTestConfig configCopy = SpeedTestConfig.fromConfig(configManager.getConfig());
        this.configManager = configManager;
        this.testConfig = configCopy;

        this.context = context;
        this.telephonyUtils = telephonyUtils;
        this.permissions = permissions;
        this.progressListener = progressListener;
        this.connectionInfo = connectionInfo;
        // Each instance gets its own three recorders, reused by every run of that instance.
        this.downloadRecorder = new EventRecorderImpl();
        this.uploadRecorder = new EventRecorderImpl();
        this.latencyRecorder = new EventRecorderImpl();
        this.networkDetector = networkDetector;
        this.serviceStateDetectorFactory = serviceStateDetectorFactory;
        this.uploadWarmup = configManager.getConfig().getUploadWarmup();
        this.uploadCooldown = configManager.getConfig().getUploadCooldown();

        applyConfig(configCopy);
    }

    @Override
    public void onTestProgress(SpeedMeasurementResult speedMeasurementResult) {
        String debugMessage = "onTestProgress() called with: speedMeasurementResult = [" + speedMeasurementResult + "]";

        // Once stopped, progress from a running test empties the queue and resets the state, so no
        // further test is started and the listener hears nothing.
        if (stopped) {
            pendingTests.clear();
            state = SpeedTestState.NOT_STARTED;
            return;
        }

        // Progress arriving after completion is dropped, so the listener never sees an update
        // after JUST_COMPLETED.
        if (state == SpeedTestState.JUST_COMPLETED) {
            return;
        }

        if (progressListener != null) {
            progressListener.onProgress(speedMeasurementResult, state);
        }
    }

    /**
     * Records a reliability count in the result when the network moved since the result was made;
     * result must already exist, as perform creates it. A change of connection type wins: moving
     * onto WiFi passes 9, onto anything else 13, and the new type is stored without looking at
     * generations. Otherwise, on mobile with a changed cell type, the count comes from the start
     * and end generations below.
     */
    public void updateReliability(SpeedMeasurementResult.SubTestType subTestType) {
        int networkConnectionType = connectionInfo.getActiveNetworkType();
        int networkType = connectionInfo.getNetworkType(telephonyUtils.getTelephonyManager(this.context));
        String debugMessage = "updateReliability() called for [" + subTestType + "] with networkConnection = ["
                + networkConnectionType + "," + networkType + "]";

        if (this.result.networkConnectionType != networkConnectionType) {
            if (networkConnectionType == ConnectivityManager.TYPE_WIFI) {
                this.result.updateMaxUnreliableCount(9, subTestType);
            } else {
                this.result.updateMaxUnreliableCount(13, subTestType);
            }

            this.result.networkConnectionType = networkConnectionType;
            return;
        }

        // This method never writes result.networkType, so every call compares against the cell
        // type the result was created with.
        boolean hasHappenedAHandover = this.result.networkType != networkType;
        boolean isUsingCellConnection = networkConnectionType == ConnectivityManager.TYPE_MOBILE;

        if (hasHappenedAHandover && isUsingCellConnection) {
            NetworkTypeUtils.Generation startingGeneration = NetworkTypeUtils.toGeneration(this.result.networkType);
            NetworkTypeUtils.Generation endingGeneration = NetworkTypeUtils.toGeneration(networkType);
            String switchMessage = "updateReliability() Generation switch  [" + startingGeneration + " , "
                    + endingGeneration + "]";

            // Example: from 3G to 4G passes 6, from 4G down to 2G passes 12, and an end generation
            // outside 2G, 3G, 3.5G and 4G passes 8.
            if (startingGeneration == NetworkTypeUtils.Generation.TWO_G) {
                if (endingGeneration == NetworkTypeUtils.Generation.TWO_G) {
                    this.result.updateMaxUnreliableCount(2, subTestType);
                } else if (endingGeneration == NetworkTypeUtils.Generation.THREE_G || endingGeneration ==
                        NetworkTypeUtils.Generation.THREE_POINT5_G) {
                    this.result.updateMaxUnreliableCount(5, subTestType);
                } else if (endingGeneration == NetworkTypeUtils.Generation.FOUR_G) {
                    this.result.updateMaxUnreliableCount(7, subTestType);
                } else {
                    this.result.updateMaxUnreliableCount(8, subTestType);
                }
            } else if (startingGeneration == NetworkTypeUtils.Generation.THREE_G
                    || startingGeneration == NetworkTypeUtils.Generation.THREE_POINT5_G) {
                if (endingGeneration == NetworkTypeUtils.Generation.TWO_G) {
                    this.result.updateMaxUnreliableCount(10, subTestType);
                } else if (endingGeneration == NetworkTypeUtils.Generation.THREE_G || endingGeneration ==
                        NetworkTypeUtils.Generation.THREE_POINT5_G) {
                    this.result.updateMaxUnreliableCount(3, subTestType);
                } else if (endingGeneration == NetworkTypeUtils.Generation.FOUR_G) {
                    this.result.updateMaxUnreliableCount(6, subTestType);
                } else {
                    this.result.updateMaxUnreliableCount(8, subTestType);
                }
            } else if (startingGeneration == NetworkTypeUtils.Generation.FOUR_G) {
                if (endingGeneration == NetworkTypeUtils.Generation.TWO_G) {
                    this.result.updateMaxUnreliableCount(12, subTestType);
                } else if (endingGeneration == NetworkTypeUtils.Generation.THREE_G || endingGeneration ==
                        NetworkTypeUtils.Generation.THREE_POINT5_G) {
                    this.result.updateMaxUnreliableCount(11, subTestType);
                } else if (endingGeneration == NetworkTypeUtils.Generation.FOUR_G) {
                    // 4G to 4G records no count.
                    String errorMessage = "updateReliability() incoherent Scenario = [" + startingGeneration
                            + ", " + endingGeneration + "] How can this be possible?!";
                } else {
                    this.result.updateMaxUnreliableCount(8, subTestType);
                }
            } else {
                // A starting generation outside 2G, 3G, 3.5G and 4G records no count.
                String errorMessage =
                        "updateReliability() unhandeled Scenario = [" + startingGeneration + ", "
                                + endingGeneration + "]";
            }

        }

        // Stored even when no count was recorded, so the next call compares against this
        // connection type.
        this.result.networkConnectionType = networkConnectionType;
    }

    @Override
    public int getTimeRequired()
    {
        return 20000;
    }
}
