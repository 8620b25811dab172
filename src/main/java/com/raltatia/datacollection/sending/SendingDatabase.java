package com.raltatia.datacollection.sending;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.utils.Database;
import com.raltatia.datacollection.utils.DbUtils;
import com.raltatia.sdk.current.common.utils.CommonDbUtils;
import com.raltatia.sdk.current.common.utils.DbField;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * Log of upload attempts, one row per attempt in the "sending" table, used to find the last send
 * times per schedule.
 */
public class SendingDatabase implements Database {

    public static SendingDatabase instance;
    public static SQLiteDatabase database;
    public static DatabaseHelper helper;

    /**
     * Replaces the shared helper. Only getInstance calls this, under the class lock.
     */
    public SendingDatabase() {
        helper = new DatabaseHelper(RaltaTiaNdcSdk.appContext);
    }

    /**
     * Fast path without locking once both the instance and the open database exist. Otherwise the
     * first caller opens the writable database under the lock.
     */
    public static SendingDatabase getInstance() {
        if (instance != null && database != null) {
            return instance;
        }

        // Synchronize on the SendingDatabase class lock, so we don't attempt to open the database
        // multiple times.
        synchronized (SendingDatabase.class) {
            if (instance == null) {
                instance = new SendingDatabase();
            }
            if (database == null) {
                database = helper.getWritableDatabase();
            }
        }
        return instance;
    }

    @Override
    public SQLiteDatabase getDatabase() {
        return database;
    }

    /**
     * Moves the time of the latest partially successful row for this schedule to now. Every row
     * with that exact time and schedule is updated.
     */
    public void updateLastSendTime(SendSingleDatabase.SendSchedule sendSchedule) {
        String lastPartialSuccessQuery = "select max(" + Field.TIME + ") from " + "sending"
                + " where " + Field.PARTIAL_SUCCESS + "=1"
                + " and " + Field.SCHEDULE + "=" + "\'" + sendSchedule + "\'";

        long lastPartialSuccessTime = DatabaseUtils.longForQuery(database, lastPartialSuccessQuery, null);

        ContentValues updatedValues = new ContentValues();
        updatedValues.put(Field.TIME.name(), System.currentTimeMillis());

        database.update("sending",
                updatedValues,
                Field.TIME + "=" + lastPartialSuccessTime + " and "
                + Field.SCHEDULE + "=" + "\'" + sendSchedule + "\'",
                null);
    }

    /**
     * Latest attempt time for the schedule, successful or not.
     */
    public long getLastSendTime(SendSingleDatabase.SendSchedule sendSchedule) {
        String temp = "select max(" + Field.TIME + ") from " + "sending"
                + " where " + Field.SCHEDULE + "=" + "\'" + sendSchedule.name() + "\'";
        return DatabaseUtils.longForQuery(database, temp, null);
    }

    /**
     * True if any response code is 2xx, e.g. [500, 204] gives true. An empty list gives false.
     */
    public final boolean isSuccessfulResponse(RowInserter rowInserter) {
        boolean partialSuccess = false;

        for (int i : rowInserter.responseCodes) {
            if (i >= 200 && i < 300) {
                partialSuccess = true;
                break;
            }
        }
        return partialSuccess;
    }

    public long getLastPartialSuccessTime(SendSingleDatabase.SendSchedule sendSchedule) {
        String lastPartialSuccessQuery = "select max(" + Field.TIME + ") from " + "sending"
                + " where " + Field.PARTIAL_SUCCESS + "=1"
                + " and " + Field.SCHEDULE + "=" + "\'" + sendSchedule.name() + "\'";

        return DatabaseUtils.longForQuery(database, lastPartialSuccessQuery, null);
    }

    /**
     * Describes one upload attempt. Set the public fields, then call insert().
     */
    public static class RowInserter {
        public String tableName;
        public long time;
        public long duration;
        public long rows;
        public long uncompressedBytes;
        public long bytes;
        public long maxId;
        public long minId;
        public long maxTime;
        public long minTime;
        public final List<Integer> responseCodes = new ArrayList<>();
        public final List<Integer> rowIds = new ArrayList<>();
        public SendSingleDatabase.SendSchedule schedule;

        public RowInserter addResponseCode(int responseCode) {
            responseCodes.add(responseCode);
            return this;
        }

        public RowInserter addRowId(int durationId) {
            rowIds.add(durationId);
            return this;
        }

        /**
         * schedule must be set beforehand, or schedule.name() below throws.
         */
        public void insert() {
            SendingDatabase database = SendingDatabase.getInstance();
            // The table is trimmed with a limit of 1000 before each new row goes in.
            DbUtils.trimTable(database,
                    "sending", 1000L);

            ContentValues contentValues = new ContentValues();
            contentValues.put(Field.TABLE_NAME.name(), tableName);
            contentValues.put(Field.TIME.name(), time);
            contentValues.put(Field.DURATION.name(), duration);
            contentValues.put(Field.ROWS.name(), rows);
            contentValues.put(Field.BYTES.name(), bytes);
            contentValues.put(Field.UNCOMPRESSED_BYTES.name(), uncompressedBytes);
            contentValues.put(Field.MAX_ID.name(), maxId);
            contentValues.put(Field.MIN_ID.name(), minId);
            contentValues.put(Field.MIN_TIME.name(), minTime);
            contentValues.put(Field.MAX_TIME.name(), maxTime);
            // Lists are stored as JSON array text, e.g. [200,503].
            contentValues.put(Field.ROWS_ARRAY.name(), new JSONArray(rowIds).toString());
            contentValues.put(Field.RESPONSE_CODES.name(), new JSONArray(responseCodes).toString());
            contentValues.put(Field.SCHEDULE.name(), schedule.name());

            // Use the responseCodes to determine whether the bulk data was sent successfully or not
            boolean partialSuccess = database.isSuccessfulResponse(this);
            // The Boolean is stored as 1 or 0, which is what the "=1" queries match.
            contentValues.put(Field.PARTIAL_SUCCESS.name(), partialSuccess);
            SendingDatabase.database.insert("sending", null, contentValues);
        }
    }

    /**
     * Columns of the "sending" table. The second value is the schema version a column was added
     * in. Later columns carry 4017 to 4020 and the rest 4000, and CommonDbUtils uses these to
     * build the create and upgrade statements.
     */
    public enum Field implements DbField {
        TABLE_NAME(String.class, 4000),
        TIME(Long.class, 4000),
        DURATION(Long.class, 4000),
        ROWS(Long.class, 4000),
        UNCOMPRESSED_BYTES(Long.class, 4000),
        BYTES(Long.class, 4000),
        MAX_ID(Long.class, 4000),
        MIN_ID(Long.class, 4000),
        MAX_TIME(Long.class, 4000),
        MIN_TIME(Long.class, 4000),
        ROWS_ARRAY(String.class, 4018),
        RESPONSE_CODES(String.class, 4017),
        PARTIAL_SUCCESS(Boolean.class, 4019),
        SCHEDULE(String.class, 4020);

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

        @Override public String getName() {
            return name();
        }

        @Override public Class getType() {
            return type;
        }

        @Override public int getVersionAdded() {
            return version;
        }
    }

    public static class DatabaseHelper extends SQLiteOpenHelper {

        public DatabaseHelper(Context context) {
            // Raising this version makes SQLiteOpenHelper call onUpgrade with the on-disk and new
            // versions.
            super(context, "sending", null, 71000000);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // The _id column comes first, followed by every Field column.
            final String CREATE_TABLE_SENDING = "create table " + "sending"
                    + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + Field.getFieldList()
                    + " )";
            DbUtils.execSql(db, CREATE_TABLE_SENDING);
        }

        @Override
        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Downgrades reuse the upgrade statements instead of SQLiteOpenHelper's default, which
            // throws on a downgrade.
            onUpgrade(db, oldVersion, newVersion);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            List<String> upgradeStatements =
                    Field.getFieldUpdateList(newVersion, oldVersion, "sending");
            for (String statement : upgradeStatements) {
                DbUtils.execSql(db, statement);
            }
        }
    }
}
