/*
 * Keeps one lazily opened, writable SQLite handle for the speed database and creates or migrates
 * its single speed table. getInstance creates the singleton and opens the handle under a class
 * lock, while the constructor stores a fresh helper in the static field that getInstance then
 * uses. The speed table holds an autoincrement _id, semi-variable columns, core measurement
 * columns, speed result columns and public IP result columns. Upgrades run statements generated
 * from those same field lists. Downgrades, and upgrades that fail with an SQLException, drop the
 * table and rebuild it empty.
 */
package com.raltatia.datacollection.measurements;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.measurements.base.PublicIpMeasurementResult;
import com.raltatia.datacollection.measurements.invariable.SemiVariable;
import com.raltatia.datacollection.measurements.templates.MeasurementDb;
import com.raltatia.datacollection.utils.DbUtils;
import com.raltatia.sdk.current.common.measurements.speedtest.SpeedMeasurementResult;
import com.raltatia.sdk.current.common.utils.CommonDbUtils;

import java.util.ArrayList;
import java.util.List;

public class CoreSpeedDatabase implements MeasurementDb {

    public static volatile CoreSpeedDatabase instance;

    public static DatabaseHelper databaseHelper;
    public static volatile SQLiteDatabase writableDatabase;

    public CoreSpeedDatabase() {
        super();
        databaseHelper = new DatabaseHelper(RaltaTiaNdcSdk.appContext);
    }

    public static CoreSpeedDatabase getInstance() {
        // Entered when either the instance or the handle is missing. Inside the lock, each is
        // created at most once, and a handle that is still null is opened through the current
        // helper.
        if (instance == null || writableDatabase == null) {
            synchronized (CoreSpeedDatabase.class) {
                if (instance == null) {
                    instance = new CoreSpeedDatabase();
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
            // SQLiteOpenHelper compares this version with the stored one to pick onCreate,
            // onUpgrade or onDowngrade.
            super(context, "speed", null, 3076000);
        }


        @Override
        public void onCreate(SQLiteDatabase db) {
            final ArrayList<String> createMeasurementResultTables = new ArrayList<>();

            String invariableColumns = CommonDbUtils.buildColumnDefinitions(SemiVariable.SaveableField.values());

            // Columns follow _id in the order semi-variable, core select, speed result, then
            // public IP result fields.
            String selectColumns = CoreMeasurementResult.getSelectColumns()
                    + ","
                    + CommonDbUtils.buildColumnDefinitions(SpeedMeasurementResult.SaveableField.values())
                    + ","
                    + CommonDbUtils.buildColumnDefinitions(PublicIpMeasurementResult.SaveableField.values());

            createMeasurementResultTables.add("create table speed (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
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
            // All stored speed rows are discarded before the table is rebuilt from the current
            // definitions.
            DbUtils.execSql(db, "drop table speed");
            onCreate(db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            try {
                final List<String> coreUpgrade =
                        CoreMeasurementResult.getFieldNames(newVersion, oldVersion, "speed");

                final List<String> speedResultUpgrades =
                        CommonDbUtils.getUpgradeStatements(
                                newVersion,
                                oldVersion,
                                "speed",
                                SpeedMeasurementResult.SaveableField.values());

                final List<String> publicIpResultUpgrades =
                        CommonDbUtils.getUpgradeStatements(
                                newVersion,
                                oldVersion,
                                "speed",
                                PublicIpMeasurementResult.SaveableField.values());

                // Final order is core, speed, public IP, then semi-variable statements, executed
                // one by one against the speed table.
                coreUpgrade.addAll(speedResultUpgrades);
                coreUpgrade.addAll(publicIpResultUpgrades);

                final List<String> invariable = CommonDbUtils.getUpgradeStatements(
                        newVersion,
                        oldVersion,
                            "speed",
                            SemiVariable.SaveableField.values());

                coreUpgrade.addAll(invariable);

                for (final String sqlStatement : coreUpgrade) {
                    db.execSQL(sqlStatement);
                }
            } catch (SQLException sqlError) {
                DbUtils.execSql(db, "drop table speed");
                onCreate(db);
            }
        }
    }
}
