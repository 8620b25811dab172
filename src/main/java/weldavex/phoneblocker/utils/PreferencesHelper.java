/*
 * Thin typed wrapper over one private SharedPreferences file. By default that is the same
 * blacklist file SharedPreference uses, so keys written in either class share one namespace. Each
 * write commits synchronously on the calling thread.
 */
package weldavex.phoneblocker.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesHelper {
    private SharedPreferences settings;

    public PreferencesHelper(Context context){
        settings = context.getSharedPreferences("blacklist", Context.MODE_PRIVATE);
    }

    public PreferencesHelper(String name, Context context) {
        settings = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * True only when a String is stored; a missing key returns false. Per SharedPreferences, a key
     * holding another type throws ClassCastException.
     */
    public boolean isExist(String key){
        if(settings.getString(key, null) != null)
            return true;
        else
            return false;

    }

    public String getString(String key){
       return  settings.getString(key, null);
    }

    public void writeString(String key, String value){
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public boolean getBoolean(String key){
        return  settings.getBoolean(key, false);
    }

    public void writeBoolean(String key, boolean value){
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * Missing keys read as 0, false or null, so a stored default cannot be told apart from an
     * absent key.
     */
    public int getInt(String key) {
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
