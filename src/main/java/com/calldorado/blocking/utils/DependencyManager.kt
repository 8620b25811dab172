/*
 * Creates, once per instance, the preferences manager and the Room database, then takes every DAO
 * from that one database when the class is constructed.
 */
package com.calldorado.blocking.utils

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import com.calldorado.blocking.db.CDODatabase

internal class DependencyManager(val context: Context) {


    val mPreferencesManager = PreferencesManager(this.context)

    /**
     * With destructive fallback, a schema version change that has no migration drops and recreates
     * the tables, losing stored lists.
     */
    private val dataBase = Room
        .databaseBuilder(
            context,
            CDODatabase::class.java, "UiDatabase"
        )
        .fallbackToDestructiveMigration()
        .enableMultiInstanceInvalidation()
        .setJournalMode(RoomDatabase.JournalMode.AUTOMATIC)
        .build()

    val mBlockingBlacklistDao = dataBase.getBlockingBlacklistDao()
    val mBlockingPrefixDao = dataBase.getBlockingPrefixDao()
    val mBlockingNumberStartingWithDao = dataBase.getBlockingNumberStartingWithDao()
    val mBlockingWhitelistDao = dataBase.getBlockingWhitelistDao()

}
