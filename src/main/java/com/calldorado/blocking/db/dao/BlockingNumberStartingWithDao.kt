package com.calldorado.blocking.db.dao

import androidx.room.Dao
import androidx.room.Query

import com.calldorado.blocking.db.models.BlockingNumberStartingWithModel

@Dao
internal interface BlockingNumberStartingWithDao : BaseDao<BlockingNumberStartingWithModel> {

    @Query("SELECT * FROM BlockingNumberStartingWithModel")
    fun getBlockedNumberStartingWithList(): List<BlockingNumberStartingWithModel>

    /**
     * Compares partOfNumber by exact equality, not as a prefix. Every row with that value is
     * removed.
     */
    @Query("DELETE FROM BlockingNumberStartingWithModel WHERE partOfNumber = :number")
    fun delete(number: String)
}
