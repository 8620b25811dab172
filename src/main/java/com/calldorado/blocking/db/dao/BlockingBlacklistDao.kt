/*
 * Reads and deletes blocking_blacklist rows, where an entry is identified by its prefix and number
 * together.
 */
package com.calldorado.blocking.db.dao

import androidx.room.Dao
import androidx.room.Query

import com.calldorado.blocking.db.models.BlockingBlacklistModel

@Dao
internal interface BlockingBlacklistDao : BaseDao<BlockingBlacklistModel> {

    @Query("SELECT * FROM blocking_blacklist WHERE prefix = :prefix AND number = :number")
    fun getBlackListEntry(prefix: String, number: String): BlockingBlacklistModel?

    @Query("SELECT * FROM blocking_blacklist")
    fun getAllBlackListEntries(): List<BlockingBlacklistModel>

    /**
     * Removes every row that matches both values. A pair with no matching row deletes nothing and
     * raises no error.
     */
    @Query("DELETE FROM blocking_blacklist WHERE prefix = :prefix AND number = :number")
    fun delete(prefix: String, number: String)
}
