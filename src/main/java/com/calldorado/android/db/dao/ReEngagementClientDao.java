/*
 * Writes re-engagement client rows through one statement compiled at construction and deletes them
 * by _id. The client's name fills the _id key, and open-ended date bounds are stored as SQL NULL
 * so that only real instants reach the integer columns.
 */
package com.calldorado.android.db.dao;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.calldorado.android.DiagnosticLog;

public class ReEngagementClientDao {

    private static final String TAG = "Khc";
    private SQLiteStatement insertStatement;
    private SQLiteDatabase database;

    public ReEngagementClientDao(SQLiteDatabase database) {

        this.database = database;

        // The insert is compiled once and reused for every call, so column order here must match
        // the bind indexes below.
        insertStatement = database.compileStatement(
                "insert into re_engagement_client (" +
                        "_id, " +
                        "deep_link, " +
                        "message, " +
                        "image, " +
                        "image_id, " +
                        "start_date, " +
                        "end_date) " +
                        "values (?, ?, ?, ?, ?, ?, ?)");

    }

    /**
     * Returns the number of rows removed, 0 when no _id equals the given name.
     */
    public final int deleteByName(String name) {
        return database.delete("re_engagement_client",
                "_id=?",
                new String[] {name});
    }

    public final long insert(ReEngagementClient reEngagement) {
        DiagnosticLog.debug(TAG, reEngagement.toString());
        // Clearing first keeps values from the previous insert out of this one.
        insertStatement.clearBindings();
        // bindString rejects null, so name, prefix path and message must all be non-null here.
        insertStatement.bindString(1, reEngagement.getName());
        insertStatement.bindString(2, reEngagement.getPrefixPath());
        insertStatement.bindString(3, reEngagement.getMessage());

        byte[] imageAsByteArray = reEngagement.getBitmapAsByteArray();
        // A null or zero-length image is stored as NULL instead of an empty blob.
        boolean isImage = imageAsByteArray != null && imageAsByteArray.length > 0;
        if (isImage) {
            insertStatement.bindBlob(4, imageAsByteArray);
        } else {
            insertStatement.bindNull(4);
        }

        insertStatement.bindLong(5, reEngagement.getImageId());

        // Open-ended interval bounds are stored as NULL
        if(reEngagement.getStartDate().getTime() == Long.MIN_VALUE) {
            insertStatement.bindNull(6);
        } else {
            insertStatement.bindLong(6, reEngagement.getStartDate().getTime());
        }

        // A client built without dates holds MIN_VALUE and MAX_VALUE, so both columns become NULL;
        // a client with real dates stores their epoch milliseconds.
        if(reEngagement.getEndDate().getTime() == Long.MAX_VALUE) {
            insertStatement.bindNull(7);
        } else {
            insertStatement.bindLong(7, reEngagement.getEndDate().getTime());
        }

        // Returns the row id assigned to the new row.
        return insertStatement.executeInsert();
    }

}
