/*
 * Opens one shared SQLite database holding the "video" table. Its columns combine SemiVariable
 * fields, core measurement columns, video result fields and public IP fields. getInstance creates
 * the instance, whose constructor builds the helper, and then opens the writable database, both
 * under a class lock. The helper creates the table on first open and rebuilds it on downgrade. On
 * upgrade it runs statements generated for each column group, and if any of them throws it drops
 * the table and creates it again.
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
import com.raltatia.sdk.current.common.measurements.videotest.VideoMeasurementResult;
import com.raltatia.sdk.current.common.utils.CommonDbUtils;

import java.util.ArrayList;
import java.util.List;

public class CoreVideoDatabase implements MeasurementDb {


    /**
     * All three fields are static and shared. Each constructor call replaces the helper.
     */
    public static volatile CoreVideoDatabase instance;
    public static DatabaseHelper helper;
    public static volatile SQLiteDatabase database;

    /**
     * getInstance needs the constructor to run before getWritableDatabase is called, because that
     * is where the helper gets set.
     */
    public CoreVideoDatabase() {
        helper = new DatabaseHelper(RaltaTiaNdcSdk.appContext);
    }

    public static CoreVideoDatabase getInstance() {
        // The unlocked check skips the lock once both fields are set. Inside the lock each field
        // is rechecked on its own, so a null database is reopened with the existing helper without
        // creating a new instance.
        if (instance == null || database == null) {
            synchronized (CoreVideoDatabase.class) {
                if (instance == null) {
                    instance = new CoreVideoDatabase();
                }
                if (database == null) {
                    database = helper.getWritableDatabase();
                }
            }
        }
        return instance;
    }

    @Override
    public SQLiteDatabase getDatabase() {
        // This is null until getInstance has opened the database.
        return database;
    }

    public static class DatabaseHelper extends SQLiteOpenHelper {

        static final String VIDEO_TABLE_NAME = "video";

        public DatabaseHelper(Context context) {
            // The database file is named after the table. Under SQLiteOpenHelper, opening with a
            // higher version than the stored one runs onUpgrade, and a lower one runs onDowngrade.
            super(context, VIDEO_TABLE_NAME, null, 3076000);
        }

        @Override
        public void onCreate(SQLiteDatabase sqLiteDatabase) {
            ArrayList<String> videoCreateStatements = new ArrayList<>();
            String videoInvariables =
                    CommonDbUtils.buildColumnDefinitions(SemiVariable.SaveableField.values());
            String videoVariables = (
                    CoreMeasurementResult.getSelectColumns()
                            + ","
                            + CommonDbUtils.buildColumnDefinitions(
                            VideoMeasurementResult.SaveableField.values())
                            + ","
                            + CommonDbUtils.buildColumnDefinitions(
                            PublicIpMeasurementResult.SaveableField.values()));
            // The column order is _id, then the SemiVariable columns, then the core, video and
            // public IP columns.
            String videoCreateQuery = "create table " + VIDEO_TABLE_NAME + " ("
                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + videoInvariables
                    + ","
                    + videoVariables
                    + " )";
            videoCreateStatements.add(videoCreateQuery);

            for (String statement : videoCreateStatements) {
                DbUtils.execSql(sqLiteDatabase, statement);
            }
        }

        @Override
        public void onDowngrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
            // Downgrading discards every stored row and creates the current schema from scratch.
            DbUtils.execSql(sqLiteDatabase, "drop table " + VIDEO_TABLE_NAME);
            onCreate(sqLiteDatabase);
        }

        @Override
        public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
            ArrayList<String> migrations = new ArrayList<>();
            try {
                // Every generator receives newVersion before oldVersion.
                List<String> oldCoreDbInvariables = CoreMeasurementResult
                        .getFieldNames(newVersion, oldVersion, VIDEO_TABLE_NAME);
                List<String> oldDbVideoVariables = CommonDbUtils.getUpgradeStatements(
                        newVersion,
                        oldVersion,
                        VIDEO_TABLE_NAME,
                        VideoMeasurementResult.SaveableField.values());
                List<String> oldIpMeasurementFields = CommonDbUtils.getUpgradeStatements(
                        newVersion,
                        oldVersion,
                        VIDEO_TABLE_NAME,
                        PublicIpMeasurementResult.SaveableField.values());
                migrations.addAll(oldCoreDbInvariables);
                migrations.addAll(oldDbVideoVariables);
                migrations.addAll(oldIpMeasurementFields);

                List<String> oldDbSaveableFields = CommonDbUtils.getUpgradeStatements(
                        newVersion,
                        oldVersion,
                        VIDEO_TABLE_NAME,
                        SemiVariable.SaveableField.values());
                migrations.addAll(oldDbSaveableFields);

                // execSQL throws SQLException when a statement fails. The catch below handles that
                // by rebuilding the table.
                for (String statement : migrations) {
                    sqLiteDatabase.execSQL(statement);
                }
            } catch (SQLException e) {
                // Any statements that already ran are superseded, because the table is dropped and
                // recreated empty, losing its rows.
                DbUtils.execSql(sqLiteDatabase, "drop table " + VIDEO_TABLE_NAME);
                onCreate(sqLiteDatabase);
            }
        }
    }

}
