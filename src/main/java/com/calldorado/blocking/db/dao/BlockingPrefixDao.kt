/*
 * Looks up and removes blocking_prefixes rows by exact prefix match. The lookup returns null when
 * no row has that prefix.
 */
package com.calldorado.blocking.db.dao

import androidx.room.Dao
import androidx.room.Query

import com.calldorado.blocking.db.models.BlockingPrefixModel

@Dao
internal interface BlockingPrefixDao : BaseDao<BlockingPrefixModel> {

    @Query("SELECT * FROM blocking_prefixes WHERE prefix = :prefix")
    fun getBlockedPrefixEntry(prefix: String): BlockingPrefixModel?

    @Query("DELETE FROM blocking_prefixes WHERE prefix = :prefix")
    fun delete(prefix: String)
}
