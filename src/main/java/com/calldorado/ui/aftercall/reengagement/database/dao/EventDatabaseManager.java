package com.calldorado.ui.aftercall.reengagement.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The re-engagement events (calls long enough to count, spam reports) kept in a small SQLite
 * database.
 */
public class EventDatabaseManager extends SQLiteOpenHelper {

    private static final String DATABASE = "cdo_reengagement_events.db";
    private static final String TABLE = "events";
    private static EventDatabaseManager instance;

    private EventDatabaseManager(Context context) {
        super(context, DATABASE, null, 1);
    }

    public static synchronized EventDatabaseManager getInstance(Context context) {
        if (instance == null) {
            instance = new EventDatabaseManager(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, screen TEXT, business INTEGER,"
                + " incoming INTEGER, contacts INTEGER, event TEXT, date TEXT, status TEXT, phone TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void insertEvent(EventModel event) {
        ContentValues values = new ContentValues();
        values.put("screen", event.getScreenType().name());
        values.put("business", event.isBusiness() ? 1 : 0);
        values.put("incoming", event.isIncoming() ? 1 : 0);
        values.put("contacts", event.isInContacts() ? 1 : 0);
        values.put("event", event.getEventType().name());
        values.put("date", event.getDate());
        values.put("status", event.getStatus());
        values.put("phone", event.getPhoneNumber());
        getWritableDatabase().insert(TABLE, null, values);
    }
}
