/*
 * Keeps one shared SQLite database that holds composite measurements, cell scans, and hourly and
 * daily rollups of network type and data usage. DatabaseHelper builds every table from field enums
 * and migrates them between versions; if a migration fails, it drops all tables and recreates
 * them. getInstance lazily creates the singleton, whose constructor installs the helper, then
 * opens the writable database into static fields. The instance methods write through those static
 * fields. The aggregate methods rebuild a rollup in stages: copy it to a temp table, append
 * grouped rows from composite_measurements for an _id range, then empty the rollup and refill it
 * by regrouping the temp rows.
 */
package com.raltatia.datacollection.measurements;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.text.format.DateUtils;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.measurements.aggregatedata.AggregateDataUsageDbDef;
import com.raltatia.datacollection.measurements.aggregatedata.AggregateNetworkDatabaseDefinition;
import com.raltatia.datacollection.measurements.base.SingleCellScanMeasurementResult;
import com.raltatia.datacollection.measurements.invariable.SemiVariable;
import com.raltatia.datacollection.measurements.templates.MeasurementDb;
import com.raltatia.datacollection.utils.DbUtils;
import com.raltatia.sdk.current.common.utils.CommonDbUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MeasurementDatabase implements MeasurementDb {

    /**
     * Passed to the helper, so any change here makes SQLiteOpenHelper run onUpgrade or
     * onDowngrade, which both follow the same migration path.
     */
    private final static int DATABASE_VERSION = 3076000;
    private final static String DATABASE = "measurements";
    /**
     * Replaced on every construction, so getInstance must create the instance before it reads this
     * field.
     */
    public static DatabaseHelper mHelper;
    /**
     * Declared volatile so the unlocked null check in getInstance sees a handle that another
     * thread opened.
     */
    public static volatile SQLiteDatabase mDatabase;
    public static volatile MeasurementDatabase instance;

    public static class AggregateNetworkStats {
    }

    public static class DatabaseHelper extends SQLiteOpenHelper {

        public DatabaseHelper(final Context context) {
            super(context, DATABASE, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(final SQLiteDatabase db) {
            final List<String> queries = new ArrayList<>();

            // General fields come first and cell-scan fields second, joined by a comma.
            final String cellScanColumns = CommonDbUtils.buildColumnDefinitions(GeneralDbFields.SaveableField.values()) + ", "
                    + CommonDbUtils.buildColumnDefinitions(SingleCellScanMeasurementResult.SaveableField.values());
            queries.add("create table cell_scan (_id INTEGER PRIMARY KEY AUTOINCREMENT," + cellScanColumns + " )");
            // Column order is the SemiVariable fields followed by the core select columns.
            queries.add(
                    "create table composite_measurements (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    CommonDbUtils.buildColumnDefinitions(SemiVariable.SaveableField.values()) +
                    ","
                    + CoreMeasurementResult.getSelectColumns() +
                    " )");

            // One column string is shared by the hourly and daily tables, so both rollups get the
            // same schema.
            final String networkColumns = " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + CommonDbUtils.buildColumnDefinitions(AggregateNetworkDatabaseDefinition.SaveableField.values()) + " )";
            queries.add("create table network_type_hour" + networkColumns);
            queries.add("create table network_type_day" + networkColumns);

            final String dataUseColumns = " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + CommonDbUtils.buildColumnDefinitions(AggregateDataUsageDbDef.SaveableField.values()) + " )";
            queries.add("create table data_use_hour" + dataUseColumns);
            queries.add("create table data_use_day" + dataUseColumns);

            // The queries run in list order, one statement per call.
            for (final String query : queries) {
                DbUtils.execSql(db, query);
            }
        }

        @Override
        public void onDowngrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
            // A downgrade reuses the upgrade path with oldVersion greater than newVersion, so it
            // also drops and recreates the tables if a statement throws.
            onUpgrade(db, oldVersion, newVersion);
        }

        /**
         * Migrates all tables to the new database version. If a migration fails,
         * all tables are dropped and created again.
         *
         * @param db         The SQLite database object.
         * @param oldVersion The old version of the database.
         * @param newVersion The new version of the database.
         */
        @Override
        public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
            final String message = "onUpgrade() called with: db = [" + db + "], oldVersion = [" + oldVersion + "], newVersion = [" + newVersion + "]";

            // The core and SemiVariable statements for composite_measurements are merged into one
            // list and run before any other table's statements.
            final List<String> statements = CoreMeasurementResult.getUpgradeStatements(newVersion, oldVersion, "composite_measurements");
            final List<String> semiVariableStatements = CommonDbUtils.getUpgradeStatements(newVersion, oldVersion, "composite_measurements", SemiVariable.SaveableField.values());
            statements.addAll(semiVariableStatements);

            try {
                executeStatements(db, statements);
                executeStatements(db, CommonDbUtils.getUpgradeStatements(newVersion, oldVersion, "cell_scan", SingleCellScanMeasurementResult.SaveableField.values()));
                executeStatements(db, CommonDbUtils.getUpgradeStatements(newVersion, oldVersion, "network_type_hour", AggregateNetworkDatabaseDefinition.SaveableField.values()));
                executeStatements(db, CommonDbUtils.getUpgradeStatements(newVersion, oldVersion, "network_type_day", AggregateNetworkDatabaseDefinition.SaveableField.values()));
                executeStatements(db, AggregateDataUsageDbDef.getUpgradeStatements(newVersion, oldVersion, "data_use_hour"));
                executeStatements(db, AggregateDataUsageDbDef.getUpgradeStatements(newVersion, oldVersion, "data_use_day"));

                // always drop the old wifi_scan table
                DbUtils.execSql(db, "drop table if exists " + "wifi_scan");
            } catch (SQLException e) {
                // Only an SQLException reaches this fallback. It drops all seven tables, including
                // wifi_scan, and onCreate recreates six of them, so all stored rows are lost.
                String[] tables = {
                        "wifi_scan",
                        "cell_scan",
                        "composite_measurements",
                        "network_type_hour",
                        "network_type_day",
                        "data_use_hour",
                        "data_use_day"};
                for (String table : tables) {
                    DbUtils.execSql(db, "drop table if exists " + table);
                }
                onCreate(db);
            }
        }

        /**
         * Stops at the first statement that throws, and the exception propagates to the catch in
         * onUpgrade.
         */
        public final void executeStatements(final SQLiteDatabase db, final List<String> statements) throws SQLException {
            for (final String statement : statements) {
                db.execSQL(statement);
            }
        }
    }

    public static MeasurementDatabase getInstance() {
        // Double-checked locking on both fields means a call with an existing instance but a null
        // database handle still takes the lock and reopens the handle.
        if (instance == null || mDatabase == null) synchronized (MeasurementDatabase.class) {
            if (instance == null) instance = new MeasurementDatabase();
            if (mDatabase == null) {
                // The constructor above has just set mHelper, so it is non-null here on the first
                // call.
                mDatabase = mHelper.getWritableDatabase();
            }
        }
        return instance;
    }

    public MeasurementDatabase() {
        // Every construction replaces the static helper. RaltaTiaNdcSdk.context must be set
        // before the first getInstance.
        mHelper = new DatabaseHelper(RaltaTiaNdcSdk.context);
    }

    @Override
    public SQLiteDatabase getDatabase() {
        // Returns the static handle, which stays null until getInstance has opened it.
        return mDatabase;
    }

    public void addAggregateDataFromCursor(final Cursor cursor, final MeasurementDatabase.Timeframe timeframe) {
        // Any timeframe other than HOUR, including ALL_TIME, writes to network_type_day.
        final String dbName = timeframe == MeasurementDatabase.Timeframe.HOUR ? "network_type_hour" : "network_type_day";
        // An empty cursor returns without writing. Otherwise every row is inserted, with columns 0
        // to 4 read as time, network type text, state, roaming and sample count.
        if (!cursor.moveToFirst()) {
            return;
        }
        do {

            final String query = "insert into " + dbName + " (" +
                    AggregateNetworkDatabaseDefinition.SaveableField.TIME + "," +
                    AggregateNetworkDatabaseDefinition.SaveableField.NETWORK_TYPE + "," +
                    AggregateNetworkDatabaseDefinition.SaveableField.SS_STATE + "," +
                    AggregateNetworkDatabaseDefinition.SaveableField.SS_ROAMING + "," +
                    AggregateNetworkDatabaseDefinition.SaveableField.SAMPLES + ") values (" +
                    cursor.getLong(0) + ",'" + cursor.getString(1) + "'," + cursor.getInt(2) + "," + cursor.getInt(3) + "," + cursor.getLong(4) + ")";

            DbUtils.execSql(mDatabase, query);
        } while (cursor.moveToNext());
    }

    public enum Timeframe {
        HOUR,
        DAY,
        ALL_TIME
    }

    public static class StatsQuery {
    }

    /**
     * Returns the number of rows in the core table recorded within the given timeframe.
     */
    public long getCountFromCore(final Timeframe timeframe) throws SQLException {
        final long now = System.currentTimeMillis();

        // For example, HOUR with now at 10,000,000 gives "TIME>6400000". ALL_TIME gives "TIME>0",
        // so rows whose TIME is 0 or less are not counted.
        String whereStr = "TIME>";
        switch (timeframe) {
            case HOUR:
                whereStr += (now - DateUtils.HOUR_IN_MILLIS);
                break;
            case DAY:
                whereStr += (now - DateUtils.DAY_IN_MILLIS);
                break;
            case ALL_TIME:
                whereStr += 0;
                break;
        }

        // The compiled statement is closed in the finally block even when the query throws.
        final SQLiteStatement statement = mDatabase.compileStatement("select count(*) from composite_measurements where " + whereStr);
        try {
            return statement.simpleQueryForLong();
        } finally {
            statement.close();
        }
    }

    public static class AggregateDataUsage {

        public enum Direction {
            DOWNLOAD, UPLOAD
        }
    }

    /**
     * After the grouped inserts, the rollup is emptied and refilled with one row per bucket, type
     * and direction. TOTAL is the bucket MAX minus the previous bucket's MAX, or minus the bucket
     * MIN when there is no previous bucket or the previous MAX is larger. For example, a previous
     * max of 500 and a current min of 520 and max of 800 give 300; a previous max of 900 gives
     * 280.
     */
    public static void aggregateDataUsage(SQLiteDatabase db, int minIndex, int maxIndex, String dbName, Timeframe timeframe) {
        // A bucket is one day unless the timeframe is HOUR, in which case it is one hour.
        long timeOffset = 24 * 60 * 60 * 1000;
        if (Timeframe.HOUR == timeframe) {
            timeOffset = 60 * 60 * 1000;
        }

        final String tempName = dbName + "_temp";
        DbUtils.execSql(db, "drop table if exists " + tempName + ";");
        // The temp table starts with the current rollup rows, so earlier buckets are regrouped
        // together with the new ones.
        DbUtils.execSql(db, "create table " + tempName + " as select _id, TIME, NETWORK_CONNECTION_TYPE, DIRECTION, MIN, MAX, TOTAL from " + dbName + ";");

        // These two maps form the counter column names. For example, UPLOAD with type 0 reads
        // DT_TOT_TX_BYTES_CELL, and the loops cover all four direction and type pairs.
        HashMap<String, String> direction = new HashMap<>();
        direction.put(AggregateDataUsage.Direction.UPLOAD.name(), "TX");
        direction.put(AggregateDataUsage.Direction.DOWNLOAD.name(), "RX");
        HashMap<String, String> nwtType = new HashMap<>();
        nwtType.put("0", "CELL");
        nwtType.put("1", "WIFI");

        // put this query into temp table
        for (String keyInt : direction.keySet()) {
            for (String key : nwtType.keySet()) {
                String value = nwtType.get(key);
                String directionPart = direction.get(keyInt);
                // Each pass adds one row per bucket, type and direction, holding the min and max
                // of the cumulative counter and a null TOTAL. Bucket times are floored, so with
                // hourly buckets a TIME of 7,300,000 becomes 3,600,000 times 2, or 7,200,000.
                DbUtils.execSql(db, "insert into " + tempName +
                        " select null,  " + Math.round(timeOffset) + "*(cast(TIME/" + timeOffset + " as integer)),  " +
                        key + " as NETWORK_CONNECTION_TYPE,  \"" + keyInt + "\" as DIRECTION,  min(DT_TOT_" +
                        directionPart + "_BYTES_" + value + "),  max(DT_TOT_" +
                        directionPart + "_BYTES_" + value + "),  null from composite_measurements where _id>=" + minIndex + " and _id<=" + maxIndex +
                        " group by 2,3,4;");
            }
        }

        // remove old data
        DbUtils.execSql(db, "delete from " + dbName + ";");

        // insert new data
        DbUtils.execSql(db, "insert into " + dbName + " (_id, TIME, NETWORK_CONNECTION_TYPE, DIRECTION, MIN, MAX, TOTAL) select null, bbb.TIME, bbb." +
                "NETWORK_CONNECTION_TYPE, bbb.DIRECTION, case when aaa.MAX is null then bbb.MIN else aaa.MAX end, bbb.MAX, bbb.MAX - (case when (aaa.MAX is null or (aaa.MAX>bbb.MAX)" +
                ") then bbb.MIN else aaa.MAX end) from (select TIME, NETWORK_CONNECTION_TYPE, DIRECTION, min(MIN) as MIN, max(MAX) as MAX from " + tempName +
                " group by 1,2,3) bbb  left join  (select TIME, NETWORK_CONNECTION_TYPE, DIRECTION, max(MAX) as MAX from " + tempName +
                " group by 1,2,3) aaa on bbb.time = aaa.time+" + timeOffset +
                " and bbb.DIRECTION = aaa.DIRECTION  and bbb.NETWORK_CONNECTION_TYPE = aaa.NETWORK_CONNECTION_TYPE  group by 2,3,4;");

        // delete TEMP table
        DbUtils.execSql(db, "drop table " + tempName + ";");
    }

    /**
     * Same rebuild pattern as aggregateDataUsage, counting composite rows with _id from minIndex
     * to maxIndex inclusive. Rows with CALL_STATE of 1 or more are skipped; a null CALL_STATE is
     * counted.
     */
    public final void aggregateNetworkType(final SQLiteDatabase db, final int minIndex, final int maxIndex, final String dbName, final Timeframe timeframe) {
        // Buckets follow the same rule as in aggregateDataUsage: one day unless the timeframe is
        // HOUR.
        long timeOffset = 24 * 60 * 60 * 1000;
        if (Timeframe.HOUR == timeframe) {
            timeOffset = 60 * 60 * 1000;
        }
        // The temp table name is derived from dbName, so each rollup uses its own scratch table.
        final String tempName = dbName + "_temp";
        // first create a temporary table
        DbUtils.execSql(db, "drop table if exists " + tempName + ";");
        // The temp table starts as a copy of the existing rollup. The new counts are appended, and
        // then the rollup is refilled with SAMPLES summed per bucket, type, type code, state and
        // roaming. Because existing rows are kept and added to, rows in an _id range that was
        // already aggregated are counted again.
        DbUtils.execSql(db, "create table if not exists " + tempName +
                " as select _id, TIME, NETWORK_TYPE, NETWORK_TYPE_INT, SS_STATE, SS_ROAMING, SAMPLES from " + dbName + ";");

        // put this query into temp table
        DbUtils.execSql(db, "insert into " + tempName + " select null," +
                Math.round(timeOffset) + "*(cast(" + AggregateNetworkDatabaseDefinition.SaveableField.TIME + "/" + timeOffset + " as integer)), " +
                AggregateNetworkDatabaseDefinition.SaveableField.NETWORK_TYPE + ", " +
                AggregateNetworkDatabaseDefinition.SaveableField.NETWORK_TYPE_INT + ", " +
                AggregateNetworkDatabaseDefinition.SaveableField.SS_STATE + ", " +
                AggregateNetworkDatabaseDefinition.SaveableField.SS_ROAMING + ", count(*) from composite_measurements where _id>=" + minIndex + " and _id<=" + maxIndex +
                " and (CALL_STATE<1 or CALL_STATE is null) group by 2,3,4,5,6;");

        // remove old data
        DbUtils.execSql(db, "delete from " + dbName + ";");

        // insert new data
        DbUtils.execSql(db, "insert into " + dbName + " (_id, TIME,NETWORK_TYPE,NETWORK_TYPE_INT"
                + ",SS_STATE,SS_ROAMING,SAMPLES)  select null," +
                AggregateNetworkDatabaseDefinition.SaveableField.TIME + ", " +
                AggregateNetworkDatabaseDefinition.SaveableField.NETWORK_TYPE + ", " +
                AggregateNetworkDatabaseDefinition.SaveableField.NETWORK_TYPE_INT + ", " +
                AggregateNetworkDatabaseDefinition.SaveableField.SS_STATE + ", " +
                AggregateNetworkDatabaseDefinition.SaveableField.SS_ROAMING + ", sum(" +
                AggregateNetworkDatabaseDefinition.SaveableField.SAMPLES + ") from " + tempName + " group by 2,3,4,5,6;");
        // delete TEMP table
        DbUtils.execSql(db, "drop table " + tempName + ";");

    }

    /**
     * Uses the shared static handle, not a passed database, and vacuums after every delete.
     */
    public final void deleteOldRecords(final String tableName, final long timeFactor) {
        final long now = System.currentTimeMillis();
        // A timeFactor equal to DAY_IN_MILLIS keeps 31 days of rows; any other value keeps one
        // day. For example, with now at 100 days in millis, a daily table keeps rows whose TIME is
        // at or after 69 days.
        long oldestRecord = now - DateUtils.DAY_IN_MILLIS;
        if (timeFactor == DateUtils.DAY_IN_MILLIS) {
            oldestRecord = now - 31 * DateUtils.DAY_IN_MILLIS;
        }
        DbUtils.execSql(mDatabase, "delete from " + tableName +
                " where " + AggregateNetworkDatabaseDefinition.SaveableField.TIME + "< " + oldestRecord);
        DbUtils.execSql(mDatabase, "vacuum;");
    }
}
