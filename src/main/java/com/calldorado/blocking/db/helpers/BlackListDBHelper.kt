/*
 * Runs blacklist reads and writes off the caller's thread, using a BlockingBlacklistDao passed
 * into each call. Writes share a one-lane IO dispatcher, so inserts and deletes never overlap.
 * Reading all entries hands back strings through a callback. The membership check suspends, splits
 * the full number into country code and national number, and queries with those parts.
 */
package com.calldorado.blocking.db.helpers

import android.content.Context

import com.calldorado.blocking.db.dao.BlockingBlacklistDao
import com.calldorado.blocking.db.models.BlockingBlacklistModel
import com.calldorado.blocking.utils.ModifyDBOperations
import com.calldorado.blocking.utils.Utils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal object BlackListDBHelper {

    /**
     * With a parallelism of one, at most one write block runs at a time on the shared IO pool.
     */
    private val writeDispatcher = Dispatchers.IO.limitedParallelism(1)

    /**
     * Returns before the database work runs, on a scope that nothing here cancels or awaits;
     * successive calls run in call order. Operations other than INSERT and DELETE do nothing.
     */
    fun modifyBlackListDB(
        blockingBlacklistDao: BlockingBlacklistDao,
        prefix: String,
        baseNumber: String,
        name : String? = null,
        modifyDBOperations: ModifyDBOperations
    ) {
        CoroutineScope(writeDispatcher).launch {
            when (modifyDBOperations) {
                ModifyDBOperations.INSERT -> {
                    // Checking before inserting keeps a second row for the same prefix and number
                    // out of the table. The one-lane dispatcher stops another write from running
                    // between the check and the insert.
                    val temp = blockingBlacklistDao.getBlackListEntry(prefix = prefix, number = baseNumber)

                    if (temp == null) {
                        blockingBlacklistDao.insert(
                            BlockingBlacklistModel(
                                blockPrefix = prefix,
                                blockPhoneNumber = baseNumber,
                                contactName = name
                            )
                        )
                    }
                }
                ModifyDBOperations.DELETE -> {
                    blockingBlacklistDao.delete(prefix = prefix, number = baseNumber)
                }
                else -> {}
            }
        }
    }

    /**
     * Functional Description:
     *         Pass in [resultListCallback] to receive the blacklist
     *         from the database
     */
    fun getBlacklistEntries(
        blockingBlacklistDao: BlockingBlacklistDao,
        resultListCallback: (ArrayList<String>) -> Unit
    ) {
        // Uses the plain IO dispatcher, so this read is not serialized with queued writes.
        CoroutineScope(Dispatchers.IO).launch {
            val tempList = ArrayList<String>().apply {
                // Each string is the model's toString() text, so its format follows that method.
                blockingBlacklistDao.getAllBlackListEntries().forEach { model ->
                    add(model.toString())
                }
            }
            // The callback is invoked on an IO worker thread, not on the caller's thread.
            resultListCallback(tempList)
        }
    }

    /**
     * Functional Description:
     *         If a number is in the Blacklist database
     *         returns true
     */
    suspend fun isNumberInTheBlacklist(
        context: Context,
        blockingBlacklistDao: BlockingBlacklistDao,
        fullNumber: String
    ): Boolean {
        return withContext(Dispatchers.IO) {
            // If Utils cannot parse the number, it yields null, and the method answers false
            // without querying.
            val phoneNumberProto = Utils.getPhoneNumberProto(
                context = context,
                fullNumber = fullNumber
            ) ?: return@withContext false

            // For example, country code 45 and national number 12345678 look up prefix "45" and
            // number "12345678". Stored rows must use the same digits-only form to match.
            blockingBlacklistDao.getBlackListEntry(
                prefix = phoneNumberProto.countryCode.toString(),
                number = phoneNumberProto.nationalNumber.toString()
            ) != null
        }
    }

}
