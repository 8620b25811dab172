/*
 * Runs a fixed set of 28 sub measurements as one composite measurement and stores each run as rows
 * of the composite_measurements table. perform starts every sub measurement with the same
 * instruction. A one-shot Timer then waits for the longest required time and builds one combined
 * result per TelephonyManager. Unless the run repeats the previous instruction name and measured
 * time, it saves each result when the instruction asks for it, gives the first result to the
 * global listeners and fires the finish listeners. The duplicate markers and the global listener
 * set are static and shared by all instances. deleteRange folds stored rows into daily and hourly
 * aggregate tables before deleting them.
 */
package com.raltatia.datacollection.measurements;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.telephony.TelephonyManager;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.configurations.ConfigManager;
import com.raltatia.datacollection.measurements.base.AppDataUsageMeasurement;
import com.raltatia.datacollection.measurements.base.BatteryMeasurement;
import com.raltatia.datacollection.measurements.base.CellInfoMeasurement;
import com.raltatia.datacollection.measurements.base.CurrentWifiMeasurement;
import com.raltatia.datacollection.measurements.base.DataUsageMeasurement;
import com.raltatia.datacollection.measurements.base.EsimMeasurement;
import com.raltatia.datacollection.measurements.base.FiveGMeasurement;
import com.raltatia.datacollection.measurements.base.HumidityMeasurement;
import com.raltatia.datacollection.measurements.base.LastPublicIpMeasurement;
import com.raltatia.datacollection.measurements.base.LightMeasurement;
import com.raltatia.datacollection.measurements.base.LocationMeasurement;
import com.raltatia.datacollection.measurements.base.NetworkCapabilitiesMeasurement;
import com.raltatia.datacollection.measurements.base.OrientationMeasurement;
import com.raltatia.datacollection.measurements.base.PermissionMeasurement;
import com.raltatia.datacollection.measurements.base.PressureMeasurement;
import com.raltatia.datacollection.measurements.base.ProximityMeasurement;
import com.raltatia.datacollection.measurements.base.ScreenMeasurement;
import com.raltatia.datacollection.measurements.base.ServiceStateMeasurement;
import com.raltatia.datacollection.measurements.base.SignalStrengthMeasurement;
import com.raltatia.datacollection.measurements.base.SignificantMotionMeasurementStrategy;
import com.raltatia.datacollection.measurements.base.StepOccurredMeasurementStrat;
import com.raltatia.datacollection.measurements.base.SubscriptionMeasurement;
import com.raltatia.datacollection.measurements.base.SystemStatusMeasurement;
import com.raltatia.datacollection.measurements.base.TelephonyDisplayInfoMeasurement;
import com.raltatia.datacollection.measurements.base.TemperatureMeasurement;
import com.raltatia.datacollection.measurements.base.TimeMeasurement;
import com.raltatia.datacollection.measurements.base.TimeMeasurementResult;
import com.raltatia.datacollection.measurements.base.WifiConnectedMeasurement;
import com.raltatia.datacollection.measurements.base.WifiOnOffMeasurement;
import com.raltatia.datacollection.measurements.continuous.ContinuousMonitor;
import com.raltatia.datacollection.measurements.invariable.SemiVariable;
import com.raltatia.datacollection.measurements.templates.HasDbTable;
import com.raltatia.datacollection.measurements.templates.HasRequiredListeners;
import com.raltatia.datacollection.measurements.templates.Measurement;
import com.raltatia.datacollection.measurements.templates.MultiSimMeasurement;
import com.raltatia.datacollection.measurements.templates.OnMeasurementListener;
import com.raltatia.datacollection.measurements.templates.SingleMeasurement;
import com.raltatia.datacollection.utils.Database;
import com.raltatia.datacollection.utils.DbUtils;
import com.raltatia.datacollection.utils.TelephonyUtilsFactoryImpl;
import com.raltatia.sdk.current.common.measurements.templates.Saveable;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Acts as both a single and a multi-SIM measurement: retrieveResult gives the first manager's
 * result, and getResultsBySim gives the per-manager map from the latest run.
 */
public class CoreMeasurement extends AbstractFinishListenable
        implements SingleMeasurement, MultiSimMeasurement, HasRequiredListeners, HasDbTable {

    /**
     * Caps queryRecent at 1000 rows, taken in ascending _id order.
     */
    private static final int ROW_LIMIT = 1000;

    /**
     * Result for the first TelephonyManager of the latest run that was not skipped. It is null
     * until such a run finishes with at least one manager.
     */
    public GenericMeasurementResult lastResult;

    /**
     * Instruction name and measured time of the last handled result; a result
     * that repeats both is not stored or reported again.
     */
    public static String lastInstructionId = "";
    /**
     * Both markers are static, so the duplicate check spans instances: a second CoreMeasurement
     * running an instruction with the same name at the same measured time is skipped too.
     */
    public static long lastTimestamp = 0;

    /**
     * Set by perform and read by the timer task and by createResult, which dereferences it, so
     * perform must be called first.
     */
    public MeasurementInstruction instruction;

    /**
     * Filled once by the constructor. It is copy-on-write so the timer thread can iterate it while
     * other threads read it.
     */
    public final Set<SingleMeasurement> measurements = new CopyOnWriteArraySet<>();

    public CoreMeasurement() {
        populateMeasurements();
    }

    /**
     * Listeners here are static and shared by every instance. Each receives lastResult once per
     * run that is not a duplicate and that found at least one TelephonyManager.
     */
    public static void addListener(OnMeasurementListener listener) {
        if (!globalListeners.contains(listener)) {
            globalListeners.add(listener);
        }
    }

    public static void removeListener(OnMeasurementListener listener) {
        globalListeners.remove(listener);
    }

    public static final Set<OnMeasurementListener> globalListeners = new CopyOnWriteArraySet<>();

    /**
     * Builds one combined result for the given manager. Multi-SIM sub measurements contribute
     * their entry for that manager, the others their single latest result, and nulls are left out.
     * Sub results are keyed by their runtime class so getSubResult(Class) can find them; two sub
     * results of the same class would leave only the later one.
     */
    public final GenericMeasurementResult createResult(TelephonyManager telephonyManager) {
        GenericMeasurementResult.Builder builder =
                new GenericMeasurementResult.Builder();
        builder.name = instruction.name;
        for (Measurement measurement : measurements) {
            Saveable subResult = null;
            // This check comes first, so a sub measurement implementing both interfaces is read
            // per SIM.
            if (MultiSimMeasurement.class.isAssignableFrom(measurement.getClass())) {
                MultiSimMeasurement multiSimMeasurement =
                        (MultiSimMeasurement) measurement;
                // A manager that is not a key yields null, which drops this sub result from the
                // combined result.
                subResult = multiSimMeasurement.getResultsBySim().get(telephonyManager);
            } else {
                SingleMeasurement singleMeasurement =
                        (SingleMeasurement) measurement;
                subResult = singleMeasurement.retrieveResult();
            }
            if (subResult != null) {
                builder.subResults.put(subResult.getClass(), subResult);
            }
        }
        return new GenericMeasurementResult(builder);
    }

    /**
     * Ascending _id with a limit, so the lowest 1000 ids come back.
     */
    public final String selectQuery = "select * from "
            + "composite_measurements" + " order by _id"
            + " asc limit " + ROW_LIMIT;

    @Override
    public Cursor queryRecent() {
        // The returned instance is unused; the call is made before the static sqLiteDatabase field
        // is read.
        MeasurementDatabase.getInstance();
        return MeasurementDatabase.sqLiteDatabase.rawQuery(selectQuery, null);
    }

    /**
     * Replaced as a whole by each run, and lazily seeded by getResultsBySim if read before any
     * run.
     */
    public Map<TelephonyManager, Saveable> resultsByManager;

    @Override
    public Map<TelephonyManager, Saveable> getResultsBySim() {
        // Before any run this builds a one-entry map from the default TelephonyManager to
        // lastResult, which is still null then. The map stays cached until the next run replaces
        // it.
        if (resultsByManager == null) {
            resultsByManager = new HashMap<>();
            TelephonyManager telephonyManager = (TelephonyManager)
                    RaltaTiaNdcSdk.appContext.getSystemService(Context.TELEPHONY_SERVICE);
            resultsByManager.put(telephonyManager, lastResult);
        }
        return resultsByManager;
    }

    /**
     * Called from the constructor, so ConfigManager must already hold a config. DataUsage and
     * AppDataUsage get the same data-usage config through two different accessors.
     */
    public final void populateMeasurements() {

        //misc
        measurements.add(new LocationMeasurement());
        measurements.add(new ScreenMeasurement());
        measurements.add(new TimeMeasurement());
        measurements.add(new SignalStrengthMeasurement());

        measurements.add(new PressureMeasurement());
        measurements.add(new LightMeasurement());
        measurements.add(new TemperatureMeasurement());
        measurements.add(new HumidityMeasurement());

        measurements.add(new CellInfoMeasurement());
        measurements.add(new CurrentWifiMeasurement());
        measurements.add(new WifiConnectedMeasurement());
        measurements.add(new ServiceStateMeasurement());
        measurements.add(new BatteryMeasurement());
        measurements.add(new OrientationMeasurement());

        measurements.add(new SignificantMotionMeasurementStrategy());
        measurements.add(new StepOccurredMeasurementStrat());
        measurements.add(new SubscriptionMeasurement());
        measurements.add(new WifiOnOffMeasurement());

        measurements.add(new DataUsageMeasurement(
                ConfigManager.getInstance().config.getDataUsageConfig()));
        measurements.add(new PermissionMeasurement());
        measurements.add(new ProximityMeasurement());
        measurements.add(new AppDataUsageMeasurement(
                ConfigManager.InstanceHolder.INSTANCE.config.getDataUsageConfig()));
        measurements.add(new SystemStatusMeasurement());

        measurements.add(new EsimMeasurement());
        measurements.add(new NetworkCapabilitiesMeasurement());
        measurements.add(new FiveGMeasurement());
        measurements.add(new LastPublicIpMeasurement());
        measurements.add(new TelephonyDisplayInfoMeasurement());
    }

    @Override
    public Set<ContinuousMonitor> getRequiredListeners() {
        // Returns the union of the monitors of every sub measurement that declares any; the
        // HashSet merges monitors that are equal.
        Set<ContinuousMonitor> list = new HashSet<>();
        for (Measurement measurement : measurements) {
            if (measurement instanceof HasRequiredListeners) {
                HasRequiredListeners measurementWithListeners = (HasRequiredListeners) measurement;
                list.addAll(measurementWithListeners.getRequiredListeners());
            }
        }
        return list;
    }

    @Override
    public int getTimeRequired() {
        // Starts at -1, so the result is -1 only when there are no sub measurements. For example,
        // times of 0, 500 and 2000 give 2000, the delay perform waits before collecting.
        int biggestTime = -1;

        for (Measurement measurement : measurements) {
            biggestTime = Math.max(biggestTime, measurement.getTimeRequired());
        }

        return biggestTime;
    }

    @Override
    public MeasurementManager.MeasurementClass getType() {
        return MeasurementManager.MeasurementClass.CORE;
    }

    /**
     * Starts all sub measurements at once and returns without waiting; results are collected on a
     * Timer thread after getTimeRequired milliseconds.
     */
    @Override
    public void perform(final MeasurementInstruction measurementInstruction) {
        this.instruction = measurementInstruction;

        for (SingleMeasurement measurement: measurements) {
            measurement.perform(measurementInstruction);
        }

        // Each call makes a new Timer with its own thread; the task cancels it first so that
        // thread ends after this single run.
        final Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                // The task reads the field, not the parameter, so a perform call made before the
                // delay ends changes the instruction this task uses.
                if (instruction == null) {
                    throw new IllegalStateException("Was perform not called?");
                }

                final List<TelephonyManager> telephonyManagers =
                        TelephonyUtilsFactoryImpl.InstanceHolder.INSTANCE.getTelephonyManagers(
                                RaltaTiaNdcSdk.appContext
                        );
                // Stays 0 when no TelephonyManager is found, so the duplicate check then compares
                // against a time of 0.
                long measuredTime = 0;
                if (!telephonyManagers.isEmpty()) {
                    TelephonyManager manager = telephonyManagers.get(0);

                    // Only the first manager's composite result supplies the timestamp for the
                    // duplicate check.
                    TimeMeasurementResult TimeResults =
                            createResult(manager).getSubResult(
                                    TimeMeasurementResult.class);
                    measuredTime = TimeResults.time;
                }
                String instructionId = instruction.name;
                // For example, take two runs of instruction "hourly" whose time results both read
                // 1000: the second returns here without saving, notifying listeners or calling
                // notifyFinished.
                if (measuredTime == lastTimestamp && instructionId.equals(lastInstructionId)) {
                    return;
                }
                lastTimestamp = measuredTime;
                lastInstructionId = instructionId;
                // A fresh map is used so managers missing from this run do not keep results from
                // an earlier one.
                resultsByManager = new HashMap<>();
                boolean isFirst = true;
                for (TelephonyManager manager : telephonyManagers) {
                    final GenericMeasurementResult result = createResult(manager);
                    resultsByManager.put(manager, result);
                    // Each manager gets its own row, so a device with two managers adds two rows
                    // per run.
                    if (instruction.shouldSaveToDb) {
                        MeasurementDatabase.getInstance();
                        // SemiVariable values go in first; a key also written by the result takes
                        // the result's value.
                        ContentValues values = SemiVariable.putAllValues(new ContentValues());
                        values = result.fillContentValues(values);
                        SQLiteDatabase writableDb = MeasurementDatabase.sqLiteDatabase;
                        writableDb.insert("composite_measurements", null, values);
                    }
                    // lastResult comes from the same first manager that gave the timestamp.
                    if (isFirst) {
                        lastResult = result;
                        isFirst = false;
                    }
                }

                // If isFirst is still true, the manager list was empty: listeners are skipped, but
                // notifyFinished still runs.
                if (!isFirst) {
                    for (OnMeasurementListener listener : globalListeners) {
                        listener.onMeasurement(lastResult);
                    }
                }

                notifyFinished();
            }
        };
        // Delay in milliseconds for the one-shot task.
        long timeRequired = getTimeRequired();
        timer.schedule(task, timeRequired);
    }

    /**
     * Null until a run completes with at least one manager.
     */
    @Override
    public Saveable retrieveResult() {
        return lastResult;
    }

    @Override
    public Database getDatabase() {
        return MeasurementDatabase.getInstance();
    }

    /**
     * Works on the rows with _id from minToDelete to maxToDelete. It updates every aggregate table
     * from that id range and trims those tables before the rows themselves are deleted last.
     */
    @Override
    public void deleteRange(int minToDelete, int maxToDelete) {
        MeasurementDatabase database = MeasurementDatabase.getInstance();
        SQLiteDatabase sqLiteDatabase = MeasurementDatabase.sqLiteDatabase;
        // Checked before any table changes: for example, a min of 5 and a max of 3 throw, and
        // nothing is aggregated or deleted.
        if (minToDelete > maxToDelete) {
            throw new IllegalStateException("updateAggregateDbs: min>max");
        }
        // Fold the rows into the daily and hourly aggregate tables before deleting them
        database.aggregateNetworkTypes(sqLiteDatabase, minToDelete, maxToDelete, "network_type_day",
                MeasurementDatabase.Timeframe.DAY);
        database.aggregateNetworkTypes(sqLiteDatabase, minToDelete, maxToDelete, "network_type_hour",
                MeasurementDatabase.Timeframe.HOUR);
        MeasurementDatabase.aggregateDataUse(sqLiteDatabase, minToDelete, maxToDelete, "data_use_day",
                MeasurementDatabase.Timeframe.DAY);
        MeasurementDatabase.aggregateDataUse(sqLiteDatabase, minToDelete, maxToDelete, "data_use_hour",
                MeasurementDatabase.Timeframe.HOUR);
        // 86400000 is 24*60*60*1000 and 3600000 is 60*60*1000 milliseconds, matching each table's
        // DAY or HOUR timeframe.
        database.trimAggregateTable("network_type_day", 86400000L);
        database.trimAggregateTable("network_type_hour", 3600000L);
        database.trimAggregateTable("data_use_day", 86400000L);
        database.trimAggregateTable("data_use_hour", 3600000L);
        // Both bounds are inclusive: a min of 10 and a max of 20 remove up to 11 rows.
        DbUtils.executeSql(MeasurementDatabase.sqLiteDatabase,
                "delete from composite_measurements where _id<=" + maxToDelete + " and _id>=" + minToDelete);
    }

    @Override
    public String getTableName() {
        return "composite_measurements";
    }
}
