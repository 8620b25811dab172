/*
 * Wraps one SharedPreferences file with typed read and write methods. The constructor without a
 * name opens "blacklist", the same file SharedPreference uses, so both classes see the same keys.
 * Each write calls commit(), which writes synchronously before returning.
 */
package weldavex.new_design.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesHelper {

    private SharedPreferences settings;

    public PreferencesHelper(Context ctx) {
        settings = ctx.getSharedPreferences("blacklist", Context.MODE_PRIVATE);
    }

    public PreferencesHelper(String prefsName, Context ctx) {
        this.settings = ctx.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    /**
     * True only when a string is stored; a missing key yields the null default.
     */
    public boolean isExist(String key) {
        return settings.getString(key, null) != null;
    }

    public String getString(String key) {
        return settings.getString(key, null);
    }

    public void writeString(String key, String value) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public boolean getBoolean(String key) {
        // A missing key reads as false, so an unset key can't be told apart from a stored false.
        return settings.getBoolean(key, false);
    }

    public void writeBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public int getInt(String key) {
        // A missing key reads as 0, the same as a stored 0.
        return settings.getInt(key, 0);
    }

    public void writeInt(String key, int value) {
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public void removeValue(String key) {
        SharedPreferences.Editor editor = settings.edit();
        editor.remove(key);
        editor.commit();
    }


}
