package com.calldorado.android.blocking;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's block list, a table of BlockObjects in its own SQLite database. CallBlocker asks
 * isBlocked(prefix, number) for a ringing call; the blocking dialogs and the Calldorado facade add
 * and remove entries.
 */
public class BlockDbHandler extends SQLiteOpenHelper {

    private static final String DB_NAME = "cdo_block_list.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE = "blocked";

    public BlockDbHandler(Context context) {
        super(context.getApplicationContext() != null ? context.getApplicationContext() : context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (number TEXT NOT NULL, name TEXT NOT NULL, type INTEGER NOT NULL, note TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void insert(BlockObject blockObject) {
        ContentValues values = new ContentValues();
        values.put("number", blockObject.getNumber());
        values.put("name", blockObject.getName());
        values.put("type", blockObject.getType());
        values.put("note", blockObject.getNote());
        getWritableDatabase().insert(TABLE, null, values);
    }

    public void add(BlockObject blockObject) {
        insert(blockObject);
    }

    /** True when this very entry (number, name and type) is in the list. */
    public boolean contains(BlockObject blockObject) {
        Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"type"}, "number = ? AND name = ? AND type = ?",
                new String[]{blockObject.getNumber(), blockObject.getName(), String.valueOf(blockObject.getType())},
                null, null, null);
        try {
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    public boolean isBlocked(BlockObject blockObject) {
        return contains(blockObject);
    }

    /**
     * True when a call from the number (country prefix and the rest) is blocked: an exact entry,
     * or a prefix entry of the same country prefix that the rest starts with.
     */
    public boolean isBlocked(String prefix, String number) {
        if (number == null) {
            return false;
        }
        for (BlockObject entry : getBlockedNumbers()) {
            if (prefix != null && !prefix.equals(entry.getNumber())) {
                continue;
            }
            if (entry.getType() == BlockObject.TYPE_NUMBER && number.equals(entry.getName())) {
                return true;
            }
            if (entry.getType() == BlockObject.TYPE_PREFIX && number.startsWith(entry.getName())) {
                return true;
            }
        }
        return false;
    }

    public void delete(BlockObject blockObject) {
        getWritableDatabase().delete(TABLE, "number = ? AND name = ? AND type = ?",
                new String[]{blockObject.getNumber(), blockObject.getName(), String.valueOf(blockObject.getType())});
    }

    public List<BlockObject> getBlockedNumbers() {
        List<BlockObject> list = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"number", "name", "type", "note"},
                null, null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                list.add(new BlockObject(cursor.getString(0), cursor.getString(1), cursor.getInt(2), cursor.getString(3)));
            }
        } finally {
            cursor.close();
        }
        return list;
    }
}
