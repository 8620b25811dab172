/*
 * Stores typed values in one app-private SharedPreferences file, keyed by enum constants grouped
 * by value type. Nullable ints, longs and booleans are kept as a reserved minimum value that reads
 * back as null, and booleans are kept as ints. Every write goes through apply, so it changes
 * memory at once and reaches disk asynchronously. allKeys feeds clearPreference, which removes the
 * listed keys in one edit.
 */
package com.elnezo.cuebiqsdk.sdk2

import android.content.Context
import android.content.SharedPreferences

internal class ElnezoPreference private constructor(private val sharedPreferences: SharedPreferences) {

    companion object {

        @JvmStatic
        fun fromContext(context: Context): ElnezoPreference {
            // The file name is fixed, so every instance reads and writes the same store.
            val name = "elnezo_preference"

            val sharedPreferences =
                context.getSharedPreferences(name, Context.MODE_PRIVATE)

            return ElnezoPreference(sharedPreferences)
        }

        /**
         * Builds a new list on each access holding all eleven constants of the four key enums. It
         * is the default for clearPreference, so a key constant added to an enum but not here
         * survives a full clear.
         */
        val allKeys: ArrayList<AsKey>
            get() {
                val list = ArrayList<AsKey>()
                list.add(KeysInt.FLUSH_COUNTER)
                list.add(KeysInt.COUNTER_NEXT_FLUSH)
                list.add(KeysLong.COVERAGE_RETRY)
                list.add(KeysBool.GAID_DISABLE)
                list.add(KeysString.COVERAGE)
                list.add(KeysString.INFORMATION_LIST)
                list.add(KeysString.PACKAGE_NAME)
                list.add(KeysString.APP_KEY)
                list.add(KeysString.GAID)
                list.add(KeysString.APP_VERSION)
                list.add(KeysString.SETTINGS)
                return list
            }
    }

    interface AsKey {
        fun getName(): String
    }

    enum class KeysBool : AsKey {
        GAID_DISABLE;

        override fun getName(): String {
            return name
        }
    }

    enum class KeysInt : AsKey {
        FLUSH_COUNTER, COUNTER_NEXT_FLUSH;

        override fun getName(): String {
            return name
        }
    }

    enum class KeysLong : AsKey {
        COVERAGE_RETRY;

        override fun getName(): String {
            return name
        }
    }

    enum class KeysString : AsKey {
        COVERAGE, INFORMATION_LIST, PACKAGE_NAME, APP_KEY, GAID, APP_VERSION, SETTINGS;

        override fun getName(): String {
            return name
        }
    }

    fun clearKey(key: AsKey) {
        sharedPreferences.edit().remove(key.getName()).apply()
    }

    /**
     * Queues every removal on one editor and applies them together as a single asynchronous edit.
     */
    fun clearPreference(list: ArrayList<AsKey> = allKeys) {
        sharedPreferences.edit().apply {
            list.forEach {
                remove(it.getName())
            }
        }.apply()
    }

    fun retrieveBoolean(key: KeysBool): Boolean? {
        // Booleans are stored as ints: the Int.MIN_VALUE marker or a missing key reads as null, 0
        // reads as false, and any other value, such as 1, reads as true.
        val value = sharedPreferences.getInt(key.name, Integer.MIN_VALUE)

        return when (value) {
            Integer.MIN_VALUE -> null
            0 -> false
            else -> true
        }
    }

    fun retrieveInteger(key: KeysInt): Int? {
        // Int.MIN_VALUE is reserved as the null marker, so saving that exact number reads back as
        // null.
        val value = sharedPreferences.getInt(key.name, Integer.MIN_VALUE)

        return when (value) {
            Integer.MIN_VALUE -> null
            else -> value
        }
    }

    fun retrieveLong(key: KeysLong): Long? {
        // Long.MIN_VALUE plays the same null-marker role for longs.
        val value = sharedPreferences.getLong(key.name, java.lang.Long.MIN_VALUE)

        return when (value) {
            java.lang.Long.MIN_VALUE -> null
            else -> value
        }
    }

    fun retrieveString(key: KeysString): String? {
        return sharedPreferences.getString(key.name, null)
    }

    fun saveBoolean(key: KeysBool, value: Boolean?) {
        when (value) {
            null -> {
                // A null is stored as the marker rather than removing the key, and retrieveBoolean
                // then reports it as null.
                sharedPreferences.edit().putInt(key.name, Integer.MIN_VALUE)
                    .apply()
            }
            false -> {
                sharedPreferences.edit().putInt(key.name, 0).apply()
            }
            true -> {
                sharedPreferences.edit().putInt(key.name, 1).apply()
            }
        }
    }

    fun saveInteger(key: KeysInt, value: Int?) {
        when (value) {
            null -> {
                sharedPreferences.edit().putInt(key.name, Integer.MIN_VALUE)
                    .apply()
            }
            else -> {
                sharedPreferences.edit().putInt(key.name, value).apply()
            }
        }
    }

    fun saveLong(key: KeysLong, value: Long?) {
        when (value) {
            null -> {
                sharedPreferences.edit().putLong(key.name, java.lang.Long.MIN_VALUE)
                    .apply()
            }
            else -> {
                sharedPreferences.edit().putLong(key.name, value).apply()
            }
        }
    }

    fun saveString(key: KeysString, value: String?) {
        // Unlike the other save methods, a null string is passed straight to putString, which
        // removes the key, so retrieveString returns null.
        sharedPreferences.edit().putString(key.name, value).apply()
    }
}
