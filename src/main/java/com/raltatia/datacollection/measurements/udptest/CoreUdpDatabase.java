/*
 * Creates and maintains the SQLite table "udp", whose columns combine semi-variable device fields,
 * core measurement columns, UDP test fields and public IP fields. Upgrades run per-field alter
 * statements built from those four field sets, while a downgrade or a failed upgrade drops and
 * rebuilds the table. One shared instance, reached through InstanceHolder, exposes the open handle
 * used for inserts, queries and range deletes.
 */
package com.raltatia.datacollection.measurements.udptest;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.measurements.CoreMeasurementResult;
import com.raltatia.datacollection.measurements.base.PublicIpMeasurementResult;
import com.raltatia.datacollection.measurements.invariable.SemiVariable;
import com.raltatia.datacollection.measurements.templates.MeasurementDb;
import com.raltatia.datacollection.utils.DbUtils;
import com.raltatia.sdk.current.common.utils.CommonDbUtils;

import java.util.List;

/**
 * Holds the writable "udp" database. It opens when the instance is built, so
 * RaltaTiaNdcSdk.appContext must already be set.
 */
public class CoreUdpDatabase implements MeasurementDb {
    /**
     * Opened while the instance is constructed, so building it creates or opens the database file
     * at once.
     */
    public SQLiteDatabase database = new DatabaseHelper(RaltaTiaNdcSdk.appContext).getWritableDatabase();

    public static class DatabaseHelper extends SQLiteOpenHelper {

        public DatabaseHelper(Context context) {
            super(context, "udp", null, 3076000);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            String semiVariableNames = CommonDbUtils.buildColumnDefinitions(SemiVariable.SaveableField.values());

            String measurementNames = CoreMeasurementResult.getSelectColumns()
                    + ',' + CommonDbUtils.buildColumnDefinitions(UdpMeasurementResult.SaveableField.values())
                    + ',' + CommonDbUtils.buildColumnDefinitions(PublicIpMeasurementResult.SaveableField.values());

            // Rows are inserted by column name, so each key a merged result writes needs one of
            // these columns; _id orders and bounds the recent queries and range deletes.
            String query = "create table udp ("
                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + semiVariableNames + ","
                    + measurementNames + " )";

            DbUtils.execSql(db, query);
        }

        @Override
        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // A downgrade loses every stored row, because the table is dropped before it is
            // recreated.
            DbUtils.execSql(db, "drop table udp");
            onCreate(db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            try {
                // The returned list receives the other three sets through addAll, so it must be
                // modifiable; the statements then run in the order they were collected.
                List<String> statements = CoreMeasurementResult.getFieldNames(newVersion, oldVersion, "udp");
                statements.addAll(
                        CommonDbUtils.getUpgradeStatements(newVersion, oldVersion,
                                "udp", UdpMeasurementResult.SaveableField.values()));
                statements.addAll(
                        CommonDbUtils.getUpgradeStatements(newVersion, oldVersion,
                                "udp", PublicIpMeasurementResult.SaveableField.values()));
                statements.addAll(
                        CommonDbUtils.getUpgradeStatements(newVersion, oldVersion,
                                "udp", SemiVariable.SaveableField.values()));

                for (String alterQuery : statements) {
                    db.execSQL(alterQuery);
                }


            } catch (SQLException exception) {
                // If any statement throws, the table is dropped and rebuilt with the current
                // columns, and all stored rows are lost.
                DbUtils.execSql(db, "drop table udp");
                onCreate(db);
            }
        }
    }

    public static final class InstanceHolder {
        /**
         * The JVM initializes this holder class only on first access, so the database opens lazily
         * and only once.
         */
        public static final CoreUdpDatabase instance = new CoreUdpDatabase();
    }

    @Override
    public SQLiteDatabase getDatabase() {
        return database;
    }
}
