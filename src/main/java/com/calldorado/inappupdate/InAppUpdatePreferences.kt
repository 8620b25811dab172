/*
 * Keeps one timestamp in a private preferences file under a fixed key, next to the current
 * wall-clock time in milliseconds to compare it with.
 */
package com.calldorado.inappupdate

import android.content.Context
import android.content.SharedPreferences

class InAppUpdatePreferences(context: Context) {

    private val sharedPreferences: SharedPreferences =
        context.getSharedPreferences(IN_APP_UPDATE_PREFERENCES, Context.MODE_PRIVATE)

    /**
     * Reads 0 until something is saved; apply() makes the new value visible to reads at once but
     * writes it to disk in the background.
     */
    var lastDisplayed: Long
        get() = sharedPreferences.getLong(LAST_DISPLAYED, 0L)
        set(timestamp) = sharedPreferences.edit().putLong(LAST_DISPLAYED, timestamp).apply()

    val currentTimestamp: Long
        get() = System.currentTimeMillis()

    companion object {
        const val IN_APP_UPDATE_PREFERENCES = "IN_APP_UPDATE_PREFERENCES"
        const val LAST_DISPLAYED = "LAST_DISPLAYED"
    }
}
