/*
 * Stores and selects re-engagement entries in the re_engagement table through an open
 * SQLiteDatabase passed in by the caller. The constructor compiles one insert statement, and
 * insert rebinds it on every call. The two delete methods prune rows, and getListId reads back a
 * list id. getNextEngagement merges server rows with per-name overrides from re_engagement_client,
 * keeps the rows active at a given moment, and rotates through them using the id of the last one
 * shown. Start and end dates are kept as epoch milliseconds so the SQL can compare them with plain
 * numbers.
 */
package com.calldorado.android.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.calldorado.android.DiagnosticLog;
import com.calldorado.data.ReEngagement;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ReEngagementDao {
    /**
     * Compiled once against database and reused by every insert; its ten placeholders follow the
     * column order in the constructor's SQL.
     */
    private SQLiteStatement insertStatement;
    private SQLiteDatabase database;
    private static final String TAG = "in";
    public ReEngagementDao(SQLiteDatabase database) {
        this.database = database;
        insertStatement = database.compileStatement(
                "insert into re_engagement" +
                        " (_id, name, type, image, deep_link, message, list_id, start_date, end_date" +
                        ", image_id) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
    }

    /**
     * Returns the new row id from executeInsert. Bindings are cleared first so nothing from the
     * previous call carries over. bindString rejects null, so id, name, deep link, message and
     * list id must all be set; only the image column may be NULL.
     */
    public final long insert(ReEngagement reEngagement) {
        insertStatement.clearBindings();
        insertStatement.bindString(1, reEngagement.getId());
        insertStatement.bindString(2, reEngagement.getName());
        // The display type is stored by enum name, which getNextEngagement compares with
        // 'STATIC_TEXT' and 'STATIC_BANNER' and turns back into the enum with valueOf.
        insertStatement.bindString(3, reEngagement.getType().name());

        if (reEngagement.hasBanner()) {
            insertStatement.bindBlob(4, reEngagement.getBannerBytes());
        }else {
            insertStatement.bindNull(4);
        }
        insertStatement.bindString(5, reEngagement.getPrefixPath());
        insertStatement.bindString(6, reEngagement.getMessage());
        insertStatement.bindString(7, reEngagement.getListId());
        // Dates go in as epoch milliseconds; a start of 1000 and an end of 5000 makes the row
        // active for any current time from 1000 to 5000 inclusive.
        insertStatement.bindLong(8, reEngagement.getStartDate().getTime());
        insertStatement.bindLong(9, reEngagement.getEndDate().getTime());
        insertStatement.bindLong(10, reEngagement.getIconNumber());

        DiagnosticLog.debug(TAG, "InsertStatement: " + insertStatement.toString());
        return insertStatement.executeInsert();

    }

    /**
     * Passing "1" as the where clause removes every row and makes delete return how many were
     * removed.
     */
    public final int deleteAll() {
        return database.delete("re_engagement", "1", null);
    }

    /**
     * Deletes only rows whose whole window lies before date: with date 500, a row spanning 100 to
     * 400 goes, while one spanning 100 to 900 stays because its end_date is not below 500.
     */
    public final int deleteBefore(Date date) {
        String time = Long.toString(date.getTime());
        return database.delete("re_engagement", "start_date < ? AND end_date < ?",
                new String[]{time, time});
    }

    /**
     * Returns the list_id of the first row the unordered query yields, or "0" when the table is
     * empty.
     */
    public final String getListId() {
        String listId = "0";

        Cursor cursor = this.database.query(
                "re_engagement",
                new String[]{
                        "list_id"
                },
                null,
                null,
                null,
                null,
                null
        );

        if (cursor.moveToFirst()) {
            listId = cursor.getString(cursor.getColumnIndex("list_id"));
        }

        if (!cursor.isClosed()) {
            cursor.close();
        }

        return listId;

    }

    public final ReEngagement getNextEngagement(Date current, String lastEngagementId) {


        // Every server row is left-joined to the client row whose _id equals its name, but static
        // text and banner rows never take a client row, so they always keep their server values.
        // Non-static rows pass the WHERE only when such a client row exists. coalesce lets client
        // columns override server ones. A row is active if the client has no dates and current
        // lies in the server window, or if the client has both dates and current lies in the
        // client window. A client row with just one date set matches neither branch. current is
        // inlined as a number literal.
        String query = "select server._id, server.name, server.type, " +
                "coalesce (client.image, server.image) as image, " +
                "coalesce (client.deep_link, server.deep_link) as deep_link, " +
                "coalesce (client.message, server.message) as message, " +
                "server.list_id, " +
                "coalesce (client.start_date, server.start_date) as start_date, " +
                "coalesce (client.end_date, server.end_date) as end_date, " +
                "coalesce (client.image_id, server.image_id) as image_id " +
                "from re_engagement server left join re_engagement_client client " +
                "on server.name = client._id " +
                "and server.type != 'STATIC_TEXT' " +
                "and server.type != 'STATIC_BANNER' " +
                "WHERE (type = 'STATIC_TEXT' or type = 'STATIC_BANNER' or server.name = client._id) " +
                "AND ((client.start_date is null AND client.end_date is null AND " +
                current.getTime() + " BETWEEN server.start_date AND server.end_date) " +
                "OR ( client.start_date is not null and client.end_date is not null " +
                "and " + current.getTime() + " BETWEEN client.start_date AND client.end_date)) ";

        DiagnosticLog.debug(TAG, "Query:" + query);
        Cursor cursor = database.rawQuery(query, null);

        ReEngagement reEngagement = null;

        List<ReEngagement> reEngagementList = new ArrayList<>();

        // With no last id, only the first row is built before the loop breaks, so that row is
        // returned; otherwise all rows are collected for the rotation below.
        if (cursor.moveToFirst()) {
            do {
                reEngagement = cursor != null ? new ReEngagement(
                        cursor.getString(cursor.getColumnIndex("_id")),
                        cursor.getString(cursor.getColumnIndex("name")),
                        ReEngagement.DisplayType.valueOf(cursor.getString(cursor.getColumnIndex("type"))),
                        cursor.getBlob(cursor.getColumnIndex("image")),
                        cursor.getString(cursor.getColumnIndex("deep_link")),
                        cursor.getString(cursor.getColumnIndex("message")),
                        new Date(cursor.getLong(cursor.getColumnIndex("start_date"))),
                        new Date(cursor.getLong(cursor.getColumnIndex("end_date"))),
                        cursor.getString(cursor.getColumnIndex("list_id")),
                        cursor.getInt(cursor.getColumnIndex("image_id"))
                        )
                        : null;

                DiagnosticLog.debug(TAG, reEngagement.toString());
                if(lastEngagementId != null){
                    reEngagementList.add(reEngagement);
                }else{
                    break;
                }

            } while (cursor.moveToNext());
        }

        if (!cursor.isClosed()) {
            cursor.close();
        }
        

        // With rows A, B, C, a last id of B gives C, and a last id of C wraps to A.
        if(lastEngagementId != null){
            int last = reEngagementList.size() - 1;

            boolean listPopulated = false;

            // Picks the engagement after the last shown one, wrapping around to the first
            for(int i = 0; i <= last; i++){
                String engagementId = reEngagementList.get(i).getId();
                if(engagementId.equals(lastEngagementId)){
                    reEngagement = i+1 <= last ? reEngagementList.get(i + 1) : reEngagementList.get(0);
                    listPopulated = true;
                    break;
                }

            }

            // No match: continues as if the first engagement had been shown last
            if(!listPopulated){
                // With A, B, C and an unknown last id this gives B; a single row gives that row;
                // no rows give null.
                reEngagement = reEngagementList.size() > 0
                        ? (1 <= last ? reEngagementList.get(1) : reEngagementList.get(0))
                        : null;
            }

        }



        return reEngagement;

    }



}
