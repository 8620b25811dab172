/*
 * Keeps a single SQLite database named reflection, with one table whose columns come from the
 * ReflectionMeasurementResult and SemiVariable saveable fields. getInstance lazily builds the
 * singleton and its helper, then opens a writable connection; all of these are held in static
 * fields. The helper creates the table on first open and adds columns on upgrade. On a downgrade,
 * or on any SQLException during upgrade, it drops and recreates the table, losing the stored rows.
 */
package com.raltatia.datacollection.measurements;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.measurements.invariable.SemiVariable;
import com.raltatia.datacollection.measurements.reflection.ReflectionMeasurementResult;
import com.raltatia.datacollection.measurements.templates.MeasurementDb;
import com.raltatia.datacollection.utils.DbUtils;
import com.raltatia.sdk.current.common.utils.CommonDbUtils;

import java.util.ArrayList;
import java.util.List;

public class ReflectionDatabase implements MeasurementDb {

    public static volatile ReflectionDatabase instance;

    public static DatabaseHelper dbHelper;
    public static volatile SQLiteDatabase database;

    /**
     * Each construction replaces the static helper, and RaltaTiaNdcSdk.appContext must already
     * be set.
     */
    public ReflectionDatabase() {
        dbHelper = new DatabaseHelper(RaltaTiaNdcSdk.appContext);
    }

    /** Builds the statements that add the early SemiVariable columns to databases from older versions. */
    public static List<String> buildAlterStatements(int savedVersion) {

        List<String> result = new ArrayList<>();

        // Only databases saved at version 3066000 or earlier get these statements. For example,
        // savedVersion 3050000 yields one add-column statement per SemiVariable field added by
        // 3039000, while 3070000 yields an empty list.
        if (savedVersion <= 3066000) {
            for (SemiVariable.SaveableField field : SemiVariable.SaveableField.values()) {
                if (field.getVersionAdded() <= 3039000) {
                    result.add("alter table reflection add column "
                            + field.getName() + " "
                            + CommonDbUtils.getSqlType(field.getType())
                    );
                }
            }
        }

        return result;
    }

    public static ReflectionDatabase getInstance() {
        // Double-checked locking: the unlocked test skips the lock once both exist. Each field is
        // checked again inside the lock so that concurrent callers create the instance and open
        // the connection only once. If database is null while instance exists, the existing helper
        // reopens it.
        if (instance == null || database == null) {
            synchronized (ReflectionDatabase.class) {
                if (instance == null) {
                    instance = new ReflectionDatabase();
                }
                if (database == null) {
                    database = dbHelper.getWritableDatabase();
                }
            }
        }

        return instance;
    }

    @Override
    public SQLiteDatabase getDatabase() {
        return database;
    }

    public static class DatabaseHelper extends SQLiteOpenHelper {

        public DatabaseHelper(Context context) {
            // This version number decides whether onUpgrade or onDowngrade runs against the
            // version stored on the device.
            super(context, "reflection", null, 3076000);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            List<String> createStatements = new ArrayList<>();
            createStatements.add("create table reflection (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + CommonDbUtils.buildColumnDefinitions(ReflectionMeasurementResult.SaveableField.values()) + ","
                    + CommonDbUtils.buildColumnDefinitions(SemiVariable.SaveableField.values())
                    + " )");
            for (String s : createStatements) {
                DbUtils.execSql(db, s);
            }
        }

        @Override
        public void onDowngrade(final SQLiteDatabase db, int oldVersion, int newVersion) {
            DbUtils.execSql(db, "drop table reflection");
            onCreate(db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

            // Statements run in list order: first the early-column statements, then those
            // CommonDbUtils builds for each field set from the two versions.
            try {
                List<String> alterAllCoreTables = new ArrayList<>();
                alterAllCoreTables.addAll(ReflectionDatabase
                        .buildAlterStatements(oldVersion));

                alterAllCoreTables.addAll(CommonDbUtils.getUpgradeStatements(
                        newVersion,
                        oldVersion,
                        "reflection",
                        ReflectionMeasurementResult.SaveableField.values()
                ));

                alterAllCoreTables.addAll(CommonDbUtils.getUpgradeStatements(
                        newVersion,
                        oldVersion,
                        "reflection",
                        SemiVariable.SaveableField.values()
                ));

                for (String s : alterAllCoreTables) {
                    // execSQL throws SQLException directly, so any failing statement, such as
                    // adding a column that already exists, reaches the catch. The catch drops and
                    // recreates the table with the current columns and discards its rows.
                    db.execSQL(s);
                }
            } catch (SQLException e) {
                DbUtils.execSql(db, "drop table reflection");
                onCreate(db);
            }

        }
    }
}
