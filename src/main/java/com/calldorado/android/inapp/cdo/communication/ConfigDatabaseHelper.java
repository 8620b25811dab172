/*
 * Keeps configuration key/value pairs with timestamps in a small SQLite database through one
 * process-wide helper. Callers first hand a batch to setPendingConfigs, which only stores the
 * list. updateConfigValues2 later writes that batch in one transaction, inserting new keys and
 * updating existing ones only when the incoming timestamp is larger, then empties the list.
 * getAllConfigs and getConfigValue read the stored rows back.
 */
package com.calldorado.android.inapp.cdo.communication;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.calldorado.android.DiagnosticLog;

import java.util.ArrayList;
import java.util.List;

public final class ConfigDatabaseHelper extends SQLiteOpenHelper
{

    private static ConfigDatabaseHelper instance;

    /**
     * Shared by all callers and replaced, not copied, by setPendingConfigs; updateConfigValues2
     * clears it, which also empties the list the caller passed in.
     */
    private static List<ConfigData> pendingConfigs = new ArrayList<>();

    /**
     * Only stores the reference and logs each value; nothing reaches the database until
     * updateConfigValues2 runs. A null list is accepted and later treated as nothing pending.
     */
    public static void setPendingConfigs(List<ConfigData> allConfigs)
    {
        pendingConfigs = allConfigs;

        if (allConfigs != null && !allConfigs.isEmpty())
        {
            int i = 0;
            for (ConfigData cdata : allConfigs)
            {
                DiagnosticLog.debug("InAppDatabaseHelper", "list item " + i + " = " + allConfigs.get(i).getValue());
                i++;
            }
        }
    }

    /**
     * Synchronized so concurrent first calls create only one helper; later calls ignore context
     * and return the existing instance.
     */
    public static synchronized ConfigDatabaseHelper getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new ConfigDatabaseHelper(context);
        }
        return instance;
    }

    private ConfigDatabaseHelper(Context context)
    {
        // Database file inapp_config at schema version 1.
        super(context, "inapp_config", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        DiagnosticLog.debug("InAppDatabaseHelper", "Creating new table!");
        // config_key is the primary key, so each key has at most one row.
        db.execSQL("CREATE TABLE tbl_config (config_key TEXT PRIMARY KEY, config_value TEXT, config_timestamp LONG )");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {

    }

    /**
     * Returns every stored row; priority and children are not stored, so they come back as 0 and
     * an empty list. Column indexes are looked up once, before the loop.
     */
    public ArrayList<ConfigData> getAllConfigs()
    {
        ArrayList<ConfigData> configList = new ArrayList<ConfigData>();

        String selectQuery = "SELECT * FROM tbl_config";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        final int idxcKey = cursor.getColumnIndex("config_key");
        final int idxcValue = cursor.getColumnIndex("config_value");
        final int idxcTimestamp = cursor.getColumnIndex("config_timestamp");

        if (cursor.moveToFirst())
        {
            do
            {
                String key, value;
                long timestamp;
                key = cursor.getString(idxcKey);
                value = cursor.getString(idxcValue);
                timestamp = cursor.getLong(idxcTimestamp);
                ConfigData cdata = new ConfigData(key, value);
                cdata.setTimestamp(timestamp);
                configList.add(cdata);
            }
            while (cursor.moveToNext());
        }
        cursor.close();

        return configList;
    }

    /**
     * Returns the stored value, or null when the key has no row or the query fails. String.valueOf
     * turns a null key into the text "null", which is then looked up like any other key.
     */
    public String getConfigValue(String key)
    {
        String result = "";
        String selectQuery = "SELECT config_value FROM tbl_config WHERE config_key = ?";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(key)});

        try
        {
            // Since config_key is unique, the count is 0 or 1, so this check tells a present key
            // from an absent one.
            if (cursor != null && cursor.getCount() == 1)
            {
                if (cursor.moveToFirst())
                {
                    result = cursor.getString(0);
                }
                return result;
            }
            else
            {
                return null;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }
        }
        return null;
    }

    public void updateConfigValues2()
    {
        DiagnosticLog.debug("InAppDatabaseHelper", "updateConfigValues()");
        // Nothing is written when no batch is pending or the batch is empty.
        if (pendingConfigs == null || pendingConfigs.isEmpty())
        {
            return;
        }

        SQLiteDatabase db = getWritableDatabase();
        // All rows of the batch commit together when endTransaction runs after
        // setTransactionSuccessful.
        db.beginTransaction();

        for (ConfigData cdata : pendingConfigs)
        {
            DiagnosticLog.debug("InAppDatabaseHelper", "updateConfigValues()    key = " + cdata.getKey() + ",     value = " + cdata.getValue());

            ContentValues values = new ContentValues();
            values.put("config_key", cdata.getKey());
            values.put("config_value", cdata.getValue());
            values.put("config_timestamp", cdata.getTimestamp());

            try
            {
                // With a stored timestamp of 100, an incoming 150 updates the row, while an
                // incoming 100 or 90 leaves it unchanged because the WHERE matches nothing.
                if (existsInDatabase(cdata, db))
                {
                    DiagnosticLog.debug("InAppDatabaseHelper", "updating db,    key  =" + cdata.getKey() + ",   value=" + cdata.getValue() + ",     ts=" + cdata.getTimestamp());

                    // Only overwrites rows older than the incoming value
                    db.execSQL("UPDATE tbl_config " + "SET config_value = ?, config_timestamp = ? " +
                            "WHERE config_key = ? AND config_timestamp < ?",
                            new Object[]{cdata.getValue(), cdata.getTimestamp(), cdata.getKey(), cdata.getTimestamp()});
                }
                else
                {
                    // insert reports a failure by returning -1 rather than throwing, and an
                    // exception from the UPDATE is caught, so one failed row does not stop the
                    // rest of the batch.
                    db.insert("tbl_config", null, values);
                }
            }
            catch (SQLException e)
            {
            }
        }

        // The pending list is cleared even when some rows failed, so those entries are not
        // retried.
        db.setTransactionSuccessful();
        pendingConfigs.clear();
        db.endTransaction();
        // Because the database is closed here, the next getReadableDatabase or getWritableDatabase
        // call opens it again.
        db.close();
    }

    /**
     * Returns true if a row with the key exists, and false when none does, when db is null or when
     * the query throws.
     */
    private static boolean existsInDatabase(ConfigData cdata, SQLiteDatabase db)
    {
        try
        {
            String key = cdata.getKey();
            String Query = "Select * from tbl_config where config_key=?";
            if (db != null)
            {
                Cursor cursor = db.rawQuery(Query, new String[]{String.valueOf(key)});
                DiagnosticLog.debug("InAppDatabaseHelper", "newer timestamp? " + (cdata.getTimestamp() > cursor.getColumnIndex("config_timestamp")));
                if (cursor != null && cursor.getCount() <= 0)
                {
                    cursor.close();
                    return false;
                }
                cursor.close();
                return true;
            }
            return false;
        }
        catch (Exception e)
        {
            return false;
        }
    }

}
