/*
 * Creates the event table whose columns EventDao writes and reads: an autoincrement _id, text
 * columns for enum names, the date and identifiers, and integer columns for the 0/1 flags and the
 * rating.
 */
package com.calldorado.android.db.dao;

import android.database.sqlite.SQLiteDatabase;

public final class EventTable {
    public static void createTable(SQLiteDatabase database) {
        StringBuilder sb = new StringBuilder();
        sb.append("create table event(");
        sb.append("_id integer primary key autoincrement not null, ");
        sb.append("screen text, ");
        sb.append("type integer, ");
        sb.append("phonebook integer, ");
        sb.append("incoming integer, ");
        sb.append("action text, ");
        sb.append("date text, ");
        sb.append("datasource_id text, ");
        sb.append("phone text, ");
        sb.append("rating integer, ");
        sb.append("review text ");
        sb.append(");");

        database.execSQL(sb.toString());
    }
}
