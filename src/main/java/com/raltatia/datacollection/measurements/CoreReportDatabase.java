/*
 * Keeps one lazily opened, writable SQLite handle for the reports database and creates or migrates
 * its single reports table. getInstance builds the singleton and opens the handle under a class
 * lock. The constructor stores a new helper in a static field, so every caller shares the helper
 * and the handle. The table holds an autoincrement _id followed by semi-variable columns, core
 * measurement columns and report result columns, and upgrades apply per-column statements
 * generated from those same field lists. Downgrades and failed upgrades drop the table and rebuild
 * it empty.
 */
package com.raltatia.datacollection.measurements;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.measurements.base.ReportMeasurementResult;
import com.raltatia.datacollection.measurements.invariable.SemiVariable;
import com.raltatia.datacollection.measurements.templates.MeasurementDb;
import com.raltatia.datacollection.utils.DbUtils;
import com.raltatia.sdk.current.common.utils.CommonDbUtils;

import java.util.ArrayList;
import java.util.List;

public class CoreReportDatabase implements MeasurementDb {

    public static volatile CoreReportDatabase instance;

    public static DatabaseHelper databaseHelper;
    public static volatile SQLiteDatabase writableDatabase;

    public CoreReportDatabase() {
        super();
        databaseHelper = new DatabaseHelper(RaltaTiaNdcSdk.appContext);
    }

    public static CoreReportDatabase getInstance() {
        // The outer check skips the lock on the common path. Inside the lock, only one thread
        // creates the instance or opens the handle, and a missing handle is reopened through the
        // existing helper.
        if (instance == null || writableDatabase == null) {
            synchronized (CoreReportDatabase.class) {
                if (instance == null) {
                    instance = new CoreReportDatabase();
                }
                if (writableDatabase == null) {
                    writableDatabase = databaseHelper.getWritableDatabase();
                }
            }
        }

        return instance;
    }

    @Override
    public SQLiteDatabase getSqLiteDatabase() {
        return writableDatabase;
    }

    public static class DatabaseHelper extends SQLiteOpenHelper {

        public DatabaseHelper(Context context) {
            // SQLiteOpenHelper compares this version with the one stored in the file to choose
            // between onCreate, onUpgrade and onDowngrade.
            super(context, "reports", null, 3076000);
        }


        @Override
        public void onCreate(SQLiteDatabase db) {
            final ArrayList<String> createMeasurementResultTables = new ArrayList<>();

            String invariableColumns = CommonDbUtils.buildColumnDefinitions(SemiVariable.SaveableField.values());

            // Column order in the created table is _id, semi-variable fields, core select columns,
            // then report fields, with each group joined by a comma.
            String selectColumns = CoreMeasurementResult.getSelectColumns()
                    + ","
                    + CommonDbUtils.buildColumnDefinitions(ReportMeasurementResult.SaveableField.values());

            createMeasurementResultTables.add("create table reports (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + invariableColumns
                    + ","
                    + selectColumns
                    + " )");

            for (String table : createMeasurementResultTables) {
                DbUtils.execSql(db, table);
            }
        }

        @Override
        public void onDowngrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
            // Every stored row is lost here; the table is recreated from the current field
            // definitions.
            DbUtils.execSql(db, "drop table reports");
            onCreate(db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            final List<String> coreUpgrade =
                    CoreMeasurementResult.getFieldNames(newVersion, oldVersion, "reports");

            final List<String> reportUpgrades =
                    CommonDbUtils.getUpgradeStatements(
                            newVersion,
                            oldVersion,
                            "reports",
                            ReportMeasurementResult.SaveableField.values());

            // Statements run in the order core, report, then semi-variable fields, all against the
            // same reports table.
            coreUpgrade.addAll(reportUpgrades);
            final List<String> invariable = CommonDbUtils.getUpgradeStatements(
                    newVersion,
                    oldVersion,
                    "reports",
                    SemiVariable.SaveableField.values());

            coreUpgrade.addAll(invariable);

            try {
                for (final String sqlStatement : coreUpgrade) {
                    db.execSQL(sqlStatement);
                }
            } catch (Exception sqlError) {
                DbUtils.execSql(db, "drop table reports");
                onCreate(db);
            }
        }
    }
}
