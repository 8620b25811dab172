/*
 * Runs a combined core-and-UDP measurement. Core and public IP measurements start alongside a UDP
 * test. When the UDP test reports finish, each SIM's core result is merged with the UDP and public
 * IP results into one row of the "udp" table. A static running flag lets only one run proceed at a
 * time across all instances. It is set in perform and cleared only in the UDP finish callback.
 * After saving, the table may be sent at once, and then this measurement's own finish listeners
 * are notified.
 */
package com.raltatia.datacollection.measurements.udptest;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.configurations.ConfigImpl;
import com.raltatia.datacollection.configurations.ConfigManager;
import com.raltatia.datacollection.exceptions.Exceptions;
import com.raltatia.datacollection.measurements.CoreMeasurement;
import com.raltatia.datacollection.measurements.GenericMeasurementResult;
import com.raltatia.datacollection.measurements.MeasurementInstruction;
import com.raltatia.datacollection.measurements.MeasurementManager;
import com.raltatia.datacollection.measurements.OnFinishListener;
import com.raltatia.datacollection.measurements.base.PublicIpMeasurement;
import com.raltatia.datacollection.measurements.continuous.ContinuousMonitor;
import com.raltatia.datacollection.measurements.invariable.SemiVariable;
import com.raltatia.datacollection.measurements.templates.HasDbTable;
import com.raltatia.datacollection.measurements.templates.HasRequiredListeners;
import com.raltatia.datacollection.measurements.templates.Measurement;
import com.raltatia.datacollection.measurements.templates.SingleMeasurement;
import com.raltatia.datacollection.measurements.videotest.IntensiveDataOffTransferable;
import com.raltatia.datacollection.permissions.PermissionsManager;
import com.raltatia.datacollection.sending.SendSingleDatabase;
import com.raltatia.datacollection.sending.SendingConfig;
import com.raltatia.datacollection.utils.Database;
import com.raltatia.datacollection.utils.DbUtils;
import com.raltatia.datacollection.utils.PreferenceManager;
import com.raltatia.datacollection.utils.TelephonyUtilsFactoryImpl;
import com.raltatia.sdk.current.common.DeviceApi;
import com.raltatia.sdk.current.common.configurations.Config;
import com.raltatia.sdk.current.common.measurements.base.NrStateRegexMatcher;
import com.raltatia.sdk.current.common.measurements.templates.Saveable;
import com.raltatia.sdk.current.common.measurements.udptest.UdpConfig;
import com.raltatia.sdk.current.common.measurements.udptest.UdpTest;
import com.raltatia.sdk.current.common.permissions.CommonPermissions;
import com.raltatia.sdk.current.common.utils.NetworkDetector;
import com.raltatia.sdk.current.common.utils.ServiceStateDetector;
import com.raltatia.sdk.current.common.utils.ServiceStateDetectorFactory;
import com.raltatia.sdk.current.common.utils.TelephonyUtils;

import java.util.Map;
import java.util.Set;

public class CoreUdpMeasurement extends IntensiveDataOffTransferable implements SingleMeasurement,
  HasRequiredListeners, HasDbTable {

    public UdpMeasurement udpMeasurement;
    public final NetworkDetector networkDetector;
    /**
     * Shared by every instance; while it is true, perform returns at once without starting
     * anything or notifying listeners.
     */
    public static boolean running = false;
    public final CoreMeasurement coreMeasurement;
    public final PublicIpMeasurement publicIpMeasurement;
    /**
     * Holds the merged result for the last SIM handled in the most recent finish callback, and
     * stays null until a run completes.
     */
    public transient CoreUdpMeasurementResult result;
    public final TelephonyUtils telephonyUtils;
    public UdpConfig udpConfig;

    public static boolean setRunning(boolean running) {
        CoreUdpMeasurement.running = running;
        return running;
    }

    /**
     * Each instance takes its UDP settings from getRandomUdpConfig at construction and reuses them
     * on every run.
     */
    public CoreUdpMeasurement() {
        this(ConfigManager.getInstance().getRandomUdpConfig(),
          new NetworkDetector(PermissionsManager.getInstance(),
            (ConnectivityManager) RaltaTiaNdcSdk.appContext
              .getSystemService(Context.CONNECTIVITY_SERVICE)),
          TelephonyUtilsFactoryImpl.getTelephonyUtils(), PermissionsManager.getInstance(),
          new PublicIpMeasurement(), new CoreMeasurement());
    }

    public CoreUdpMeasurement(UdpConfig udpConfig, NetworkDetector networkDetector, TelephonyUtils telephonyUtils,
                              CommonPermissions permissions,
                              PublicIpMeasurement publicIpMeasurement, CoreMeasurement coreMeasurement) {
        this.telephonyUtils = telephonyUtils;
        this.udpConfig = udpConfig;
        this.networkDetector = networkDetector;
        this.publicIpMeasurement = publicIpMeasurement;
        this.coreMeasurement = coreMeasurement;
    }

    @Override
    public void perform(MeasurementInstruction instruction) {
        String message = "perform() called with: instruction = [" + instruction + "]";

        // Both early returns leave finish listeners unnotified, so a caller gets no callback for a
        // null instruction or for an overlapping run.
        if (instruction == null) {
            return;
        }

        if (running) {
            return;
        }

        // This is set before any work starts, so another perform on any instance during this run
        // is ignored. It stays true until the UDP test's finish callback runs.
        running = true;
        markTransferOff();

        instruction.time = System.currentTimeMillis();
        MeasurementInstruction notSavingInstruction = new MeasurementInstruction(instruction);
        // Core and public IP runs must not write rows of their own; their results are saved only
        // inside the merged row built in onFinish.
        notSavingInstruction.saveToDb = false;

        final Measurement[] concurrentMeasurements = new Measurement[] {
          coreMeasurement, publicIpMeasurement};

        for (Measurement measurement: concurrentMeasurements) {
            measurement.perform(notSavingInstruction);
        }

        // The 5G field flag and the custom NR state regex are read from the live config on each
        // run, not at construction.
        Config config = ConfigManager.getInstance().config;
        boolean useCfmt5GServiceStateDetector = config.isFiveGFieldsCollectionEnabled();
        String customNrStateRegex = config.getNrStateRegex();
        TelephonyManager telephonyManager =
          telephonyUtils.getTelephonyManager(RaltaTiaNdcSdk.appContext);
        NrStateRegexMatcher regexMatcher = new NrStateRegexMatcher(DeviceApi.getInstance());
        ServiceStateDetectorFactory serviceStateDetectorFactory =
          new ServiceStateDetectorFactory(regexMatcher);
        ServiceStateDetector serviceStateDetector = serviceStateDetectorFactory.create(telephonyManager, useCfmt5GServiceStateDetector, customNrStateRegex);
        UdpTest udpTest = new UdpTest(serviceStateDetector, networkDetector, udpConfig);
        final UdpMeasurement newUdpMeasurement = new UdpMeasurement(udpTest);
        // Kept so getTimeRequired can read it; until perform has run this field is null and that
        // method uses core's time alone.
        udpMeasurement = newUdpMeasurement;
        final PublicIpMeasurement publicIp = this.publicIpMeasurement;
        final CoreMeasurement coreMeasurement = this.coreMeasurement;

        // The listener is added before the UDP run starts at the end of perform, so it is already
        // in place whenever the test reports finish.
        newUdpMeasurement.addOnFinishListener(new OnFinishListener() {
            @Override
            public void onFinish() {
                CoreUdpMeasurement.setRunning(false);
                // These results are read when the UDP test finishes. A SIM with a null entry is
                // skipped. With no entries, no row is saved, but sending and notifying still
                // happen.
                Map<TelephonyManager, Saveable> multiSimResult = coreMeasurement.getResultsBySim();
                String resultsMessage = "Multi Sim results: " + multiSimResult;
                for (TelephonyManager telephonyManager : multiSimResult.keySet()) {
                    Saveable resultHolder = multiSimResult.get(telephonyManager);
                    if (resultHolder == null) {
                        continue;
                    }
                    // Every non-null per-SIM result must be a GenericMeasurementResult for this
                    // cast; its name is replaced with the instruction's name before merging.
                    GenericMeasurementResult result = (GenericMeasurementResult)  resultHolder;
                    result.name = instruction.name;
                    // A new builder per SIM keys results by class, so each row holds that SIM's
                    // core result plus the shared UDP and public IP results. With two SIMs, two
                    // rows are written with the same UDP data.
                    CoreUdpMeasurementResult.Builder builder = new CoreUdpMeasurementResult.Builder();
                    builder.addResult(newUdpMeasurement.result);
                    builder.addResult(result);
                    publicIp.notifyFinished();
                    builder.addResult(publicIp.result);

                    // This is overwritten on each pass, so after the loop retrieveResult returns
                    // the row for the last SIM in the map's iteration order.
                    CoreUdpMeasurement.this.result = new CoreUdpMeasurementResult(builder);

                    // This checks the caller's original instruction, not the non-saving copy, so a
                    // row is saved only when the caller asked for saving.
                    if (instruction.saveToDb) {
                        CoreUdpDatabase database = CoreUdpDatabase.InstanceHolder.instance;
                        ContentValues values = CoreUdpMeasurement.this.result
                          .fillContentValues(SemiVariable.putAllValues(new ContentValues()));
                        database.database.insert("udp", null, values);
                    }
                }

                ConfigImpl currentConfig = ConfigManager.getInstance().config;
                SendingConfig sendingConfig = SendingConfig.InstanceHolder.instance;
                sendingConfig.config = currentConfig;
                // The shared sending config receives the current config just before this
                // sendability check. The send then reads from the same database the rows were just
                // inserted into.
                if (sendingConfig.isSendableClass(MeasurementManager.MeasurementClass.CORE_X_UDP)) {
                    Exceptions exceptions = Exceptions
                      .getInstance(PreferenceManager.InstanceHolder.instance);
                    SendSingleDatabase sendSingleDatabase = SendSingleDatabase.SingletonHolder.instance;
                    sendSingleDatabase.exceptions = exceptions;
                    sendSingleDatabase.sendTable(
                      MeasurementManager.MeasurementClass.CORE_X_UDP,
                      CoreUdpMeasurement.this, CoreUdpDatabase.InstanceHolder.instance,
                      SendSingleDatabase.SendSchedule.IMMEDIATE, currentConfig);
                }
                CoreUdpMeasurement.this.notifyFinished();
            }
        });

        // UdpMeasurement.perform ignores the instruction and starts the test, and the test's
        // finish triggers the listener above.
        for (Measurement measurement: new Measurement[] {newUdpMeasurement}) {
            measurement.perform(instruction);
        }
    }

    @Override
    public int getTimeRequired() {
        int coreMeasurementTime = coreMeasurement.getTimeRequired();
        // UdpMeasurement.getTimeRequired returns -1, so max picks core's time; for example, core
        // 30 gives 30 both before and after a run.
        int udpMeasurementTime = udpMeasurement == null
          ? coreMeasurementTime : udpMeasurement.getTimeRequired();
        return Math.max(coreMeasurementTime, udpMeasurementTime);
    }

    @Override
    public String getTableName() {
        return "udp";
    }

    @Override
    public Database getDatabase() {
        return CoreUdpDatabase.InstanceHolder.instance;
    }

    @Override
    public Cursor queryRecent() {
        // Returns up to 1000 rows with the lowest _id values, oldest inserted first.
        String query = "select * from udp order by _id asc limit 1000";

        return CoreUdpDatabase.InstanceHolder.instance.getDatabase().rawQuery(query, null);
    }

    @Override
    public MeasurementManager.MeasurementClass getType() {
        return MeasurementManager.MeasurementClass.CORE_X_UDP;
    }

    @Override
    public Set<ContinuousMonitor> getRequiredListeners() {
        return coreMeasurement.getRequiredListeners();
    }

    @Override
    public Saveable retrieveResult() {
        return result;
    }

    @Override
    public void deleteRange(int minId, int maxId) {
        SQLiteDatabase db = CoreUdpDatabase.InstanceHolder.instance.getDatabase();

        // Both bounds are inclusive: deleteRange(5, 7) removes ids 5, 6 and 7. If minId is greater
        // than maxId, no row matches.
        String query = "delete from " + getTableName() + " where _id>=" + minId + " AND _id<=" + maxId;
        DbUtils.execSql(db, query);
        // Vacuum rebuilds the database file to reclaim the space freed by the delete.
        DbUtils.execSql(db, "vacuum;");

    }
}
