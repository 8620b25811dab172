/*
 * Reads and deletes blocking_whitelist rows keyed by prefix, number and profile together. It can
 * also clear a whole profile at once.
 */
package com.calldorado.blocking.db.dao

import androidx.room.Dao
import androidx.room.Query

import com.calldorado.blocking.db.models.BlockingWhitelistModel

@Dao
internal interface BlockingWhitelistDao : BaseDao<BlockingWhitelistModel> {

    @Query("SELECT * FROM blocking_whitelist WHERE prefix = :prefix AND number = :number AND profile = :blockProfile")
    fun getWhiteListEntry(prefix: String, number: String, blockProfile: Int?): BlockingWhitelistModel?

    @Query("DELETE FROM blocking_whitelist WHERE prefix = :prefix AND number = :number AND profile = :blockProfile")
    fun delete(prefix: String, number: String, blockProfile: Int?)

    /**
     * Deletes every whitelist row under this profile, whatever its prefix or number.
     */
    @Query("DELETE FROM blocking_whitelist WHERE profile = :profile")
    fun deleteProfile(profile: Int)

}
