package com.calldorado.stats;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Stats events waiting to be sent. A sent batch is deleted; a batch that failed stays for the next
 * dispatch, marked failed.
 */
public class StatsDatabase extends SQLiteOpenHelper {

	private static final String DB_NAME = "cdo_stats.db";
	private static final int DB_VERSION = 1;
	private static final String TABLE = "stat_events";

	private static StatsDatabase instance;

	public static synchronized StatsDatabase getInstance(Context context) {
		Context appContext = context.getApplicationContext();
		if (instance == null || instance.context != appContext) {
			instance = new StatsDatabase(appContext);
		}
		return instance;
	}

	private final Context context;

	private StatsDatabase(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, event TEXT NOT NULL, "
				+ "timestamp INTEGER NOT NULL, ad_unit_id TEXT, installation_id TEXT, status INTEGER NOT NULL DEFAULT 0)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** The new row's id, or -1 when it could not be stored. */
	public synchronized long insert(StatEvent event) {
		ContentValues values = new ContentValues();
		values.put("event", event.getEvent());
		values.put("timestamp", event.getTimestamp());
		values.put("ad_unit_id", event.getAdUnitId());
		values.put("installation_id", event.getInstallationId());
		values.put("status", StatBatch.DispatchStatus.STATUS_PENDING.ordinal());
		try {
			return getWritableDatabase().insert(TABLE, null, values);
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
	}

	/** The oldest unsent events, at most rowLimit of them and about maxBytes in memory. */
	public synchronized StatBatch getPendingBatch(long maxBytes, int rowLimit) {
		StatBatch batch = new StatBatch();
		long bytes = 0;
		try (Cursor cursor = getReadableDatabase().query(TABLE,
				new String[]{"_id", "event", "timestamp", "ad_unit_id", "installation_id"},
				"status != ?", new String[]{String.valueOf(StatBatch.DispatchStatus.STATUS_SUCCESS.ordinal())},
				null, null, "_id", String.valueOf(Math.max(rowLimit, 0)))) {
			while (cursor.moveToNext()) {
				StatEvent event = new StatEvent(cursor.getLong(0), cursor.getString(1), cursor.getLong(2),
						cursor.getString(3), cursor.getString(4));
				bytes += event.sizeInBytes();
				if (bytes > maxBytes && !batch.isEmpty()) {
					break;
				}
				batch.add(event);
			}
		}
		return batch;
	}

	/** Deletes the rows of a sent batch, or marks the rows of a failed one. */
	public synchronized void updateStatus(StatBatch batch) {
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		try {
			for (StatEvent event : batch.getEvents()) {
				String[] id = {String.valueOf(event.getRowId())};
				if (batch.getStatus() == StatBatch.DispatchStatus.STATUS_SUCCESS) {
					db.delete(TABLE, "_id = ?", id);
				} else {
					ContentValues values = new ContentValues();
					values.put("status", batch.getStatus().ordinal());
					db.update(TABLE, values, "_id = ?", id);
				}
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	public synchronized int countPending() {
		try (Cursor cursor = getReadableDatabase().rawQuery("SELECT COUNT(*) FROM " + TABLE + " WHERE status != ?",
				new String[]{String.valueOf(StatBatch.DispatchStatus.STATUS_SUCCESS.ordinal())})) {
			return cursor.moveToFirst() ? cursor.getInt(0) : 0;
		}
	}
}
