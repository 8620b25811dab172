package com.raltatia.datacollection.measurements.templates;

import android.database.Cursor;

import com.raltatia.datacollection.utils.Database;

/**
 * This can be used by any {@link Measurement} that saves results to a database table
 */
public interface HasDbTable {
    String getTableName();
    Database getDatabase();

    /**
     * Removes rows by _id; the udp table's version treats both bounds as inclusive.
     */
    void deleteRange(int from, int to);

    Cursor queryRecent();
}
