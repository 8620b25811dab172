/*
 * Wraps the single SharedPreferences file named by PREF_FILE_NAME with typed saveValue and
 * getValue overloads, so the type of the argument picks the getter or setter.
 */
package com.calldorado.blocking.utils

import android.content.Context
import android.content.SharedPreferences

internal class PreferencesManager(val context: Context) {

    private var mSharedPreferences: SharedPreferences = this.context.getSharedPreferences(
        PREF_FILE_NAME, Context.MODE_PRIVATE
    )

    /**
     * Each save uses apply, which returns at once and writes to disk in the background; a read
     * right after still sees the new value.
     */
    fun saveValue (key: String, value: Boolean) = mSharedPreferences.edit().putBoolean(key, value).apply()
    fun saveValue (key: String, value: Int) = mSharedPreferences.edit().putInt(key, value).apply()
    fun saveValue (key: String, value: Float) = mSharedPreferences.edit().putFloat(key, value).apply()
    fun saveValue (key: String, value: Long) = mSharedPreferences.edit().putLong(key, value).apply()
    fun saveValue (key: String, value: String) = mSharedPreferences.edit().putString(key, value).apply()

    /**
     * Reading a key with a getter of a different type from the one it was saved with throws
     * ClassCastException.
     */
    fun getValue (key: String, defaultValue: Boolean) = mSharedPreferences.getBoolean(key, defaultValue)
    fun getValue (key: String, defaultValue: Int) = mSharedPreferences.getInt(key, defaultValue)
    fun getValue (key: String, defaultValue: Float) = mSharedPreferences.getFloat(key, defaultValue)
    fun getValue (key: String, defaultValue: Long) = mSharedPreferences.getLong(key, defaultValue)
    /**
     * The elvis falls back to defaultValue if getString returns null, so this overload always
     * returns a non-null String.
     */
    fun getValue (key: String, defaultValue: String) = mSharedPreferences.getString(key, defaultValue) ?: defaultValue

}
