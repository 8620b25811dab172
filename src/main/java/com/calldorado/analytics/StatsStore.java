package com.calldorado.analytics;

import android.content.Context;
import android.database.sqlite.SQLiteException;

import com.calldorado.stats.StatsDatabase;

/**
 * The store the stats events wait in (the stats database). The old settings screen deletes the
 * user's data only when this store can be opened, so the revoked-consent event can be kept.
 */
public final class StatsStore {

    private StatsStore() {
    }

    /** True when the stats database opens for writing. */
    public static boolean isReady(Context context) {
        try {
            StatsDatabase.getInstance(context).getWritableDatabase();
            return true;
        } catch (SQLiteException e) {
            return false;
        }
    }
}
