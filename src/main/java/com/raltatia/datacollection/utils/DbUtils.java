package com.raltatia.datacollection.utils;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

/**
 * Helpers that keep SQLite tables bounded and run SQL statements without throwing.
 */
public class DbUtils {

    /*
        Trims the table down to half of maxLength rows once it grows beyond maxLength
     */
    public static void trimTable(Database database, String tableName, long maxLength) {
        if (database == null)
            return;
        // If counting fails, currentSize stays 0 and no rows are deleted.
        String query = "select count(*) from " + tableName;
        long currentSize = 0;
        SQLiteStatement statement = null;
        try {
            statement = database.getDatabase().compileStatement(query);
            currentSize = statement.simpleQueryForLong();
        } catch (Exception e) {
            // IGNORE
        } finally {
            if (statement != null)
                statement.close();
        }
        if (currentSize > maxLength) {
            // With 1200 rows and maxLength 1000, this is 1200 - 500 = 700. The 700 lowest _id rows
            // are deleted, leaving the newest 500.
            long itemsToDelete = currentSize - maxLength / 2;

            query = "delete from " + tableName
                + " where _id < (select _id from " + tableName + " order by _id asc limit " + itemsToDelete
                + ", 1)";
            execSql(database.getDatabase(), query);
            // VACUUM rebuilds the database file so that the space freed by the delete is given
            // back.
            execSql(database.getDatabase(), "vacuum;");
        }
    }

    public static void execSql(SQLiteDatabase db, String query) {
        try {
            db.execSQL(query);
        } catch (Exception e) {
            // This is a Fail safe method, don't print stack trace and don't throw an exception
        }
    }

}
