/*
 * Keeps, for each alarm name, the time an alarm was last created, in one SQLite table named
 * alarms. getInstance lazily builds one shared instance, whose constructor replaces the static
 * helper. It then opens the writable database once and caches it in a static field that every
 * instance method reads. saveAlarm replaces any earlier row for a name and getLastCreateTime reads
 * it back, so each name has at most one row. DatabaseHelper creates the table from the Field
 * columns and, on any version change, runs upgrade statements or rebuilds the table if one fails.
 */
package com.raltatia.datacollection.schedules.timebased;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDoneException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.utils.Database;
import com.raltatia.datacollection.utils.DbUtils;
import com.raltatia.sdk.current.common.utils.CommonDbUtils;
import com.raltatia.sdk.current.common.utils.DbField;

import java.util.List;

public class AlarmDatabase implements Database {
    public static AlarmDatabase instance;

    public static AlarmDatabase getInstance() {
        // The lock-free fast path is taken only when both the instance and the open database
        // exist. Otherwise the synchronized block rechecks each one, so concurrent callers create
        // and open them only once.
        if (instance != null && database != null) {
            return instance;
        }

        synchronized (AlarmDatabase.class) {
            if (instance == null) {
                instance = new AlarmDatabase();
            }

            // The helper is assigned by the constructor, so the instance must exist before the
            // database is opened; the order inside this block guarantees that.
            if (database == null) {
                database = helper.getWritableDatabase();
            }
        }

        return instance;
    }

    public static SQLiteDatabase database;
    public static DatabaseHelper helper;

    public AlarmDatabase() {
        // Each construction replaces the static helper, and the SDK's application context must
        // already be set.
        helper = new DatabaseHelper(RaltaTiaNdcSdk.appContext);
    }

    @Override
    public SQLiteDatabase getDatabase() {
        return database;
    }

    public void saveAlarm(String name, long time) {
        // Deleting before inserting keeps one row per name, so a later getLastCreateTime lookup
        // sees a single value. The name is embedded as an escaped SQL literal.
        DbUtils.execSql(database, "delete from alarms where " + Field.NAME + " = "
                + DatabaseUtils.sqlEscapeString(String.valueOf(name)));
        ContentValues value = new ContentValues();
        value.put(Field.NAME.name(), name);
        value.put(Field.LAST_CREATE_TIME.name(), time);
        database.insert("alarms", null, value);
    }

    public long getLastCreateTime(String name) {
        SQLiteStatement statement = database.compileStatement("select " + Field.LAST_CREATE_TIME +
                " from alarms where " + Field.NAME + "=" + DatabaseUtils.sqlEscapeString(String.valueOf(name)));
        try {
            return statement.simpleQueryForLong();
        } catch (SQLiteDoneException e) {
            // A name with no stored row makes simpleQueryForLong throw SQLiteDoneException, so
            // unknown names report 0.
            return 0;
        } finally {
            statement.close();
        }
    }

    public static class DatabaseHelper extends SQLiteOpenHelper {

        public DatabaseHelper(Context appContext) {
            // The database file and the table share the name alarms. The version given here is
            // what onUpgrade and onDowngrade receive as newVersion.
            super(appContext, "alarms", null, 71000000);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // The autoincrement _id column is followed by the column definitions built from every
            // Field constant.
            DbUtils.execSql(db, "create table alarms (" + "_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    Field.getFieldList() + " )");
        }

        @Override
        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Downgrades take the same path as upgrades, with the versions passed through
            // unchanged.
            onUpgrade(db, oldVersion, newVersion);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // The new version is passed before the old one. If any statement throws, the table is
            // dropped and recreated empty, so stored alarm times are lost rather than left
            // half-migrated.
            List<String> statements = Field.getFieldUpdateList(newVersion, oldVersion, "alarms");
            try {
                for (String statement : statements) {
                    db.execSQL(statement);
                }
            } catch (Exception e) {
                DbUtils.execSql(db, "DROP TABLE alarms");
                onCreate(db);
            }
        }
    }

    public enum Field implements DbField {
        /**
         * Each column records its Java type and the schema version it was added in; CommonDbUtils
         * receives both when it builds column definitions and upgrade statements.
         */
        NAME(String.class, 4000), LAST_CREATE_TIME(Long.class, 4000);

        public final Class type;
        public final int version;

        Field(Class type, int version) {
            this.type = type;
            this.version = version;
        }

        @Override
        public Class getType() {
            return type;
        }

        @Override
        public int getVersionAdded() {
            return version;
        }


        @Override
        public String getName() {
            return this.name();
        }

        public static String getFieldList() {
            return CommonDbUtils.buildColumnDefinitions(Field.values());
        }

        public static List<String> getFieldUpdateList(int versionNew, int versionOld, String tableName) {
            return CommonDbUtils.getUpgradeStatements(versionNew, versionOld, tableName, Field.values());
        }
    }
}
