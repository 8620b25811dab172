/*
 * Builds and runs the SQL for the re_engagement_client table, whose text _id holds the lowercased
 * client name.
 */
package com.calldorado.android.db.dao;

import android.database.sqlite.SQLiteDatabase;

public final class ReEngagementClientTable {

    public static void createTable(SQLiteDatabase db) {
        StringBuilder sb = new StringBuilder();
        sb.append("create table ");
        sb.append("re_engagement_client");
        sb.append("(");
        sb.append("_id");
        sb.append(" text");
        sb.append(" primary key");
        sb.append(" not null, ");
        sb.append("deep_link");
        sb.append(" text, ");
        sb.append("message");
        sb.append(" text, ");
        sb.append("image");
        sb.append(" blob, ");
        sb.append("image_id");
        sb.append(" integer, ");
        // Both bounds are nullable, because the DAO writes NULL for an open start or end.
        sb.append("start_date");
        sb.append(" integer, ");
        sb.append("end_date");
        sb.append(" integer ");
        sb.append(");");
        // Any SQLiteException here is not caught and propagates out of the helper's create or
        // upgrade.
        db.execSQL(sb.toString());
    }

}
