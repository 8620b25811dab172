/*
 * Creates and versions the SQLite file that holds the event, re-engagement and re-engagement
 * client tables. A version change in either direction drops all three tables and builds them
 * again, so stored rows do not survive a schema change.
 */
package com.calldorado.android.db.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class EventsDbHelper extends SQLiteOpenHelper {

    EventsDbHelper(Context context) {
        // The helper keeps the application context rather than the caller's. Raising the version 5
        // passed here sends existing installs through onUpgrade.
        super(context.getApplicationContext(), "ciamedia_events.db", null, 5);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        EventTable.createTable(db);
        ReEngagementTable.createTable(db);
        ReEngagementClientTable.createTable(db);
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Each table is dropped before it is rebuilt, so createTable always starts from an empty
        // schema and every earlier row is lost.
        db.execSQL("drop table if exists event");
        EventTable.createTable(db);
        db.execSQL("drop table if exists re_engagement");
        ReEngagementTable.createTable(db);
        db.execSQL("drop table if exists re_engagement_client");
        ReEngagementClientTable.createTable(db);
    }

    @Override
    public final void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("drop table if exists event");
        EventTable.createTable(db);
        db.execSQL("drop table if exists re_engagement");
        ReEngagementTable.createTable(db);
        db.execSQL("drop table if exists re_engagement_client");
        ReEngagementClientTable.createTable(db);
    }
}
