/*
 * Keeps the blocking whitelist table updated and answers whether a number is whitelisted. Inserts,
 * deletes and profile wipes are launched on one shared single-lane IO dispatcher, so writes never
 * overlap. The lookup parses the full number into country code and national number, then queries
 * by those plus profile.
 */
package com.calldorado.blocking.db.helpers

import android.content.Context
import com.calldorado.blocking.db.dao.BlockingWhitelistDao
import com.calldorado.blocking.db.models.BlockingWhitelistModel
import com.calldorado.blocking.utils.ModifyDBOperations
import com.calldorado.blocking.utils.Utils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal object WhiteListDBHelper {

    /**
     * With parallelism 1, only one write from this object runs at a time, so the existence check
     * and insert below cannot interleave with another write.
     */
    private val writeDispatcher = Dispatchers.IO.limitedParallelism(1)

    fun modifyWhiteListDB(
        blockingWhitelistDao: BlockingWhitelistDao,
        prefix: String,
        baseNumber: String,
        profile: Int,
        name: String? = null,
        modifyDBOperations: ModifyDBOperations
    ) {
        // Fire-and-forget: each call starts its own scope and returns before the query runs, so
        // callers cannot await the write or see its failure. Writes run in call order.
        CoroutineScope(writeDispatcher).launch {
            when (modifyDBOperations) {
                ModifyDBOperations.INSERT -> {
                    // Skips the insert when a row with this prefix, number and profile already
                    // exists, so inserting twice leaves one row.
                    if (blockingWhitelistDao.getWhiteListEntry(prefix, baseNumber, profile) == null) {
                        val blockingWhitelistModel = BlockingWhitelistModel(
                            prefix,
                            baseNumber,
                            profile,
                            name
                        )
                        blockingWhitelistDao.insert(blockingWhitelistModel)
                    }
                }

                ModifyDBOperations.DELETE -> {
                    blockingWhitelistDao.delete(prefix, baseNumber, profile)
                }

                else -> {
                    /* do nothing */
                }
            }
        }
    }

    fun deleteProfile(blockingWhitelistDao: BlockingWhitelistDao, profile: Int) {
        // Queued on the same dispatcher, so it runs after writes already launched here.
        CoroutineScope(writeDispatcher).launch {
            blockingWhitelistDao.deleteProfile(profile)
        }
    }

    suspend fun isNumberInTheWhitelist(
        context: Context,
        blockingWhitelistDao: BlockingWhitelistDao,
        fullNumber: String,
        profile: Int?
    ): Boolean {
        // Reads run on plain IO, not the write dispatcher, so a write launched just before may not
        // be visible yet.
        return withContext(Dispatchers.IO) {
            val number = Utils.getPhoneNumberProto(context, fullNumber)

            // A number that cannot be parsed counts as not whitelisted; otherwise the keys are
            // decimal strings, e.g. country code 45 and national number 12345678.
            if (number != null) {
                val blockNumberModel = blockingWhitelistDao.getWhiteListEntry(
                    number.countryCode.toString(),
                    number.nationalNumber.toString(),
                    profile
                )

                blockNumberModel != null
            } else {
                false
            }
        }
    }
}
