/*
 * Writes call events into the event table and reads them all back as EventModel objects, relying
 * on the schema EventTable creates. A compiled insert statement is built once and rebound for each
 * event. getAll rebuilds models from every row, and deleteAll empties the table. Booleans are
 * stored as the integers 1 and 0 and enums by name, so the read path converts them back with == 1
 * and valueOf.
 */
package com.calldorado.android.db.dao;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public final class EventDao {
    /**
     * Compiled in the constructor and reused by insert; placeholder positions match the column
     * list in that SQL.
     */
    private SQLiteStatement insertStatement;
    private SQLiteDatabase database;

    public EventDao(SQLiteDatabase database) {
        this.database = database;
        insertStatement = database.compileStatement(
                "INSERT INTO event(" +
                        "screen, type, phonebook, incoming, action, date, datasource_id, phone, rating,review" +
                        ") values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
    }

    /**
     * Returns the new row id. Screen, action, date, datasource id and phone are bound with
     * bindString, which rejects null, so all of them must be set.
     */
    public final long insert(EventModel event) throws SQLException {
        insertStatement.clearBindings();
        insertStatement.bindString(1, event.getScreen().name());
        // The type column holds the isBusiness flag as 1 or 0.
        insertStatement.bindLong(2, event.isBusiness() ? 1 : 0);
        insertStatement.bindLong(3, event.isPhonebook() ? 1 : 0);
        insertStatement.bindLong(4, event.isIncoming() ? 1 : 0);
        insertStatement.bindString(5, event.getAction().name());
        insertStatement.bindString(6, event.getDate());
        insertStatement.bindString(7, event.getDatasourceId());
        insertStatement.bindString(8, event.getPhone());

        // Only REVIEW events carry a rating and review; every other action stores NULL in both
        // columns.
        if (event.getAction() == EventModel.Action.REVIEW) {
            insertStatement.bindLong(9, event.getRating());
            insertStatement.bindString(10, event.getReview());
        } else {
            insertStatement.bindNull(9);
            insertStatement.bindNull(10);
        }

        return insertStatement.executeInsert();
    }

    public final List<EventModel> getAll() {
        List<EventModel> eventModelList = new ArrayList<>();

        Cursor cursor = database.query("event",
                new String[]{"_id", "screen", "type", "phonebook", "incoming", "action", "date", "datasource_id", "phone", "rating", "review"},
                null,
                null,
                null,
                null,
                null,
                null);

        // Rows are read in query order; an empty table gives an empty list.
        if (cursor.moveToFirst()) {
            do {
                // REVIEW rows use the constructor that also takes rating and review, and other
                // rows leave those out, matching what insert stored. A screen or action text that
                // is not an enum constant makes valueOf throw.
                EventModel eventModel = cursor != null
                        ? (EventModel.Action.valueOf(cursor.getString(cursor.getColumnIndex("action"))) != EventModel.Action.REVIEW
                        ? new EventModel(EventModel.Screen.valueOf(cursor.getString(cursor.getColumnIndex("screen"))),
                        cursor.getInt(cursor.getColumnIndex("type")) == 1,
                        cursor.getInt(cursor.getColumnIndex("incoming")) == 1,
                        cursor.getInt(cursor.getColumnIndex("phonebook")) == 1,
                        EventModel.Action.valueOf(cursor.getString(cursor.getColumnIndex("action"))),
                        cursor.getString(cursor.getColumnIndex("date")),
                        cursor.getString(cursor.getColumnIndex("datasource_id")),
                        cursor.getString(cursor.getColumnIndex("phone")))
                        : new EventModel(EventModel.Screen.valueOf(cursor.getString(cursor.getColumnIndex("screen"))),
                        cursor.getInt(cursor.getColumnIndex("type")) == 1,
                        cursor.getInt(cursor.getColumnIndex("incoming")) == 1,
                        cursor.getInt(cursor.getColumnIndex("phonebook")) == 1,
                        EventModel.Action.valueOf(cursor.getString(cursor.getColumnIndex("action"))),
                        cursor.getString(cursor.getColumnIndex("date")),
                        cursor.getString(cursor.getColumnIndex("datasource_id")),
                        cursor.getString(cursor.getColumnIndex("phone")),
                        cursor.getInt(cursor.getColumnIndex("rating")),
                        cursor.getString(cursor.getColumnIndex("review"))
                ))
                        : null;


                if (eventModel != null) {
                    eventModelList.add(eventModel);
                }

            } while (cursor.moveToNext());
        }

        if (!cursor.isClosed()) {
            cursor.close();
        }

        return eventModelList;

    }

    /**
     * The "1" where clause removes all rows and makes delete return the number removed.
     */
    public final int deleteAll() {
        return database.delete("event", "1", null);
    }

}
