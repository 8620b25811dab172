package com.calldorado.blocking.db.helpers

import android.content.Context
import com.calldorado.blocking.db.dao.BlockingNumberStartingWithDao
import com.calldorado.blocking.db.models.BlockingNumberStartingWithModel
import com.calldorado.blocking.utils.ModifyDBOperations
import com.calldorado.blocking.utils.Utils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Handles operations related to 'Blocked Starting With' DB table
 */
internal object NumberStartingWithBlockDBHelper {

    private val writeDispatcher = Dispatchers.IO.limitedParallelism(1)

    /**
     * Performs the correct operation on the parsed 'Blocked Starting With' based on the provided flag
     * @param blockingNumberStartingWithDao It's used as the type of the 'Blocked Starting With' DB
     * @param number The number to be used
     * @param modifyDBOperations Which operation to be performed on the provided 'Blocked Starting With' DB
     */
    fun modifyNumberStartingWithListDB(
        blockingNumberStartingWithDao: BlockingNumberStartingWithDao,
        number: String,
        modifyDBOperations: ModifyDBOperations
    ) {
        // Fire-and-forget, so the call returns before the row changes and a read made right after
        // may not see the change. Successive calls run in call order, one at a time.
        CoroutineScope(writeDispatcher).launch {
            when (modifyDBOperations) {
                ModifyDBOperations.CHECK -> {
                    //Nothing to modify for a check
                }
                ModifyDBOperations.DELETE -> {
                    blockingNumberStartingWithDao.delete(number)
                }
                ModifyDBOperations.INSERT -> {
                    val blockingNumberStartingWithModel =
                        BlockingNumberStartingWithModel(number)
                    blockingNumberStartingWithDao.insert(blockingNumberStartingWithModel)
                }
            }
        }
    }

    /**
     * Checks if the national part of the provided number starts with any of the 'Blocked Starting With' DB entries
     * @param context When parsing phone number we need to know the country in which to try to parse it
     * @param blockingNumberStartingWithDao It's used as the type of the 'Blocked Starting With' DB
     * @param fullNumber The number to be checked
     */
    suspend fun shouldBlockNumberStartingWith(
        context: Context,
        blockingNumberStartingWithDao: BlockingNumberStartingWithDao,
        fullNumber: String
    ): Boolean {
        // The parse and the table read run off the caller's thread, so this can only be called
        // from a coroutine.
        return withContext(Dispatchers.IO) {
            val phoneNumberProto = Utils.getPhoneNumberProto(context, fullNumber)
            var shouldBlockNumberStartingWith = false

            // A number that cannot be parsed gives false without reading the table.
            phoneNumberProto?.let { phoneNumberProto ->
                val numberStartingWithList =
                    blockingNumberStartingWithDao.getBlockedNumberStartingWithList()

                // Every entry is compared and the loop has no early exit, but one match is enough.
                // Only the start of the national part counts: national number 201234567 matches
                // entry "201" but not entry "1234".
                numberStartingWithList.forEach { blockingNumberStartingWithModel ->
                    blockingNumberStartingWithModel.blockNumberStartingWith?.let { numberStartingWith ->
                        if (
                            phoneNumberProto.nationalNumber.toString()
                                .startsWith(numberStartingWith)
                        ) {
                            shouldBlockNumberStartingWith = true
                        }
                    }
                }
            }
            shouldBlockNumberStartingWith
        }
    }

    /**
     * Returns all the non-null values stored in the 'Blocked Starting With' DB
     * @param blockingNumberStartingWithDao It's used as the type of the 'Blocked Starting With' DB
     * @param resultListCallback Returns a list as the 'Blocked Starting With' DB
     */
    fun getBlockedStartedWithEntries(
        blockingNumberStartingWithDao: BlockingNumberStartingWithDao,
        resultListCallback: (resultList: ArrayList<String>) -> Unit
    ) {
        // The callback runs on an IO thread rather than the main thread, so UI callers must switch
        // threads themselves.
        CoroutineScope(Dispatchers.IO).launch {
            val resultList =
                blockingNumberStartingWithDao.getBlockedNumberStartingWithList()
            val numberStartingWithList = ArrayList<String>()

            // Null entries are skipped. An empty table gives an empty list, and the callback still
            // fires.
            resultList.forEach { blockingNumberStartingWithModel ->
                blockingNumberStartingWithModel.blockNumberStartingWith?.let { numberStartingWith ->
                    numberStartingWithList.add(numberStartingWith)
                }
            }
            resultListCallback(numberStartingWithList)
        }
    }
}
