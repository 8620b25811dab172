/*
 * Declares the Room database that holds the four blocking tables, one entity per table, and
 * exposes one DAO per table. Room generates the concrete subclass, so callers get DAOs from a
 * built instance instead of constructing them.
 */
package com.calldorado.blocking.db

import androidx.room.Database
import androidx.room.RoomDatabase

import com.calldorado.blocking.db.dao.BlockingBlacklistDao
import com.calldorado.blocking.db.dao.BlockingNumberStartingWithDao
import com.calldorado.blocking.db.dao.BlockingPrefixDao
import com.calldorado.blocking.db.dao.BlockingWhitelistDao
import com.calldorado.blocking.db.models.BlockingBlacklistModel
import com.calldorado.blocking.db.models.BlockingNumberStartingWithModel
import com.calldorado.blocking.db.models.BlockingPrefixModel
import com.calldorado.blocking.db.models.BlockingWhitelistModel

/**
 * Room checks the stored schema against this version, so changing any listed entity's columns
 * needs a higher version and a migration.
 */
@Database(
    entities = [BlockingBlacklistModel::class,
        BlockingNumberStartingWithModel::class,
        BlockingPrefixModel::class,
        BlockingWhitelistModel::class],
    version = 1,
    exportSchema = false)
internal abstract class CDODatabase : RoomDatabase() {

    abstract fun getBlockingBlacklistDao(): BlockingBlacklistDao

    abstract fun getBlockingNumberStartingWithDao(): BlockingNumberStartingWithDao

    abstract fun getBlockingPrefixDao(): BlockingPrefixDao

    abstract fun getBlockingWhitelistDao(): BlockingWhitelistDao
}
