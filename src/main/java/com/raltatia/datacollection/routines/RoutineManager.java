/*
 * Keeps measurement routines in the SQLite table "routines" and turns events into measurement
 * runs, monitor starts and stops, and upload work. registerOrUpdateRoutine writes several rows per
 * routine, one for each schedule, waited-for event, interrupter and uninterrupter, and then calls
 * clearCaches. performTasksForEvent is the entry point when an event fires: it may start uploads,
 * runs time-based routines through runTimeBased, recomputes interrupted state, and starts
 * monitors. Most maps below cache query results per event or routine name; each is filled on first
 * use, and clearCaches empties all of them except routineExistsCache. Repeated runs are filtered
 * either in memory by runWithThreshold or against the stored LAST_RUN by shouldRunNow.
 */
package com.raltatia.datacollection.routines;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.os.Build;
import android.text.TextUtils;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.configurations.ConfigImpl;
import com.raltatia.datacollection.configurations.ConfigManager;
import com.raltatia.datacollection.exceptions.Exceptions;
import com.raltatia.datacollection.interrupters.Session;
import com.raltatia.datacollection.jobs.JobUtils;
import com.raltatia.datacollection.measurements.MeasurementInstruction;
import com.raltatia.datacollection.measurements.MeasurementManager;
import com.raltatia.datacollection.measurements.VideoMeasurementInstruction;
import com.raltatia.datacollection.measurements.continuous.ContinuousMonitor;
import com.raltatia.datacollection.measurements.templates.HasRequiredListeners;
import com.raltatia.datacollection.schedules.MonitorInstruction;
import com.raltatia.datacollection.schedules.PeriodicMonitorInstruction;
import com.raltatia.datacollection.schedules.Schedule;
import com.raltatia.datacollection.schedules.ScheduleByEvent;
import com.raltatia.datacollection.schedules.ScheduleManager;
import com.raltatia.datacollection.schedules.ScheduleOneShot;
import com.raltatia.datacollection.schedules.SchedulePeriodic;
import com.raltatia.datacollection.schedules.TimeBasedSchedule;
import com.raltatia.datacollection.schedules.timebased.AlarmDatabase;
import com.raltatia.datacollection.schedules.timebased.OneShotReceiver;
import com.raltatia.datacollection.schedules.timebased.PeriodicReceiver;
import com.raltatia.datacollection.sending.AllDataUploader;
import com.raltatia.datacollection.sending.DailyDataSender;
import com.raltatia.datacollection.sending.DailySendingConfig;
import com.raltatia.datacollection.sending.SendSingleDatabase;
import com.raltatia.datacollection.sending.SendingConfig;
import com.raltatia.datacollection.sending.SendingDatabase;
import com.raltatia.datacollection.threading.RunMeasurementRunnable;
import com.raltatia.datacollection.utils.DbUtils;
import com.raltatia.datacollection.utils.PreferenceManager;
import com.raltatia.sdk.current.common.configurations.Config;
import com.raltatia.sdk.current.common.configurations.VideoTestConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class RoutineManager implements RoutineManagerInterface {

    /**
     * Monitor instructions that startMonitorsForEvent starts for an event, loaded from the table
     * on first use. removeRoutine and clearCaches empty it.
     */
    public final Map<ScheduleManager.Event, List<MonitorInstruction>> monitorsByEvent = new HashMap<>();
    /**
     * For each routine name, the events it must wait for: its rows whose IS_WAITING is 0 or more,
     * as loaded by runTimeBased.
     */
    public final Map<String, List<ScheduleManager.Event>> eventsToWaitFor =
        Collections.synchronizedMap(new HashMap<String, List<ScheduleManager.Event>>());
    /**
     * For each event, whether any row for it carries an interrupter value of 0 or 1. Filled by
     * startStopMeasurementsOnInterrupt.
     */
    public final Map<ScheduleManager.Event, Boolean> eventHasInterrupters = new HashMap<>();
    /**
     * Measurement instructions that runMeasurementsForEvent runs for a non-time-based event. The
     * interrupted filter is applied when the list is loaded.
     */
    public final Map<ScheduleManager.Event, List<MeasurementInstruction>> measurementsByEvent =
        new HashMap<>();
    /**
     * For each routine name, the instructions built from its PERIODIC and ONE_SHOT rows by
     * runTimeBased. Empty lists and video routines are reloaded on every call.
     */
    public final Map<String, List<MeasurementInstruction>> measurementsFromCache =
        Collections.synchronizedMap(new HashMap<String, List<MeasurementInstruction>>());
    /**
     * For each event, whether any row with that event has a non-null, non-empty IS_WAITING. The
     * test looks at presence, not at the value, so the flag moving between 0 and 1 does not change
     * the cached answer.
     */
    public final Map<ScheduleManager.Event, Boolean> routinePossiblyWaiting =
        new HashMap<>();
    /**
     * For each routine name, whether the alarms table had a row for it. clearCaches does not empty
     * this map, so an answer stays until the process ends.
     */
    public final Map<String, Boolean> routineExistsCache =
        Collections.synchronizedMap(new HashMap<String, Boolean>());
    /**
     * Both tables come from shared singletons. scheduleManager is owned by this instance and
     * starts and stops every monitor instruction below.
     */
    public RoutineDatabase routineDatabase = RoutineDatabase.getInstance();
    public AlarmDatabase alarmDatabase = AlarmDatabase.getInstance();
    public ScheduleManager scheduleManager = new ScheduleManager();
    /**
     * Keyed by routine name and measurement type. Concurrent because runWithThreshold can run on
     * the delayed worker thread as well as the caller's thread. It is kept in memory only, so the
     * duplicate check of method 1 starts fresh after clearCaches or a process restart.
     */
    public final Map<String, Long> lastRunTimes = new ConcurrentHashMap<>();
    /**
     * Supplies the duplicate check method and threshold, which are read again on each run, so a
     * config change applies on the next event.
     */
    public final ConfigManager configManager = ConfigManager.getInstance();

    /**
     * Returns the one instance held by SingletonHolder. It is created when that holder class is
     * first initialized.
     */
    public static RoutineManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Matches the two names exactly. A null name throws here, because equals is called on it.
     */
    public final boolean isVideoRoutine(final String routineName) {
        return routineName.equals("video") || routineName.equals("video_wifi");
    }

    /**
     * Answers from routineExistsCache when it can. Otherwise it counts the alarm rows with this
     * name and caches true or false, so later alarm inserts or deletes are not seen for a cached
     * name.
     */
    public final boolean hasAlarm(String routineName) {
        if (routineExistsCache != null && routineExistsCache.containsKey(routineName)) {
            final boolean result = routineExistsCache.get(routineName);

            return result;
        }
        // The name is bound as a parameter, so any text in it is compared literally.
        final boolean result = DatabaseUtils.longForQuery(AlarmDatabase.database, "select count(*) from alarms where "
            + AlarmDatabase.Field.NAME.name() + " = ?", new String[]{routineName}) > 0L;

        routineExistsCache.put(routineName, result);
        return result;
    }

    /**
     * Stops every kind of time-based trigger: the one-shot alarm for OneShotReceiver, the stored
     * periodic alarms, and the in-process timers.
     */
    @Override
    public void cancelAlarms() {
        OneShotReceiver.getInstance().cancelAlarm(new Intent(RaltaTiaNdcSdk.appContext, OneShotReceiver.class));
        final PeriodicReceiver periodicReceiver = PeriodicReceiver.getInstance();
        final AlarmDatabase alarmDb = AlarmDatabase.getInstance();
        // cancelUnlisted gets an empty list, so no stored periodic alarm is kept.
        periodicReceiver.cancelUnlisted(alarmDb, new ArrayList<String>());
        // Each timer is cancelled before the map is cleared. Once an entry is removed, its Timer
        // can no longer be reached from here.
        for (Timer timer : PeriodicReceiver.timers.values()) {
            timer.cancel();
        }
        PeriodicReceiver.timers.clear();
    }

    /**
     * Empties the per-event and per-routine caches so that the next query reads the current table.
     * Clearing lastRunTimes also resets the in-memory duplicate check of method 1.
     * routineExistsCache is left untouched.
     */
    public void clearCaches() {
        measurementsFromCache.clear();
        routinePossiblyWaiting.clear();
        measurementsByEvent.clear();
        monitorsByEvent.clear();
        eventHasInterrupters.clear();
        eventsToWaitFor.clear();
        lastRunTimes.clear();
    }

    /**
     * Runs only on API 26 and higher. On older versions nothing is cancelled. Each pending job
     * that JobUtils lists is cancelled by its id.
     */
    @Override
    public void cancelJobs() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final JobScheduler jobScheduler =
                RaltaTiaNdcSdk.appContext.getSystemService(JobScheduler.class);

            for (final JobInfo pendingJob : JobUtils.getPendingJobs(jobScheduler)) {
                jobScheduler.cancel(pendingJob.getId());
            }
        }
    }

    /**
     * When the routine has an alarm, LAST_RUN is set to now on every row with its name before the
     * run; shouldRunNow reads this value later. The measurement then runs synchronously on the
     * calling thread.
     */
    public void runMeasurement(MeasurementInstruction measurementInstruction) {

        final String routineName = measurementInstruction.name;
        if (hasAlarm(routineName)) {
            long currentTimeMillis = System.currentTimeMillis();
            ContentValues values = new ContentValues();
            values.put(RoutineDatabase.Field.LAST_RUN.name(), currentTimeMillis);
            routineDatabase.getReadableDatabase().update("routines", values,
                RoutineDatabase.Field.NAME + " = ?", new String[]{routineName});
        }
        new RunMeasurementRunnable(measurementInstruction).run();
    }

    /**
     * Steps in order: the optional database duplicate check, the wait for required events, the
     * loading of instructions, then one runWithThreshold per instruction. If any step returns
     * early, nothing runs and LAST_RUN stays unchanged.
     */
    public void runTimeBased(final ScheduleManager.Event event, String routineName) {
        int duplicateCheckMethod = configManager.config.getDuplicateCheckMethod();
        long thresholdMs = configManager.config.getDuplicateThresholdMs();
        // 2: duplicates are checked against the last run stored in the database
        if (duplicateCheckMethod == 2) {
            if (!shouldRunNow(System.currentTimeMillis(), routineDatabase, routineName, thresholdMs)) {
                // skip duplicate measurement
                return;
            }
        }
        // Loaded once per routine and cached. In SQL, rows with a null IS_WAITING fail the ">=0"
        // test, so only rows with a waiting value count as events to wait for.
        List<ScheduleManager.Event> eventsToWaitFor = this.eventsToWaitFor.get(routineName);
        if (eventsToWaitFor == null) {
            eventsToWaitFor = new ArrayList<>();
            Cursor cursor = routineDatabase.getReadableDatabase()
                .rawQuery("select " + RoutineDatabase.Field.EVENT + " from routines where "
                    + RoutineDatabase.Field.NAME + "=? and "
                    + RoutineDatabase.Field.IS_WAITING + ">=0", new String[]{routineName});
            // Event.valueOf throws IllegalArgumentException if a stored name is not an enum
            // constant.
            if (cursor.moveToFirst()) {
                do {
                    eventsToWaitFor.add(ScheduleManager.Event.valueOf(cursor.getString(0)));
                } while (cursor.moveToNext());
            }
            cursor.close();
            this.eventsToWaitFor.put(routineName, eventsToWaitFor);
        }
        // At the first event with no related measurement, the routine is marked waiting,
        // monitoring of that event starts, and the method returns. When that event fires later,
        // runMeasurementsForEvent calls this method again after a delay.
        for (final ScheduleManager.Event eventToWaitFor : eventsToWaitFor) {
            if (!scheduleManager.hasMeasurementRelatedToEvent(eventToWaitFor)) {
                routineDatabase.setRoutineWaitingState(routineName, eventToWaitFor,
                    true);
                // the routine waits until the missing event happens
                eventToWaitFor.startMonitoring();
                return;
            }
        }

        List<MeasurementInstruction> measurementInstructions = measurementsFromCache.get(
            routineName);

        // Only a non-empty cached list is reused, and never for video routines. Video instructions
        // are rebuilt on every run, so they pick up the current video test config.
        final boolean isCacheEmpty = measurementInstructions == null || measurementInstructions.isEmpty();
        if (isCacheEmpty || isVideoRoutine(routineName)) {

            measurementInstructions = new ArrayList<>();
            // Selects this routine's PERIODIC or ONE_SHOT rows that have a measurement and are not
            // interrupted; a null INTERRUPTED counts as not interrupted. Columns: 0 is the name, 1
            // the measurement, 2 the save flag.
            Cursor cursor = routineDatabase.getReadableDatabase()
                .rawQuery("select " + RoutineDatabase.Field.NAME + ", " + RoutineDatabase.Field.MEASUREMENT + ", "
                    + RoutineDatabase.Field.SAVE + " from routines where (" + RoutineDatabase.Field.EVENT + " = '"
                    + ScheduleManager.Event.PERIODIC + "' or " + RoutineDatabase.Field.EVENT + " = '"
                    + ScheduleManager.Event.ONE_SHOT + "') and " + RoutineDatabase.Field.NAME + " = ?"
                    + "  and " + RoutineDatabase.Field.MEASUREMENT + " is not null  and ("
                    + RoutineDatabase.Field.INTERRUPTED + " <> 1 or " + RoutineDatabase.Field.INTERRUPTED
                    + " is null );", new String[]{routineName});
            if (cursor.moveToFirst()) {
                do {
                    MeasurementManager.MeasurementClass measurementClass =
                        routineDatabase.getMeasurementClass(cursor.getString(1));
                    // Only a stored 1 means save. 0 and null both give false.
                    boolean save = cursor.getInt(2) == 1;
                    // The video class comes from the first videoMeasurementTypes entry whose value
                    // equals the configured type, mapped through getType. It stays null when no
                    // entry matches. The instruction gets the routine name explicitly.
                    if (RoutineDatabase.videoMeasurementClasses.contains(measurementClass)) {
                        ConfigManager videoConfigManager = ConfigManager.InstanceHolder.instance;
                        VideoTestConfig videoTestConfig =
                            videoConfigManager.getVideoTestConfig(videoConfigManager.getVideoSettings());
                        String videoType = videoTestConfig.type;
                        MeasurementManager.MeasurementClass videoMeasurementClass = null;
                        for (Map.Entry<MeasurementManager.MeasurementClass, String> entry
                            : ConfigManager.videoMeasurementTypes.entrySet()) {
                            if (entry.getValue().equals(videoType)) {
                                videoMeasurementClass = entry.getKey().getType();
                                break;
                            }
                        }
                        MeasurementInstruction videoInstruction =
                            new VideoMeasurementInstruction(videoMeasurementClass, save, videoTestConfig, null);
                        videoInstruction.name = routineName;
                        measurementInstructions.add(videoInstruction);
                    } else if (measurementClass != null) {
                        measurementInstructions.add(
                            new MeasurementInstruction(cursor.getString(0), measurementClass, save));
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
            measurementsFromCache.put(routineName, measurementInstructions);
        }
        // Instructions run one after another on the calling thread. A routine with several
        // measurements runs each of them in turn.
        for (MeasurementInstruction measurementInstruction : measurementInstructions) {
            // calling run on the current thread
            runWithThreshold(measurementInstruction, duplicateCheckMethod, thresholdMs);
        }
    }

    /**
     * Reads the first non-null PDC_PERIOD and the first non-null LAST_RUN for the routine; a
     * missing value stays -1. Example: with a period of 900000, a threshold of 300000 and a last
     * run 120000 ms ago, 120000 < 300000, so it returns false. With no LAST_RUN the difference is
     * nowMs + 1, so it returns true.
     */
    public boolean shouldRunNow(long nowMs, RoutineDatabase db,
                                          String routineName, long thresholdMs) {
        long period = -1;
        Cursor cursor = db.getReadableDatabase().rawQuery(
            "select " + RoutineDatabase.Field.PDC_PERIOD.name() + " FROM routines WHERE "
                + RoutineDatabase.Field.NAME.name() + " = ? AND "
                + RoutineDatabase.Field.PDC_PERIOD.name() + " IS NOT NULL LIMIT 1", new String[]{routineName});
        if (cursor.moveToFirst()) {
            period = cursor.getLong(0);
        }
        cursor.close();

        long lastRunTime = -1;
        final String selectLastRun = "select " + RoutineDatabase.Field.LAST_RUN.name() + " FROM routines WHERE "
            + RoutineDatabase.Field.NAME.name() + " = ? AND "
            + RoutineDatabase.Field.LAST_RUN.name() + " IS NOT NULL";
        cursor =
            db.getReadableDatabase().rawQuery(selectLastRun, new String[]{routineName});
        if (cursor.moveToFirst()) {
            lastRunTime = cursor.getLong(0);
        }
        cursor.close();
        // The threshold applies only to periods above 60000 ms; otherwise it is 0. With a zero
        // threshold, the method returns false only when the stored last run is later than nowMs.
        if (nowMs - lastRunTime < (period > 60000 ? thresholdMs : 0)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Lists measurements through a HAVING clause. For INTERRUPTED it keeps those whose non-null
     * INTERRUPTED values are all 1; for any other status it keeps those with no 1 at all. It then
     * starts or stops each required listener.
     */
    public void startStopContinuousMonitors(RoutineDatabase routineDatabase, RoutineDatabase.Status status) {

        List<MeasurementInstruction> measurementInstructions = routineDatabase.getMeasurementInstructions
            (" having (" + (status == RoutineDatabase.Status.INTERRUPTED ?
                "min(" + RoutineDatabase.Field.INTERRUPTED + ")=1 and min("
                    + RoutineDatabase.Field.INTERRUPTED + ") is not null) " :
                "max(" + RoutineDatabase.Field.INTERRUPTED + ")=0 or max("
                    + RoutineDatabase.Field.INTERRUPTED + ") is  null) "));

        for (MeasurementInstruction measurementInstruction : measurementInstructions) {
            // Every listed measurement must implement HasRequiredListeners, or the cast throws
            // ClassCastException.
            for (ContinuousMonitor requiredListener
                : ((HasRequiredListeners) measurementInstruction.measurement).getRequiredListeners()) {
                if (status == RoutineDatabase.Status.NOT_INTERRUPTED) {
                    requiredListener.start();
                } else if (status == RoutineDatabase.Status.INTERRUPTED) {
                    requiredListener.stop();
                } else {
                    // A status other than the two handled ones is rejected only here. So it throws
                    // only if at least one listed measurement has a listener.
                    throw
                        new IllegalStateException("Status must be NOT_INTERRUPTED or INTERRUPTED for starting/stopping ContinuousMonitors");
                }
            }
        }

    }

    @Override
    public void processCollectionTask(int previousCollectionState) {
        // Hands the previous collection state to the shared CollectionRoutineProcessor, which does
        // the update.
        CollectionRoutineProcessor collectionRoutineProcessor = CollectionRoutineProcessor.InstanceHolder.instance;
        collectionRoutineProcessor.updateCollectionState(previousCollectionState);
    }

    /**
     * An existing time-based routine is updated in place: only a periodic schedule changes any
     * rows, and an existing one-shot routine changes nothing. A new routine, or a routine with any
     * other schedule, has all its rows deleted and rewritten in one transaction. Both paths end in
     * clearCaches.
     */
    @Override
    public void registerOrUpdateRoutine(Routine routine) {
        final Schedule schedule;
        final boolean routineExists = DatabaseUtils.longForQuery(routineDatabase.getReadableDatabase(),
            "select count(*)  from routines where " + RoutineDatabase.Field.NAME.name() + " = ?;",
            new String[]{routine.name}) > 0L;
        // Because of short-circuit evaluation, schedule is assigned only when the routine exists.
        // Otherwise the else branch reads routine.schedule itself.
        if (routineExists && (schedule = routine.schedule) instanceof TimeBasedSchedule) {
            if (schedule instanceof SchedulePeriodic) {
                SchedulePeriodic periodicSchedule = (SchedulePeriodic) schedule;
                // replace the events to wait for and update delay and period
                routineDatabase.getReadableDatabase().delete("routines",
                    RoutineDatabase.Field.NAME + " = ? AND "
                    + RoutineDatabase.Field.IS_WAITING + " >= 0 ", new String[]{routine.name});
                // Delay and period are written only to rows with PDC_PERIOD above 0, so event,
                // session and refresh rows of the routine keep their values.
                ContentValues values = new ContentValues();
                values.put(RoutineDatabase.Field.PDC_DELAY.name(), periodicSchedule.delay);
                values.put(RoutineDatabase.Field.PDC_PERIOD.name(), periodicSchedule.period);
                routineDatabase.getReadableDatabase().update("routines", values,
                    RoutineDatabase.Field.NAME.name() + "=? AND "
                        + RoutineDatabase.Field.PDC_PERIOD + ">0", new String[]{routine.name});
                routineDatabase.insertEventsToWaitFor(periodicSchedule.eventsToWaitFor,
                    routineDatabase.getContentValues(routine));
            }
        } else {
            // The delete and every insert below go into one transaction. The routine's old rows
            // and its new rows are committed together.
            SQLiteDatabase database = routineDatabase.getReadableDatabase();
            database.beginTransaction();
            routineDatabase.getReadableDatabase().delete("routines",
                RoutineDatabase.Field.NAME + " = ?", new String[]{routine.name});
            ContentValues values = routineDatabase.getContentValues(routine);
            Schedule routineSchedule = routine.schedule;
            // For an event schedule, each event gets a REFRESH_BASE_ROUTINES row with that event
            // in SCHEDULE, plus the rows that insertRoutineForEvent adds.
            if (routineSchedule instanceof ScheduleByEvent) {
                for (ScheduleManager.Event event : ((ScheduleByEvent) routineSchedule).events) {
                    ContentValues eventValues = new ContentValues(values);
                    eventValues.put(RoutineDatabase.Field.EVENT.name(), ScheduleManager.Event.REFRESH_BASE_ROUTINES.name());
                    eventValues.put(RoutineDatabase.Field.SCHEDULE.name(), event.name());
                    routineDatabase.getReadableDatabase().insert("routines", null, eventValues);
                    routineDatabase.insertRoutineForEvent(routine, values, event.name());
                }
            } else if (routineSchedule instanceof TimeBasedSchedule) {
                // A time-based routine gets one row holding its trigger event, its delay and
                // ONE_SHOT or PERIODIC in SCHEDULE. Only periodic rows get PDC_PERIOD, and that
                // column is what shouldRunNow and the periodic queries read.
                TimeBasedSchedule timeBasedSchedule = (TimeBasedSchedule) routineSchedule;
                ContentValues scheduleValues = new ContentValues(values);
                scheduleValues.put(RoutineDatabase.Field.EVENT.name(), timeBasedSchedule.event.name());
                scheduleValues.put(RoutineDatabase.Field.PDC_DELAY.name(), timeBasedSchedule.delay);
                boolean isOneShot = timeBasedSchedule instanceof ScheduleOneShot;
                String scheduleName = (isOneShot ? ScheduleManager.Event.ONE_SHOT : ScheduleManager.Event.PERIODIC).name();
                scheduleValues.put(RoutineDatabase.Field.SCHEDULE.name(), scheduleName);
                if (!isOneShot) {
                    scheduleValues.put(RoutineDatabase.Field.PDC_PERIOD.name(), ((SchedulePeriodic) timeBasedSchedule).period);
                }
                routineDatabase.getReadableDatabase().insert("routines", null, scheduleValues);
                routineDatabase.insertEventsToWaitFor(timeBasedSchedule.eventsToWaitFor, values);
                routineDatabase.insertRoutineForEvent(routine, values, scheduleName);
            }
            // Each session adds an interrupter row (INTERRUPTER true) and a refresh row for its
            // interrupting event. Each uninterrupting event then adds three rows: a schedule row,
            // an uninterrupter row and a refresh row. Example: one session with two uninterrupting
            // events adds 2 + 2 × 3 = 8 rows.
            for (Session session : routine.sessions) {
                RoutineDatabase.Field interrupterField = RoutineDatabase.Field.INTERRUPTER;
                SQLiteDatabase sessionDatabase = routineDatabase.getReadableDatabase();
                ContentValues interrupterValues = new ContentValues(values);
                interrupterValues.put(RoutineDatabase.Field.EVENT.name(), session.interruptingEvent.name());
                interrupterValues.put(interrupterField.name(), Boolean.TRUE);
                sessionDatabase.insert("routines", null, interrupterValues);
                ContentValues interrupterRefreshValues = new ContentValues(values);
                interrupterRefreshValues.put(RoutineDatabase.Field.EVENT.name(), ScheduleManager.Event.REFRESH_BASE_ROUTINES.name());
                interrupterRefreshValues.put(RoutineDatabase.Field.SCHEDULE.name(), session.interruptingEvent.name());
                sessionDatabase.insert("routines", null, interrupterRefreshValues);
                for (ScheduleManager.Event event : session.uninterruptingEvents) {
                    ContentValues scheduleValues = new ContentValues(values);
                    scheduleValues.put(RoutineDatabase.Field.EVENT.name(), event.name());
                    scheduleValues.put(RoutineDatabase.Field.SCHEDULE.name(), session.interruptingEvent.name());
                    sessionDatabase.insert("routines", null, scheduleValues);
                    ContentValues uninterrupterValues = new ContentValues(values);
                    uninterrupterValues.put(RoutineDatabase.Field.EVENT.name(), event.name());
                    uninterrupterValues.put(interrupterField.name(), Boolean.FALSE);
                    sessionDatabase.insert("routines", null, uninterrupterValues);
                    ContentValues refreshValues = new ContentValues(values);
                    refreshValues.put(RoutineDatabase.Field.EVENT.name(), ScheduleManager.Event.REFRESH_BASE_ROUTINES.name());
                    refreshValues.put(RoutineDatabase.Field.SCHEDULE.name(), event.name());
                    sessionDatabase.insert("routines", null, refreshValues);
                }
            }
            database.setTransactionSuccessful();
            database.endTransaction();
        }
        // Cached query results would still describe the old rows, so every cache except
        // routineExistsCache is dropped.
        clearCaches();
    }

    @Override
    public void removeRoutines(List<String> routineName) {

        // Each name is removed in list order through removeRoutine. An empty list does nothing.
        for (String routineItem : routineName) {
            removeRoutine(routineItem);
        }
    }

    @Override
    public void performTasksForEvent(ScheduleManager.Event event,
                                     String routineName) {
        // Work is done in order: uploads for every event, including EMPTY, then time-based runs,
        // the REFRESH_BASE_ROUTINES upkeep, interrupt handling, event measurements, and finally
        // monitor starts.
        ConfigImpl config = ConfigManager.getInstance().config;
        AllDataUploader allDataUploader = new AllDataUploader(config);
        Config uploaderConfig = allDataUploader.config;
        SendingConfig sendingConfig = SendingConfig.InstanceHolder.instance;
        // The shared SendingConfig gets the uploader's config before being asked whether sending
        // is enabled. A new upload starts only if no UploadTask is running.
        sendingConfig.config = uploaderConfig;
        if (sendingConfig.isSendingEnabled() && !AllDataUploader.UploadTask.isRunning) {
            AllDataUploader.startUpload();
        }
        // When the daily send is due, a DailyDataSender sends in the background with a row
        // inserter marked DAILY. checkNotNull requires the preference manager instance to exist.
        if (DailySendingConfig.isSendingDue(allDataUploader.config, SendingDatabase.getInstance())) {
            DailyDataSender dailyDataSender = new DailyDataSender(
                Exceptions.checkNotNull(PreferenceManager.InstanceHolder.instance), allDataUploader.config);
            SendingDatabase.RowInserter rowInserter = new SendingDatabase.RowInserter();
            rowInserter.sendSchedule = SendSingleDatabase.SendSchedule.DAILY;
            dailyDataSender.sendInBackground(rowInserter);
        }
        // EMPTY only triggers the upload checks above.
        if (event == ScheduleManager.Event.EMPTY) {
            return;
        }
        if (event.isTimeBased()) {
            runTimeBased(event,
                routineName);
        }

        // Finds each distinct event that has an interrupter row (INTERRUPTER = 1). For those with
        // a related measurement, the interrupted state is recomputed before anything else runs.
        if (event == ScheduleManager.Event.REFRESH_BASE_ROUTINES) {
            // update interrupted state for the routines that are meant to run now
            List<String> eventsWithInterruptersOrUninterruptersForBaseRoutines = new ArrayList<>();
            Cursor cursor = routineDatabase.getReadableDatabase()
                .rawQuery("select " + RoutineDatabase.Field.EVENT + " from routines where "
                    + RoutineDatabase.Field.INTERRUPTER + " is not null  and " + RoutineDatabase.Field.INTERRUPTER
                    + " = 1  group by 1 ;", null);
            if (cursor.moveToFirst()) {
                do {
                    eventsWithInterruptersOrUninterruptersForBaseRoutines.add(cursor.getString(0));
                } while (cursor.moveToNext());
            }
            cursor.close();
            for (String eventString : eventsWithInterruptersOrUninterruptersForBaseRoutines) {

                if (scheduleManager.hasMeasurementRelatedToEvent(ScheduleManager.Event.valueOf(
                    eventString))) {
                    routineDatabase.updateInterruptedState(eventString);
                }
            }
        }

        // Events with manifest receivers are all stopped first. Then monitoring restarts only for
        // events that still have a row with IS_WAITING = 1.
        if (event == ScheduleManager.Event.REFRESH_BASE_ROUTINES) {
            // stop the events that have receivers declared in the manifest
            for (final ScheduleManager.Event eventWithManifestReceiver :
                ScheduleManager.Event.getEventsWithManifestReceivers()) {
                eventWithManifestReceiver.stopMonitoring();
            }
            // start monitoring the events that routines are still waiting for
            List<ScheduleManager.Event> eventsCurrentlyWaiting = new ArrayList<>();
            Cursor cursor = routineDatabase.getReadableDatabase()
                .rawQuery("select " + RoutineDatabase.Field.EVENT + " from routines where "
                    + RoutineDatabase.Field.IS_WAITING + "=1", null);
            if (cursor.moveToFirst()) {
                do {
                    eventsCurrentlyWaiting.add(ScheduleManager.Event.valueOf(cursor.getString(0)));
                } while (cursor.moveToNext());
            }
            cursor.close();
            for (final ScheduleManager.Event eventString : eventsCurrentlyWaiting) {
                eventString.startMonitoring();
            }
        }
        // Runs for every event that reaches this point, time-based ones included, so an
        // interrupter or uninterrupter event changes state before measurements run.
        startStopMeasurementsOnInterrupt(event, routineDatabase);

        // On REFRESH_BASE_ROUTINES, monitors start for events with PDC rows, and overdue periodic
        // routines tied to DEVICE_BOOT run.
        if (event == ScheduleManager.Event.REFRESH_BASE_ROUTINES) {
            startPdcForRoutinesTimeAlignedWithEvent(
                ScheduleManager.Event.DEVICE_BOOT,
                routineDatabase);
            // run the overdue periodic routines that are aligned with the event
            runPeriodicMeasurementIfTimeAlignedWithEvent(
                ScheduleManager.Event.DEVICE_BOOT,
                RoutineDatabase.getInstance());
        }

        // Time-based events have already gone through runTimeBased, so here only other events run
        // their measurements.
        if (!event.isTimeBased()) {
            runMeasurementsForEvent(event);
        }

        startMonitorsForEvent(event);
    }

    private void startStopMeasurementsOnInterrupt(final ScheduleManager.Event event,
                                                  final RoutineDatabase routineDatabase) {
        // max(interrupter) is "1" or "0" when the event has an interrupter or uninterrupter row.
        // It is null when none of its rows has that value, and the answer is cached per event.
        Boolean hasInterrupters = eventHasInterrupters.get(event);
        if (hasInterrupters == null) {
            SQLiteStatement maxInterrupterStatement = routineDatabase.getReadableDatabase()
                .compileStatement("select max(interrupter) from routines where event ='" + event + "'");
            String maxInterrupter;
            try {
                maxInterrupter = maxInterrupterStatement.simpleQueryForString();
            } finally {
                maxInterrupterStatement.close();
            }
            hasInterrupters = maxInterrupter != null && (maxInterrupter.equals("1") || maxInterrupter.equals("0"));
            eventHasInterrupters.put(event, hasInterrupters);
        }
        if (hasInterrupters) {
            // updateInterruptedState reports which way the state moved. The two flags are handled
            // separately, so both branches can run in one call.
            RoutineDatabase.InterruptedChanges interruptedChanges =
                routineDatabase.updateInterruptedState(
                    event.name());

            // Newly interrupted: continuous monitors of fully interrupted measurements stop, then
            // the monitors of interrupted schedules stop.
            if (interruptedChanges.hasInterrupted) {
                RoutineManager.this.startStopContinuousMonitors(routineDatabase, RoutineDatabase.Status.INTERRUPTED);
                SQLiteDatabase database = routineDatabase.getReadableDatabase();
                List<MonitorInstruction> monitorInstructions = new ArrayList<>();
                // Non-periodic schedules are grouped, and a schedule is stopped only when all its
                // non-null INTERRUPTED values are 1.
                Cursor cursor = database.rawQuery("select " + RoutineDatabase.Field.SCHEDULE + " from routines where "
                    + RoutineDatabase.Field.SCHEDULE + " is not null  and " + RoutineDatabase.Field.SCHEDULE
                    + " <>'" + ScheduleManager.Event.PERIODIC.name() + "' group by "
                    + RoutineDatabase.Field.SCHEDULE + " having min(" + RoutineDatabase.Field.INTERRUPTED
                    + ") = 1 ;", null);
                if (cursor.moveToFirst()) {
                    do {
                        monitorInstructions.add(new MonitorInstruction(cursor.getString(0)));
                    } while (cursor.moveToNext());
                }
                cursor.close();
                // Interrupted periodic rows become PeriodicMonitorInstruction objects built from
                // name, delay and period, in columns 0, 1 and 2.
                Cursor periodicCursor = database.rawQuery("select " + RoutineDatabase.Field.NAME + ", "
                    + RoutineDatabase.Field.PDC_DELAY + ", " + RoutineDatabase.Field.PDC_PERIOD
                    + "  from routines where " + RoutineDatabase.Field.SCHEDULE + " is not null  and "
                    + RoutineDatabase.Field.SCHEDULE + " ='" + ScheduleManager.Event.PERIODIC.name() + "' and "
                    + RoutineDatabase.Field.INTERRUPTED + " = 1 ;", null);
                if (periodicCursor.moveToFirst()) {
                    do {
                        monitorInstructions.add(new PeriodicMonitorInstruction(periodicCursor.getString(0),
                            periodicCursor.getLong(1), periodicCursor.getLong(2)));
                    } while (periodicCursor.moveToNext());
                }
                periodicCursor.close();

                for (MonitorInstruction monitorInstruction : monitorInstructions) {
                    scheduleManager.stopInstruction(monitorInstruction);
                }
                // start monitoring the events that end an interruption
                List<MonitorInstruction> basicRoutines = new ArrayList<>();
                // After stopping, monitors start for every event that has an uninterrupter row
                // (INTERRUPTER = 0), so the event that ends the interruption can still be
                // detected.
                Cursor uninterrupterCursor = routineDatabase.getReadableDatabase()
                    .rawQuery("select " + RoutineDatabase.Field.EVENT + " from routines where "
                        + RoutineDatabase.Field.INTERRUPTER + " = 0  group by 1 ;", null);
                if (uninterrupterCursor.moveToFirst()) {
                    do {
                        basicRoutines.add(new MonitorInstruction(uninterrupterCursor.getString(0)));
                    } while (uninterrupterCursor.moveToNext());
                }
                uninterrupterCursor.close();
                for (MonitorInstruction monitorInstruction : basicRoutines) {

                    scheduleManager.startInstruction(monitorInstruction);
                }
            }
            // Newly uninterrupted: continuous monitors of measurements with no interrupted row
            // start again.
            if (interruptedChanges.hasUninterrupted) {
                RoutineManager.this.startStopContinuousMonitors(routineDatabase, RoutineDatabase.Status.NOT_INTERRUPTED);

            }
        }
    }

    /**
     * Collects each distinct event of rows that have a PDC_DELAY. For events with a related
     * measurement, it recomputes the interrupted state and then starts that event's monitors.
     */
    private void startPdcForRoutinesTimeAlignedWithEvent(final ScheduleManager.Event event,
                                                         final RoutineDatabase routineDatabase) {
        List<String> eventsWithPdcRoutine = new ArrayList<>();
        Cursor cursor = routineDatabase.getReadableDatabase()
            .rawQuery("select " + RoutineDatabase.Field.EVENT + " from routines where "
                + RoutineDatabase.Field.PDC_DELAY + " is not null  group by 1 ;", null);
        if (cursor.moveToFirst()) {
            do {
                eventsWithPdcRoutine.add(cursor.getString(0));
            } while (cursor.moveToNext());
        }
        cursor.close();
        for (String eventString : eventsWithPdcRoutine) {
            if (scheduleManager.hasMeasurementRelatedToEvent(ScheduleManager.Event.valueOf(
                eventString))) {
                routineDatabase.updateInterruptedState(eventString);
                startMonitorsForEvent(ScheduleManager.Event.valueOf(
                    eventString));
            }
        }
    }

    private void runMeasurementsForEvent(final ScheduleManager.Event event) {
        // The "possibly waiting" answer is cached per event, so the count query runs once until
        // the caches are cleared.
        Boolean possiblyWaiting = routinePossiblyWaiting.get(event);
        if (possiblyWaiting == null) {
            SQLiteStatement possiblyWaitingStatement = routineDatabase.getReadableDatabase()
                .compileStatement("select count(*)>0 from routines where " + RoutineDatabase.Field.IS_WAITING
                    + " is not null AND " + RoutineDatabase.Field.IS_WAITING + "<>'' AND "
                    + RoutineDatabase.Field.EVENT + "='" + event + "'");
            try {
                // count(*)>0 evaluates to 1 or 0, so comparing with 1 gives the boolean.
                possiblyWaiting = possiblyWaitingStatement.simpleQueryForLong() == 1L;
            } finally {
                possiblyWaitingStatement.close();
            }
            routinePossiblyWaiting.put(event, possiblyWaiting);
        }
        if (possiblyWaiting) {
            final List<String> eventsWaiting = new ArrayList<>();
            // PERIODIC is skipped, so for it the list stays empty and the scheduled task finds
            // nothing to run.
            if (event != ScheduleManager.Event.PERIODIC) {
                Cursor cursor = routineDatabase.getReadableDatabase()
                    .rawQuery("select " + RoutineDatabase.Field.NAME + " from routines where "
                        + RoutineDatabase.Field.EVENT + " = '" + event + "' and " + RoutineDatabase.Field.IS_WAITING
                        + " = 1  group by 1;", null);
                if (cursor.moveToFirst()) {
                    do {
                        eventsWaiting.add(cursor.getString(0));
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }
            // The waiting state is set to false for each routine before the delayed run.
            // runTimeBased can mark a routine waiting again if another required event is still
            // missing.
            for (String routineWaitingForEvent : eventsWaiting) {
                routineDatabase.setRoutineWaitingState(routineWaitingForEvent, event, false);
            }

            Runnable runnableCode = new Runnable() {
                @Override
                public void run() {

                    for (String routineWaitingForEvent : eventsWaiting) {
                        RoutineManager.this.runTimeBased(event, routineWaitingForEvent);
                    }
                }
            };
            // run the waiting routines after a 2 second delay
            ScheduledExecutorService worker =
                Executors.newSingleThreadScheduledExecutor();
            worker.schedule(runnableCode, 2, TimeUnit.SECONDS);
            worker.shutdown();
        }
        // Cached per event with the INTERRUPTED filter applied at load time. The list is rebuilt
        // only after clearCaches or removeRoutine.
        List<MeasurementInstruction> measurementInstructions = measurementsByEvent.get(event);
        if (measurementInstructions == null) {
            measurementInstructions = new ArrayList<>();
            Cursor cursor = routineDatabase.getReadableDatabase()
                .rawQuery("select " + RoutineDatabase.Field.NAME + ", " + RoutineDatabase.Field.MEASUREMENT
                    + ", " + RoutineDatabase.Field.SAVE + " from routines where " + RoutineDatabase.Field.EVENT
                    + " = '" + event + "' and " + RoutineDatabase.Field.MEASUREMENT + " is not null  and ("
                    + RoutineDatabase.Field.INTERRUPTED + " <> 1 or " + RoutineDatabase.Field.INTERRUPTED
                    + " is null );", null);
            if (cursor.moveToFirst()) {
                do {
                    MeasurementManager.MeasurementClass measurementClass = routineDatabase.getMeasurementClass(
                        cursor.getString(cursor.getColumnIndex(RoutineDatabase.Field.MEASUREMENT.getName())));
                    // A measurement string with no known class is skipped.
                    if (measurementClass != null) {
                        measurementInstructions.add(new MeasurementInstruction(
                            cursor.getString(cursor.getColumnIndex(RoutineDatabase.Field.NAME.getName())),
                            measurementClass,
                            cursor.getInt(cursor.getColumnIndex(RoutineDatabase.Field.SAVE.getName())) == 1));
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
            measurementsByEvent.put(event, measurementInstructions);
        }
        int duplicateCheckMethod = configManager.config.getDuplicateCheckMethod();
        long thresholdMs = configManager.config.getDuplicateThresholdMs();
        for (MeasurementInstruction measurementInstruction : measurementInstructions) {
            // Cached instruction objects are reused across events, so time is reset to -1 before
            // each run.
            measurementInstruction.time = -1L;

            runWithThreshold(measurementInstruction, duplicateCheckMethod, thresholdMs);
        }
    }

    /**
     * Under method 1, the last run is kept per measurement of a routine, so the measurements of
     * one routine do not skip each other. Instructions that are null or have no measurement are
     * ignored.
     */
    public void runWithThreshold(MeasurementInstruction instruction,
                                 int duplicateCheckMethod, long thresholdMillis) {
        if (instruction != null && instruction.measurement != null) {
            // 1: duplicates are checked against the last run kept in memory
            if (duplicateCheckMethod == 1) {
                long currentTimeMillis = System.currentTimeMillis();
                boolean canRunInstruction;
                final String routineName = instruction.name;
                final String runKey = routineName + ":" + instruction.measurement.getType();
                // Uses the period of the routine's first PeriodicMonitorInstruction, or 0 if it
                // has none. Example: with a period of 900000, a threshold of 300000 and a last run
                // of this key 100000 ms ago, 100000 < 300000, so the run is skipped and the old
                // timestamp stays.
                List<MonitorInstruction> monitorInstructions = routineDatabase.getMonitorInstructions(
                    routineName);
                long period = 0;
                for (MonitorInstruction monitorInstruction : monitorInstructions) {
                    if (monitorInstruction instanceof PeriodicMonitorInstruction) {
                        period = ((PeriodicMonitorInstruction) monitorInstruction).period;
                        break;
                    }
                }
                boolean isPdcPeriodAboveMinimum = period > 60000;
                Long lastRunTime = lastRunTimes.get(runKey);
                long threshold = isPdcPeriodAboveMinimum ? thresholdMillis : 0;
                // The timestamp is stored before the measurement runs, so the slot counts as used
                // even if the run itself fails. A missing entry always lets the run go ahead.
                if (lastRunTime == null || currentTimeMillis - lastRunTime >= threshold) {
                    canRunInstruction = true;
                    lastRunTimes.put(runKey, currentTimeMillis);
                } else {
                    canRunInstruction = false;
                }
                if (canRunInstruction) {
                    runMeasurement(instruction);
                }
            } else {
                // With any method other than 1, nothing is checked here. Method 2 is checked only
                // in runTimeBased, so event-driven runs go ahead directly.
                runMeasurement(instruction);
            }
        }
    }

    private void runPeriodicMeasurementIfTimeAlignedWithEvent(
        final ScheduleManager.Event eventString,
        final RoutineDatabase routineDatabase) {
        // Each row is joined with per-name aggregates: the highest IS_WAITING, MEASUREMENT and
        // SAVE across all rows of that routine. Only rows for the given event with PDC_PERIOD of
        // at least 60000 and no waiting row are kept.
        final List<MeasurementInstruction> overdueMeasurements = new ArrayList<>();
        Cursor cursor = routineDatabase.getReadableDatabase()
            .rawQuery("select aaa." + RoutineDatabase.Field.NAME.name() + ", "
                + RoutineDatabase.Field.PDC_DELAY.name() + ", " + RoutineDatabase.Field.PDC_PERIOD.name() + ", "
                + RoutineDatabase.Field.LAST_RUN.name()
                + ", periodic_measurement, should_save from routines aaa  inner join    (select "
                + RoutineDatabase.Field.NAME.name() + "    , max(" + RoutineDatabase.Field.IS_WAITING.name()
                + ") as waiting    , max(" + RoutineDatabase.Field.MEASUREMENT.name()
                + ") as periodic_measurement    , max(" + RoutineDatabase.Field.SAVE.name()
                + ") as should_save     from routines group by 1) bbb  on bbb." + RoutineDatabase.Field.NAME.name()
                + " = aaa." + RoutineDatabase.Field.NAME.name() + "  where " + RoutineDatabase.Field.EVENT + "= '"
                + eventString + "' AND " + RoutineDatabase.Field.PDC_PERIOD
                + " >= 60000 AND (waiting is null or waiting != 1);", null);
        if (cursor.moveToFirst()) {
            do {
                long lastRun = cursor.getLong(cursor.getColumnIndex(RoutineDatabase.Field.LAST_RUN.name()));
                long period = cursor.getLong(cursor.getColumnIndex(RoutineDatabase.Field.PDC_PERIOD.name()));
                long delay = cursor.getLong(cursor.getColumnIndex(RoutineDatabase.Field.PDC_DELAY.name()));
                String measurement = cursor.getString(cursor.getColumnIndex("periodic_measurement"));
                String name = cursor.getString(cursor.getColumnIndex(RoutineDatabase.Field.NAME.name()));
                boolean save = cursor.getInt(cursor.getColumnIndex("should_save")) == 1;
                MeasurementManager.MeasurementClass measurementClass = routineDatabase.getMeasurementClass(measurement);
                // isOverdue decides from the last run, delay and period. Rows with an unknown
                // measurement are left out.
                if (routineDatabase.isOverdue(lastRun, delay, period) && measurementClass != null) {
                    overdueMeasurements.add(new MeasurementInstruction(name, measurementClass, save));
                }
            } while (cursor.moveToNext());
        }
        cursor.close();

        // Only the name of each overdue instruction is used. runTimeBased reloads the routine's
        // own measurements and applies its duplicate and waiting checks.
        for (MeasurementInstruction measurementInstruction : overdueMeasurements) {
            final String routineName = measurementInstruction.name;
            RoutineManager.this.runTimeBased(ScheduleManager.Event.PERIODIC,
                routineName);
        }
    }

    public void startMonitorsForEvent(final ScheduleManager.Event event) {
        // REFRESH_BASE_ROUTINES also starts the continuous monitors of every measurement that has
        // no interrupted row.
        if (event == ScheduleManager.Event.REFRESH_BASE_ROUTINES) {
            startStopContinuousMonitors(routineDatabase, RoutineDatabase.Status.NOT_INTERRUPTED);
        }
        List<MonitorInstruction> monitorInstructions = monitorsByEvent.get(event);
        // Built once per event from two queries. The first gives distinct event-style schedules of
        // non-interrupted rows, excluding PERIODIC and ONE_SHOT. The second gives this event's
        // non-interrupted time-based rows, which addTimeBasedMonitorInstructions appends.
        if (monitorInstructions == null) {
            SQLiteDatabase database = routineDatabase.getReadableDatabase();
            List<MonitorInstruction> eventMonitorInstructions = new ArrayList<>();
            Cursor cursor = database.rawQuery("select " + RoutineDatabase.Field.SCHEDULE + " from routines where "
                + RoutineDatabase.Field.EVENT + " = '" + event + "' and " + RoutineDatabase.Field.SCHEDULE
                + " is not null  and (" + RoutineDatabase.Field.INTERRUPTED + " <> 1 or "
                + RoutineDatabase.Field.INTERRUPTED + " is null ) and " + RoutineDatabase.Field.SCHEDULE + " <> '"
                + ScheduleManager.Event.PERIODIC + "' and " + RoutineDatabase.Field.SCHEDULE + " <> '"
                + ScheduleManager.Event.ONE_SHOT + "' group by 1 ;", null);
            if (cursor.moveToFirst()) {
                do {
                    eventMonitorInstructions.add(new MonitorInstruction(cursor.getString(0)));
                } while (cursor.moveToNext());
            }
            cursor.close();
            Cursor timeBasedCursor = database.rawQuery("select " + RoutineDatabase.Field.NAME + ", "
                + RoutineDatabase.Field.PDC_DELAY + ", " + RoutineDatabase.Field.PDC_PERIOD
                + "  from routines where " + RoutineDatabase.Field.EVENT + " = '" + event + "' and ("
                + RoutineDatabase.Field.SCHEDULE + " = '" + ScheduleManager.Event.PERIODIC + "' OR "
                + RoutineDatabase.Field.SCHEDULE + " = '" + ScheduleManager.Event.ONE_SHOT + "' )  and ("
                + RoutineDatabase.Field.INTERRUPTED + " <> 1 or " + RoutineDatabase.Field.INTERRUPTED
                + " is null );", null);
            monitorInstructions = routineDatabase.addTimeBasedMonitorInstructions(eventMonitorInstructions, timeBasedCursor);
            timeBasedCursor.close();
            monitorsByEvent.put(event, monitorInstructions);
        }

        // Every cached instruction is started again each time the event fires.
        for (MonitorInstruction monitorInstruction : monitorInstructions) {
            scheduleManager.startInstruction(monitorInstruction);
        }
    }

    @Override
    public void clearAllRoutines() {
        // The listeners of every stored measurement are stopped before the rows go, because
        // afterwards the table no longer lists them.
        for (MeasurementInstruction measurementInstruction : routineDatabase.getMeasurementInstructions("")) {
            for (ContinuousMonitor requiredListener
                : ((HasRequiredListeners) measurementInstruction.measurement).getRequiredListeners()) {
                requiredListener.stop();
            }
        }
        SQLiteDatabase database = routineDatabase.getReadableDatabase();
        // VACUUM runs after the delete to shrink the database file. clearCaches then drops every
        // cached query result that referred to the old rows.
        DbUtils.execSql(database, "delete from routines");
        DbUtils.execSql(database, "vacuum;");
        clearCaches();
        // The table is empty at this point, so neither call finds a routine name to keep.
        removeUnlistedAlarms(ScheduleManager.Event.PERIODIC.name());
        removeUnlistedAlarms(ScheduleManager.Event.ONE_SHOT.name());
    }

    /**
     * Alarm rows are matched by name only. Any alarm whose name is not among the routines for this
     * schedule is deleted, whatever schedule the alarm was created for.
     */
    public final void removeUnlistedAlarms(String scheduleName) {
        // go through the routines and build the list of routines that are still present
        List<String> activeRoutines = new ArrayList<>();
        Cursor cursor = routineDatabase.getReadableDatabase()
            .rawQuery("select " + RoutineDatabase.Field.NAME + " from routines where " + RoutineDatabase.Field.EVENT
                + " is not null  AND " + RoutineDatabase.Field.EVENT + "=? group by 1;", new String[]{scheduleName});
        if (cursor.moveToFirst()) {
            do {
                activeRoutines.add(cursor.getString(0));
            } while (cursor.moveToNext());
        }
        cursor.close();
        // go through the list of current alarms and get rid of the ones that no longer have a routine
        String[] routineNames = activeRoutines.isEmpty()
            ? new String[]{""} : activeRoutines.toArray(new String[0]);
        // Builds one "?" for each name to bind. Example: three active routines give "?,?,?".
        String placeholders = TextUtils.join(",", Collections.nCopies(routineNames.length, "?"));
        AlarmDatabase.database.delete("alarms",
            AlarmDatabase.Field.NAME + " not in (" + placeholders + ")", routineNames);
    }

    @Override
    public void removeRoutine(final String routineName) {

        // The routine's monitors are stopped while its rows still exist, because
        // getMonitorInstructions reads them from the table.
        List<MonitorInstruction> monitorInstructions =
            routineDatabase.getMonitorInstructions(routineName);
        for (MonitorInstruction monitorInstruction : monitorInstructions) {
            scheduleManager.stopInstruction(monitorInstruction);
        }
        routineDatabase.getReadableDatabase().delete("routines",
            RoutineDatabase.Field.NAME + "=?", new String[]{routineName});
        // This routine's measurement and wait-for caches and the per-event caches are dropped.
        // lastRunTimes and routineExistsCache keep their entries.
        measurementsFromCache.remove(routineName);
        monitorsByEvent.clear();
        eventsToWaitFor.remove(routineName);
        measurementsByEvent.clear();
        eventHasInterrupters.clear();
        routinePossiblyWaiting.clear();
    }

    /**
     * Holder for the lazily created instance. The JVM initializes the class once, so every
     * getInstance call returns the same object.
     */
    public static class SingletonHolder {
        public static final RoutineManager instance = new RoutineManager();
    }
}
