package com.calldorado.blocking.db.dao

import androidx.room.Dao
import androidx.room.Query

import com.calldorado.blocking.db.models.BlockingNumberStartingWithModel

@Dao
internal interface BlockingNumberStartingWithDao : BaseDao<BlockingNumberStartingWithModel> {

    @Query("SELECT * FROM blocking_number_starting_with")
    fun getBlockedNumberStartingWithList(): List<BlockingNumberStartingWithModel>

    /**
     * Compares number_starting_with by exact equality, not as a prefix. Every row with that value is
     * removed.
     */
    @Query("DELETE FROM blocking_number_starting_with WHERE number_starting_with = :number")
    fun delete(number: String)
}
