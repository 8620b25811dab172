/*
 * Runs one combined measurement. It takes a core network reading, a public IP reading and a
 * location reading, then starts a speed test. When the speed test completes, it merges these into
 * one row per SIM in the "speed" table of CoreSpeedDatabase. The static running flag keeps a new
 * run from overlapping an active one, except that a "manual" instruction sets
 * SpeedMeasurement.stopped and then proceeds. After storing, it calls listeners2 and may send the
 * table immediately. For background instructions it may also chain a video test, a UDP test or
 * both before notifyFinished is called.
 */
package com.raltatia.datacollection.measurements;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.configurations.ConfigManager;
import com.raltatia.datacollection.exceptions.Exceptions;
import com.raltatia.datacollection.measurements.MeasurementManager.MeasurementClass;
import com.raltatia.datacollection.measurements.base.LocationMeasurement;
import com.raltatia.datacollection.measurements.base.LocationMeasurementResult;
import com.raltatia.datacollection.measurements.base.PublicIpMeasurement;
import com.raltatia.datacollection.measurements.continuous.ContinuousMonitor;
import com.raltatia.datacollection.measurements.invariable.SemiVariable;
import com.raltatia.datacollection.measurements.speedtest.SpeedMeasurement;
import com.raltatia.datacollection.measurements.speedtest.TestCompletionListener;
import com.raltatia.datacollection.measurements.templates.HasDbTable;
import com.raltatia.datacollection.measurements.templates.HasRequiredListeners;
import com.raltatia.datacollection.measurements.templates.Measurement;
import com.raltatia.datacollection.measurements.templates.SingleMeasurement;
import com.raltatia.datacollection.measurements.udptest.CoreUdpMeasurement;
import com.raltatia.datacollection.measurements.videotest.IntensiveDataOffTransferable;
import com.raltatia.datacollection.permissions.PermissionsManager;
import com.raltatia.datacollection.sending.SendSingleDatabase;
import com.raltatia.datacollection.sending.SendingConfig;
import com.raltatia.datacollection.utils.Database;
import com.raltatia.datacollection.utils.DbUtils;
import com.raltatia.datacollection.utils.PreferenceManager;
import com.raltatia.datacollection.utils.TelephonyUtilsFactoryImpl;
import com.raltatia.datacollection.utils.Utils;
import com.raltatia.sdk.current.common.DeviceApi;
import com.raltatia.sdk.current.common.configurations.Config;
import com.raltatia.sdk.current.common.configurations.VideoTestConfig;
import com.raltatia.sdk.current.common.measurements.base.NrStateRegexMatcher;
import com.raltatia.sdk.current.common.measurements.templates.Saveable;
import com.raltatia.sdk.current.common.permissions.CommonPermissions;
import com.raltatia.sdk.current.common.telephony.ConnectionInfo;
import com.raltatia.sdk.current.common.utils.ContinuousNetworkDetector;
import com.raltatia.sdk.current.common.utils.NetworkDetector;
import com.raltatia.sdk.current.common.utils.ServiceStateDetectorFactory;
import com.raltatia.sdk.current.common.utils.TelephonyUtils;

import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/**
 * getCursor, getTableName, getDatabase and deleteRange all work on the same "speed" table that the
 * completion callback in perform inserts into.
 */
public class CoreSpeedMeasurement extends IntensiveDataOffTransferable
        implements SingleMeasurement, HasRequiredListeners, HasDbTable {

    /**
     * The flag is static, so all instances share it. perform sets it to true before starting, and
     * the completion callback sets it back to false first. A non-manual perform that arrives
     * during a run returns without doing anything.
     */
    public static boolean running = false;
    /**
     * Extra listeners are notified once per completed run, after the per-SIM rows are built. The
     * copy-on-write list lets listeners be added while the callback is iterating over it.
     */
    public final transient List<TestCompletionListener> listeners2 =
            new CopyOnWriteArrayList<>();
    public final Context context;
    public final ContinuousNetworkDetector networkDetector;
    public final TelephonyUtils telephonyUtils;
    public final ServiceStateDetectorFactory serviceStateDetectorFactory;
    public final ConfigManager configManager;
    public final CommonPermissions permissions;
    /**
     * These sub-measurements are replaced with fresh objects on every perform call, so they always
     * refer to the most recent run.
     */
    public SpeedMeasurement speedMeasurement;
    public LocationMeasurement locationMeasurement;
    public PublicIpMeasurement publicIpMeasurement;
    public CoreMeasurement coreMeasurement;
    /**
     * Holds the combined result built last. With several SIMs it is overwritten once per SIM, so
     * only the final one built stays here.
     */
    public CoreSpeedMeasurementResult result;

    /**
     * Only stores the collaborators. The speed test that uses them is built inside perform.
     */
    public CoreSpeedMeasurement(
            Context context,
            ContinuousNetworkDetector networkDetector,
            TelephonyUtils telephonyUtils,
            ServiceStateDetectorFactory serviceStateDetectorFactory,
            ConfigManager configManager,
            CommonPermissions permissions
    ) {
        this.context = context;
        this.networkDetector = networkDetector;
        this.telephonyUtils = telephonyUtils;
        this.serviceStateDetectorFactory = serviceStateDetectorFactory;
        this.configManager = configManager;
        this.permissions = permissions;
    }

    /**
     * RaltaTiaNdcSdk.appContext must already be set, because getSystemService is called on it
     * here.
     */
    public CoreSpeedMeasurement() {
        this(
                RaltaTiaNdcSdk.appContext,
                new ContinuousNetworkDetector(new NetworkDetector(PermissionsManager.getInstance(),
                        (ConnectivityManager) RaltaTiaNdcSdk.appContext
                                .getSystemService(Context.CONNECTIVITY_SERVICE))),
                TelephonyUtilsFactoryImpl.getTelephonyUtils(),
                new ServiceStateDetectorFactory(new NrStateRegexMatcher(DeviceApi.getInstance())),
                ConfigManager.getInstance(),
                PermissionsManager.getInstance()
        );
    }

    /**
     * Returns the value it has just stored.
     */
    public static boolean setRunning(boolean isRunning) {
        running = isRunning;
        return running;
    }

    @Override
    public Cursor getCursor() {
        // getInstance is called for its effect before the static database field is read. perform
        // and deleteRange use the same order.
        CoreSpeedDatabase.getInstance();
        // Returns at most 1000 rows per call, lowest _id first.
        return CoreSpeedDatabase.database.rawQuery("select * from speed order by _id asc limit 1000", null);
    }

    @Override
    public Set<ContinuousMonitor> getRequiredListeners() {
        // Only the listeners a fresh CoreMeasurement needs are reported. The speed, IP and
        // location parts add none.
        return new CoreMeasurement().getRequiredListeners();
    }

    @Override
    public int getTimeRequired() {
        // coreMeasurement is assigned only in perform, so a throwaway CoreMeasurement answers
        // before then. The result is never below 20000: a core time of 5000 gives 20000, and
        // 30000 stays 30000.
        int requiredTime = coreMeasurement == null
                ? new CoreMeasurement().getTimeRequired() : coreMeasurement.getTimeRequired();

        requiredTime = Math.max(requiredTime, 20000);

        return requiredTime;
    }

    @Override
    public MeasurementManager.MeasurementClass getType() {
        // The same class constant is used when checking whether the table may be sent and when
        // sending it.
        return MeasurementManager.MeasurementClass.CORE_X_SPEED;
    }

    @Override
    public void perform(final MeasurementInstruction measurementInstruction) {
        // name must be non-null here, because equals is called on it. If a run is active, "manual"
        // stops it through SpeedMeasurement.stopped and then starts a new one, while any other
        // name is ignored.
        if (running) {
            if (measurementInstruction.name.equals("manual")) {
                SpeedMeasurement.stopped = true;
            } else {
                return;
            }
        }
        markTransferOff();
        setRunning(true);
        // The caller's instruction gets its timestamp before the copy below is made from it.
        measurementInstruction.time = System.currentTimeMillis();
        MeasurementInstruction instruction = new MeasurementInstruction(measurementInstruction);
        // Only the copy, with saveToDb cleared, goes to the core, IP and location measurements.
        // The original instruction goes to the speed test, and its own saveToDb decides whether
        // the combined row is inserted.
        instruction.saveToDb = false;
        coreMeasurement = new CoreMeasurement();
        coreMeasurement.perform(instruction);

        publicIpMeasurement = new PublicIpMeasurement();
        publicIpMeasurement.perform(instruction);

        locationMeasurement = new LocationMeasurement();
        locationMeasurement.perform(instruction);

        // The config is captured at start and later handed to SendingConfig and sendTable. Sending
        // therefore uses the config that was current when this run began.
        final Config config = configManager.config;
        speedMeasurement = new SpeedMeasurement(
                context,
                telephonyUtils,
                permissions,
                null,
                new ConnectionInfo(RaltaTiaNdcSdk.appContext, permissions, DeviceApi.getInstance()),
                null,
                networkDetector,
                serviceStateDetectorFactory,
                ConfigManager.InstanceHolder.INSTANCE);
        // The listener is registered before speedMeasurement.perform is called at the end of this
        // method.
        speedMeasurement.completionListeners.add(new TestCompletionListener() {
            @Override
            public void onTestCompleted() {
                // running is cleared before saving and sending, so a new perform may begin while
                // this callback is still working.
                setRunning(false);
                Map<TelephonyManager,
                        Saveable> resultsFromAllSims = coreMeasurement.getResultsBySim();
                for (Saveable saveable : resultsFromAllSims.values()) {
                    if (saveable == null) {
                        continue;
                    }
                    GenericMeasurementResult simResult = (GenericMeasurementResult) saveable;
                    // Every per-SIM row carries the caller's instruction name.
                    simResult.name = measurementInstruction.name;
                    LocationMeasurementResult locationResult =
                            (LocationMeasurementResult) locationMeasurement.retrieveResult();
                    // Location is attached only when a location exists and its latitude is not
                    // exactly 0.0. For example, latitude 0.0 leaves the row without location
                    // columns.
                    if (locationResult != null && locationResult.getLocation() != null
                            && locationResult.getLocation().latitude != 0.0) {
                        simResult.saveables.put(LocationMeasurementResult.class, locationResult);
                    }
                    // Builder keys results by class, so each class appears at most once and a null
                    // speedResult is simply left out. label is never set here, so the stored name
                    // becomes "test".
                    CoreSpeedMeasurementResult.Builder builder = new CoreSpeedMeasurementResult.Builder()
                            .addSaveable(speedMeasurement.speedResult)
                            .addSaveable(simResult);
                    // The IP result is refreshed just before it is read. A null result is dropped
                    // by addSaveable.
                    publicIpMeasurement.updateResult();
                    builder.addSaveable(publicIpMeasurement.result);
                    CoreSpeedMeasurement.this.result = new CoreSpeedMeasurementResult(builder);
                    // This checks the caller's saveToDb, not the copy's, which was forced to
                    // false.
                    if (measurementInstruction.saveToDb) {
                        CoreSpeedDatabase.getInstance();
                        // The SemiVariable values go in first, and the result then fills its
                        // columns on top. A key written by both keeps the result's value, because
                        // ContentValues.put overwrites.
                        ContentValues values = result.fillContentValues(
                                SemiVariable.putAllValues(new ContentValues()));
                        CoreSpeedDatabase.database.insert("speed", null, values);
                    }
                }
                // Listeners run once per completion, even when no SIM result produced a row.
                for (TestCompletionListener listener : listeners2) {
                    listener.onTestCompleted();
                }
                SendingConfig sendingConfig = SendingConfig.InstanceHolder.INSTANCE;
                // The shared SendingConfig is given this run's config before isSendableClass is
                // asked.
                sendingConfig.config = config;
                if (sendingConfig.isSendableClass(MeasurementClass.CORE_X_SPEED)) {
                    Exceptions exceptions = Exceptions.getInstance(PreferenceManager.InstanceHolder.INSTANCE);
                    SendSingleDatabase sendSingleDatabase = SendSingleDatabase.SingletonHolder.INSTANCE;
                    sendSingleDatabase.exceptions = exceptions;
                    // Passes this object as the table source, with an immediate schedule, for the
                    // whole CORE_X_SPEED table.
                    sendSingleDatabase.sendTable(
                            MeasurementClass.CORE_X_SPEED,
                            CoreSpeedMeasurement.this,
                            CoreSpeedDatabase.getInstance(),
                            SendSingleDatabase.SendSchedule.IMMEDIATE,
                            config);
                }

                // Only background runs chain further tests. Any other run finishes here.
                if (measurementInstruction.isBackground) {
                    ConfigManager conf = configManager;
                    String testName =
                            measurementInstruction.name;
                    // A video test follows the speed test with the configured probability in percent
                    int randomPercent = new Random().nextInt(100);
                    JSONObject settingsJson = conf.config.settings.json;
                    int videoProbability = 0;
                    // A missing or non-integer "video_probability_post_speed" leaves the
                    // probability at 0, so no video test follows.
                    try {
                        videoProbability = settingsJson.getInt("video_probability_post_speed");
                    } catch (Exception ignored) {
                    }
                    // nextInt(100) gives 0 to 99. With a probability of 30, values 0 to 29 pass,
                    // which is 30 chances in 100. A probability of 100 or more always passes.
                    if (randomPercent < videoProbability) {
                        // The chosen config's platform string is matched against the values of
                        // exoPlayerNames, and the first matching entry supplies the test.
                        VideoTestConfig config = conf.selectVideoTestConfig(
                                conf.getVideoTestConfigs());
                        String name = config.platform;
                        Measurement test = null;
                        for (Map.Entry<MeasurementClass, String>
                                entry : ConfigManager.exoPlayerNames.entrySet()) {
                            if (entry.getValue().equals(name)) {
                                test = entry.getKey();
                                break;
                            }
                        }
                        if (test != null) {
                            boolean wifiOnly = false;
                            // These four video test types need Wi-Fi. Other types run on any
                            // connection.
                            if (test.getType() == MeasurementClass.CORE_X_YOUTUBE_EXOPLAYER_VIDEOTEST
                                    || test.getType() ==
                                    MeasurementClass.CORE_X_RALTATIA_EXOPLAYER_VIDEOTEST
                                    || test.getType() ==
                                    MeasurementClass.CORE_X_FACEBOOK_EXOPLAYER_VIDEOTEST
                                    || test.getType() ==
                                    MeasurementClass.CORE_X_NETFLIX_EXOPLAYER_VIDEOTEST) {
                                wifiOnly = true;
                            }

                            // A Wi-Fi-only test without a Wi-Fi connection is skipped, and this
                            // measurement finishes at once.
                            if (!wifiOnly || Utils.isWifiConnected(RaltaTiaNdcSdk.appContext)) {
                                boolean isSimulcast = true;
                                MeasurementInstruction instruction = new VideoMeasurementInstruction(
                                        test.getType(), isSimulcast, config, null);
                                // A null or empty test name keeps whatever name the
                                // VideoMeasurementInstruction constructor set. "manual" and any
                                // unlisted name both map to "video".
                                if (testName != null && !testName.isEmpty()) {
                                    switch (testName) {
                                        case "speeds":
                                            instruction.name = "video";
                                            break;
                                        case "speeds_wifi":
                                            instruction.name = "video_wifi";
                                            break;
                                        case "speeds_oneshot":
                                            instruction.name = "video_oneshot";
                                            break;
                                        case "manual":
                                            instruction.name = "video";
                                            break;
                                        default:
                                            instruction.name = "video";
                                            break;
                                    }
                                }
                                // Without a chained UDP test, the video test's finish is what
                                // finishes this measurement. With UDP chained, the listener
                                // registered after this block starts the UDP test instead.
                                if (!conf.shouldRunUdpAfterSpeedTest()) {
                                    ((MeasurementClass) test).addOnFinishListener(new OnFinishListener() {
                                        @Override
                                        public void onFinish() {
                                            CoreSpeedMeasurement.this.notifyFinished();
                                        }
                                    });
                                }
                                test.perform(instruction);
                            } else {
                                CoreSpeedMeasurement.this.notifyFinished();
                            }
                        } else {
                            CoreSpeedMeasurement.this.notifyFinished();
                        }
                        // In that case notifyFinished comes from startUdpTest, once the
                        // "udp_after_video" test finishes.
                        if (test != null && conf.shouldRunUdpAfterSpeedTest()) {
                            ((MeasurementClass) test).addOnFinishListener(new OnFinishListener() {
                                @Override
                                public void onFinish() {
                                    CoreSpeedMeasurement.this.startUdpTest("udp_after_video");
                                }
                            });
                        }
                        // Returning here keeps the no-video path below from also running.
                        return;
                    }
                    // No video test was drawn, so either a UDP test named "udp_after_speed"
                    // follows or the measurement finishes now.
                    if (conf.shouldRunUdpAfterSpeedTest()) {
                        CoreSpeedMeasurement.this.startUdpTest("udp_after_speed");
                    } else {
                        CoreSpeedMeasurement.this.notifyFinished();
                    }
                } else {
                    CoreSpeedMeasurement.this.notifyFinished();
                }
            }
        });
        speedMeasurement.perform(measurementInstruction);
    }

    @Override
    public Saveable retrieveResult() {
        // This is null until a run has completed and built a result for at least one SIM.
        return result;
    }

    /**
     * Runs a CORE_X_UDP measurement under the given name. Its finish listener is what calls
     * notifyFinished for this measurement.
     */
    public final void startUdpTest(String name) {
        CoreUdpMeasurement udpMeasurement = new CoreUdpMeasurement();

        udpMeasurement.perform(new MeasurementInstruction(
                name,
                MeasurementClass.CORE_X_UDP,
                true));
        udpMeasurement.addOnFinishListener(new OnFinishListener() {
            @Override
            public void onFinish() {
                CoreSpeedMeasurement.this.notifyFinished();
            }
        });
    }

    @Override
    public String getTableName() {
        // This must stay in step with the "speed" name hard-coded in getCursor, the insert in
        // perform and deleteRange.
        return "speed";
    }

    @Override
    public Database getDatabase() {
        return CoreSpeedDatabase.getInstance();
    }

    /**
     * Both bounds are inclusive. For example, min 5 and max 7 delete the rows with _id 5, 6 and 7.
     */
    @Override
    public void deleteRange(int min, int max) {
        CoreSpeedDatabase.getInstance();
        SQLiteDatabase database = CoreSpeedDatabase.database;
        DbUtils.execSql(database, "delete from speed where _id>=" + min + " AND _id<=" + max);
        // VACUUM rebuilds the database file after the delete to give back the freed space.
        DbUtils.execSql(database, "vacuum;");
    }

}
