/*
 * Builds the SQL that creates the re_engagement table and runs it on the given database. Unlike
 * the client table, it requires a name, type, list id and both interval bounds, and a creation
 * error is printed instead of thrown.
 */
package com.calldorado.android.db.dao;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

public final class ReEngagementTable {

    public static void createTable(SQLiteDatabase db) {

        StringBuilder sb = new StringBuilder();
        sb.append("create table ");
        sb.append("re_engagement");
        sb.append("(");
        sb.append("_id");
        sb.append(" text");
        // _id is a non-null text primary key, so a second row with the same id is rejected.
        sb.append(" primary key");
        sb.append(" not null, ");
        sb.append("name");
        sb.append(" text");
        sb.append(" not null, ");
        sb.append("type");
        sb.append(" text");
        sb.append(" not null, ");
        sb.append("image");
        sb.append(" blob, ");
        sb.append("deep_link");
        sb.append(" text, ");
        sb.append("message");
        sb.append(" text, ");
        sb.append("list_id");
        sb.append(" text");
        sb.append(" not null, ");
        // Both bounds are required here, so inserts into this table need real start and end
        // values, not NULL.
        sb.append("start_date");
        sb.append(" integer");
        sb.append(" not null, ");
        sb.append("end_date");
        sb.append(" integer");
        sb.append(" not null, ");
        sb.append("image_id");
        sb.append(" integer ");
        sb.append(");");
        // An SQLiteException is printed and swallowed, so onCreate and onUpgrade go on to build
        // the next table.
        try {
            db.execSQL(sb.toString());
        } catch (SQLiteException exception) {
            exception.printStackTrace();
        }
    }


}
