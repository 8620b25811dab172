/*
 * Stores routines in an SQLite table named "routines", one row per routine name and event, with
 * columns defined by the Field enum and created or upgraded by DatabaseHelper. Writers insert rows
 * built from a Routine plus an event, and flip the INTERRUPTED and IS_WAITING flags by routine
 * name. Readers turn grouped rows into MeasurementInstruction and MonitorInstruction objects. All
 * access goes through getWritableDatabase, which retries once after closing the helper.
 * isTimeToRun decides from a last-run time and a period whether a routine is overdue, and the
 * upgrade to schema 4025 fills LAST_RUN from the alarm table.
 */
package com.raltatia.datacollection.routines;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.measurements.MeasurementInstruction;
import com.raltatia.datacollection.measurements.MeasurementManager;
import com.raltatia.datacollection.measurements.invariable.Installation;
import com.raltatia.datacollection.measurements.templates.HasRequiredListeners;
import com.raltatia.datacollection.measurements.templates.Measurement;
import com.raltatia.datacollection.schedules.MonitorInstruction;
import com.raltatia.datacollection.schedules.OneShotMonitorInstruction;
import com.raltatia.datacollection.schedules.PeriodicMonitorInstruction;
import com.raltatia.datacollection.schedules.ScheduleManager;
import com.raltatia.datacollection.schedules.timebased.AlarmDatabase;
import com.raltatia.datacollection.utils.Database;
import com.raltatia.datacollection.utils.DbUtils;
import com.raltatia.sdk.current.common.utils.CommonDbUtils;
import com.raltatia.sdk.current.common.utils.DbField;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RoutineDatabase implements Database {
    
    /**
     * Null until getInstance first runs; it is then set under the class lock.
     */
    public static RoutineDatabase sharedInstance;

    /**
     * Reads RaltaTiaNdcSdk.appContext when the instance is constructed, so each instance gets its
     * own helper.
     */
    public DatabaseHelper dbHelper = new DatabaseHelper(RaltaTiaNdcSdk.appContext);

    /**
     * Groups the four ExoPlayer video-test measurement classes in one EnumSet.
     */
    public static EnumSet<MeasurementManager.MeasurementClass> exoPlayerVideoTestClasses = EnumSet.of(MeasurementManager.MeasurementClass.CORE_X_YOUTUBE_EXOPLAYER_VIDEOTEST,
            MeasurementManager.MeasurementClass.CORE_X_RALTATIA_EXOPLAYER_VIDEOTEST,
            MeasurementManager.MeasurementClass.CORE_X_FACEBOOK_EXOPLAYER_VIDEOTEST,
            MeasurementManager.MeasurementClass.CORE_X_NETFLIX_EXOPLAYER_VIDEOTEST);

    /**
     * Builds an autoincrement _id key followed by one column for every Field constant, with the
     * definitions coming from CommonDbUtils. DatabaseHelper.onCreate runs it.
     */
    public static String getCreateTableStatement() {
        return "create table routines (_id INTEGER PRIMARY KEY"
                + " AUTOINCREMENT," + Field.getFieldList() + " )";
    }

    /**
     * The null check and the assignment both happen inside the class lock, so two threads cannot
     * each create an instance.
     */
    public static RoutineDatabase getInstance() {
        synchronized (RoutineDatabase.class) {
            if (null == sharedInstance) {
                sharedInstance = new RoutineDatabase();
            }

            return sharedInstance;
        }
    }

    /**
     * Fills LAST_RUN during the upgrade that adds it. For each alarm name, LAST_RUN becomes the
     * alarm's last create time minus the routine's positive PDC_PERIOD; an alarm created at 10000
     * for a routine with period 3000 gives LAST_RUN 7000. Names with no positive period are left
     * untouched.
     */
    public static void updateLastRunTimes(RoutineDatabase routineDatabase, SQLiteDatabase db) {
        // The return value is discarded; the call is made before AlarmDatabase.database is read
        // below.
        AlarmDatabase.getInstance();
        Map<String, Long> timeMap = new HashMap<>();

        // Maps each alarm name to its LAST_CREATE_TIME. If a name repeats, the last row read wins.
        Cursor cursor = AlarmDatabase.database.rawQuery("select " + AlarmDatabase.Field.NAME.name() +
                "," + AlarmDatabase.Field.LAST_CREATE_TIME.name() + " from " + "alarms", null);
        if (cursor.moveToFirst()) {
            do {
                timeMap.put(cursor.getString(0), cursor.getLong(1));
            } while (cursor.moveToNext());
        }
        cursor.close();


        for (String key : timeMap.keySet()) {
            long lastCreateTime = timeMap.get(key);

            Long PDCPeriod = null;
            SQLiteStatement periodStatement = null;
            try {
                // simpleQueryForLong throws an SQLiteException subclass when no row matches, which
                // leaves PDCPeriod null. When several rows match, it returns the first row's
                // value.
                periodStatement = db.compileStatement("select " +
                        Field.PDC_PERIOD.name() + " from " + "routines" +
                        " where " +
                        Field.NAME + "='" + key + "'" + " AND " +
                        Field.PDC_PERIOD + ">0");
                PDCPeriod = periodStatement.simpleQueryForLong();
            } catch (SQLiteException e) {
                // pdc period not found, will skip it instead of moving the last run field
            } finally {
                if (periodStatement != null) {
                    periodStatement.close();
                }
            }
            if (PDCPeriod == null) {
                continue;
            }

            ContentValues values = new ContentValues(1);
            values.put(Field.LAST_RUN.name(), lastCreateTime - PDCPeriod);
            // Updates every row with this name, across all of its events.
            db.update("routines", values, Field.NAME + " = '" + key + "'", null);
        }


    }

    /**
     * Recomputes INTERRUPTED for routines tied to the interrupter event. A name that has a row
     * with EVENT = interrupter and INTERRUPTER = 1 gets INTERRUPTED = 1 on all its rows except
     * those whose INTERRUPTER is 0. A name that has a row with EVENT = interrupter and INTERRUPTER
     * = 0 gets INTERRUPTED = 0 on every row. The updates run in this order, so a name matching
     * both ends up cleared. The result reports whether each update touched any row.
     */
    public InterruptedChanges updateInterruptedState(String interrupter) {
        SQLiteDatabase database = this.getWritableDatabase();

        ContentValues interruptedValues = new ContentValues();
        interruptedValues.put(Field.INTERRUPTED.name(), 1);
        int interruptedChanges = database.update(
                "routines",
                interruptedValues,
                Field.NAME +
                        " in (select " +
                        Field.NAME +
                        " from routines where " +
                        Field.EVENT + " = '" + interrupter + "' AND " +
                        Field.INTERRUPTER + " = 1) AND (" +
                        Field.INTERRUPTER + " <> " + 0 +
                        " or " +
                        Field.INTERRUPTER + " is null" +
                        ")",
                null
        );

        ContentValues clearedValues = new ContentValues();
        clearedValues.put(Field.INTERRUPTED.name(), 0);
        int UnInterruptedChanges = database.update(
                "routines",
                clearedValues,
                Field.NAME +
                        " in (select " +
                        Field.NAME +
                        " from routines where " +
                        Field.EVENT + " = '" + interrupter + "' AND " +
                        Field.INTERRUPTER + " = 0) ",
                null
        );

        return new InterruptedChanges(interruptedChanges > 0, UnInterruptedChanges > 0);
    }

    /**
     * Holds the two flags from updateInterruptedState: whether any row was set interrupted, and
     * whether any row was cleared.
     */
    public class InterruptedChanges {
        public final boolean hasInterrupted;
        public final boolean hasUninterrupted;

        public InterruptedChanges(boolean hasUpdated, boolean hasUnUpdated) {
            this.hasInterrupted = hasUpdated;
            this.hasUninterrupted = hasUnUpdated;
        }
    }

    /**
     * Lists each distinct measurement name among rows that need listeners. listenerPredicate is
     * pasted after "group by 1", so it must be empty or a valid trailing clause such as HAVING or
     * ORDER BY. Names that are not MeasurementClass constants are dropped. Each kept entry has an
     * empty name and false as its third argument.
     */
    public final List<MeasurementInstruction> getMeasurementInstructions(
            String listenerPredicate
    ) {

        List<MeasurementInstruction> result = new ArrayList<>();

        String statement = "select " +
                Field.MEASUREMENT + " from " + "routines" +
                " where " +
                Field.MEASUREMENT + " is not null " +
                " and " +
                Field.LISTENER_REQD + " = " + 1 + " " +
                " and " +
                Field.LISTENER_REQD + " is not null " +
                " group by 1 " + listenerPredicate + ";";

        Cursor cursor = this.getWritableDatabase().rawQuery(statement, null);
        if (cursor.moveToFirst()) {
            do {
                MeasurementManager.MeasurementClass type = parseMeasurementClass(cursor.getString(0));
                if (type != null) {
                    result.add(new MeasurementInstruction("", type, false));
                }
            } while (cursor.moveToNext());
        }
        cursor.close();

        return result;
    }

    /**
     * Returns at most one instruction, for the routine whose NAME equals event, because the query
     * filters on that name and also groups by it. Only rows scheduled PERIODIC or ONE_SHOT
     * qualify. When several rows qualify, SQLite takes delay and period from one of them.
     */
    public List<MonitorInstruction> getMonitorInstructions(String event) {

        List<MonitorInstruction> result = new ArrayList<>();

        final String comma = ", ";
        final String empty = " ";
        String statement = "select " +
                Field.NAME + comma +
                Field.PDC_DELAY + comma +
                Field.PDC_PERIOD +
                empty +
                " from " +
                "routines" +
                " where " +
                Field.NAME + " = '" + event + "' and " +
                Field.SCHEDULE + " is not null " +
                " and " +
                "(" + Field.SCHEDULE + " = '" + ScheduleManager.Event.PERIODIC + "' " +
                " or " +
                Field.SCHEDULE + " = '" + ScheduleManager.Event.ONE_SHOT + "')" +
                "  group by 1 ;";

        // The column order (name, delay, period) is what readMonitorInstructions reads by
        // position.
        Cursor cursor = this.getWritableDatabase().rawQuery(statement, null);
        result = readMonitorInstructions(result, cursor);
        cursor.close();

        return result;
    }

    /**
     * A failure to open is retried once after closing the helper. A second SQLiteException
     * propagates to the caller.
     */
    @Override
    public SQLiteDatabase getWritableDatabase() {
        try {
            return dbHelper.getWritableDatabase();
        } catch (SQLiteException sqLiteException) {
            dbHelper.close();
            return dbHelper.getWritableDatabase();
        }
    }

    /**
     * Fills only NAME and SAVE; insertRoutine adds EVENT, MEASUREMENT and LISTENER_REQD.
     */
    public final ContentValues toContentValues(Routine routine) {
        ContentValues values = new ContentValues();
        values.put(Field.NAME.name(), routine.name);
        values.put(Field.SAVE.name(), routine.save);
        return values;
    }

    /**
     * Copies contentValues so the caller's object is left unchanged, then adds the event and the
     * measurement columns.
     */
    public final void insertRoutine(Routine routine, ContentValues contentValues, String event) {
        ContentValues values = new ContentValues(contentValues);
        values.put(Field.EVENT.name(), event);
        Measurement measurement = routine.measurement;
        // A MeasurementClass is unwrapped to its Measurement before its type is read, so both
        // forms store the same type name.
        values.put(Field.MEASUREMENT.name(), (measurement instanceof MeasurementManager.MeasurementClass
                ? ((MeasurementManager.MeasurementClass) measurement).getMeasurement() : measurement).getType().name());
        Measurement listenerMeasurement = routine.measurement;
        // Stores 1 when the unwrapped measurement implements HasRequiredListeners.
        // getMeasurementInstructions later selects only rows with 1.
        values.put(Field.LISTENER_REQD.name(), (listenerMeasurement instanceof MeasurementManager.MeasurementClass
                ? ((MeasurementManager.MeasurementClass) listenerMeasurement).getMeasurement() : listenerMeasurement)
                instanceof HasRequiredListeners ? 1 : 0);
        getWritableDatabase().insert("routines", null, values);
    }

    /**
     * Inserts one row per event, each a copy of contentValues with that event and IS_WAITING set
     * to 0. An empty list inserts nothing.
     */
    public final void insertEventsToWaitFor2(List<ScheduleManager.Event> events, ContentValues contentValues) {
        String message = "insertEventsToWaitFor() called with: events = [" + events + "], content = [" + contentValues + "]";
        SQLiteDatabase writableDatabase = getWritableDatabase();
        for (ScheduleManager.Event event : events) {
            ContentValues values = new ContentValues(contentValues);
            values.put(Field.EVENT.name(), event.name());
            values.put(Field.IS_WAITING.name(), 0);
            writableDatabase.insert("routines", null, values);
        }
    }

    /**
     * Setting waiting marks only the row for the given event, while clearing resets every row of
     * the routine. Rows whose IS_WAITING is negative or null never meet the >=0 condition and keep
     * their value.
     */
    public void setRoutineWaitingState2(String name, ScheduleManager.Event event, boolean isWaiting) {
        String message = "setRoutineWaitingState() called with: routineName = [" + name + "], eventToWaitFor = [" + event
                + "], waiting = [" + isWaiting + "]";
        ContentValues values = new ContentValues();
        values.put(Field.IS_WAITING.name(), isWaiting ? 1 : 0);
        String and = isWaiting ? "AND " + Field.EVENT + "='" + event + "'" : "";
        getWritableDatabase().update(
                "routines",
                values,
                Field.NAME + "='" + name + "' AND " + Field.IS_WAITING + ">=0 " + and,
                null
        );
    }

    /**
     * Fills and returns the same list it was given. A column-2 value above 0 yields a periodic
     * instruction (name, delay, period); zero or a negative value yields a one-shot with name and
     * delay. For example, a row (x, 500, 60000) becomes periodic and (x, 500, 0) becomes one-shot.
     */
    public final List<MonitorInstruction> readMonitorInstructions(
            List<MonitorInstruction> result, Cursor cursor
    ) {
        if (cursor.moveToFirst()) {
            do {
                final long pdc_period;
                if ((pdc_period = cursor.getLong(2)) > 0) {
                    // PDC long is periodic
                    result.add(new PeriodicMonitorInstruction(
                            cursor.getString(0),
                            cursor.getLong(1),
                            pdc_period));
                } else {
                    // oneshot otherwise
                    result.add(new OneShotMonitorInstruction(
                            cursor.getString(0),
                            cursor.getLong(1)));
                }
            } while (cursor.moveToNext());
        }

        return result;
    }

    /**
     * Maps unknown names to null instead of throwing, so callers can skip them.
     */
    public final MeasurementManager.MeasurementClass parseMeasurementClass(String className) {
        try {
            return MeasurementManager.MeasurementClass.valueOf(className);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * Returns true once more than 1.5 intervals have passed. With a recorded lastRun and pdcPeriod
     * 60000, an elapsed 100000 ms gives 100000 > 90000 and so true, while 80000 ms gives false.
     * When lastRun is 0, the base time comes from the installation's device-id time and
     * previous_run_install_relative replaces the period.
     */
    public final boolean isTimeToRun(long lastRun, long previous_run_install_relative, long pdcPeriod) {
        long currentTime = System.currentTimeMillis();
        long lastRunTime;

        if (lastRun == 0) {
            lastRunTime = 0;
            String deviceIdTime = Installation.getInstance().getDeviceIdTime();
            // If the string is too short or not numeric, lastRunTime stays 0. The elapsed time is
            // then all of currentTime, so the result is true unless 1.5 times the interval is at
            // least that.
            if (deviceIdTime.length() >= 13) {
                try {
                    lastRunTime = Long.parseLong(deviceIdTime.substring(0, 13));
                } catch (StringIndexOutOfBoundsException | NumberFormatException ignored) {
                }
            }
            if (currentTime - lastRunTime > previous_run_install_relative * 1.5f) {
                return true;
            }
        } else {
            if (currentTime - lastRun > pdcPeriod * 1.5f) {
                return true;
            }
        }

        return false;
    }

    /**
     * At schema version 4025, onCreate builds the full table, while onUpgrade and onDowngrade
     * apply column statements chosen from each Field's version.
     */
    public class DatabaseHelper extends SQLiteOpenHelper {

        public DatabaseHelper(Context context) {
            super(context, "routines", null, 4025);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            DbUtils.execSql(db, getCreateTableStatement());
        }

        @Override
        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // A downgrade reuses the upgrade path, with oldVersion above newVersion.
            onUpgrade(db, oldVersion, newVersion);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            final List<String> updateList = Field.getFieldUpdateList(newVersion, oldVersion, "routines");
            for (String statement : updateList) {
                DbUtils.execSql(db, statement);
            }

            // LAST_RUN is added in version 4025, so older databases get it filled from alarm
            // times. This runs after the column statements, because the column must exist before
            // it is written.
            if (oldVersion < 4025) {
                updateLastRunTimes(RoutineDatabase.this, db);
            }
        }
    }

    public enum Status {
        INTERRUPTED, NOT_INTERRUPTED
    }

    /**
     * Each constant's name is the column name and its type the column type. Its version is the
     * schema version that added it, and getFieldUpdateList passes these versions to CommonDbUtils
     * to pick upgrade statements.
     */
    public enum Field implements DbField {

        NAME(String.class, 4000),
        VERSION(Integer.class, 4000),
        EVENT(String.class, 4000),
        PDC_DELAY(Integer.class, 4000),
        PDC_PERIOD(Integer.class, 4000),
        PDC_WAKE(Integer.class, 4000),
        SCHEDULE(String.class, 4000),
        INTERRUPTER(Integer.class, 4000),
        IS_WAITING(Integer.class, 4024),
        MEASUREMENT(String.class, 4000),
        SAVE(Boolean.class, 4023),
        LISTENER_REQD(Integer.class, 4002),
        INTERRUPTED(Integer.class, 4000),
        LAST_RUN(Integer.class, 4025);
        public final Class type;
        public final int version;

        Field(Class type, int version) {
            this.type = type;
            this.version = version;
        }

        public static String getFieldList() {
            return CommonDbUtils.buildColumnDefinitions(values());
        }

        public static List<String> getFieldUpdateList(int newVersion, int oldVersion, String tableName) {
            return CommonDbUtils.getUpgradeStatements(newVersion, oldVersion, tableName, values());
        }

        @Override
        public String getName() {
            return name();
        }

        @Override
        public Class getType() {
            return type;
        }

        @Override
        public int getVersionAdded() {
            return version;
        }
    }
}
