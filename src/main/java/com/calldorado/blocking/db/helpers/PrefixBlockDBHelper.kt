package com.calldorado.blocking.db.helpers

import android.content.Context
import com.calldorado.blocking.db.dao.BlockingPrefixDao
import com.calldorado.blocking.db.models.BlockingPrefixModel
import com.calldorado.blocking.utils.ModifyDBOperations
import com.calldorado.blocking.utils.Utils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Handles operations related to Prefix table
 */
internal object PrefixBlockDBHelper {

    private val writeDispatcher = Dispatchers.IO.limitedParallelism(1)

    /**
     * Performs the correct operation on provided 'Prefix' DB based on the provided flag
     * @param blockingPrefixDao It's used as the type of the 'Prefix' DB
     * @param prefix The prefix to be used
     * @param modifyDBOperations Which operation to be performed on the provided 'Prefix' DB
     */
    fun modifyPrefixListDB(
        blockingPrefixDao: BlockingPrefixDao,
        prefix: String,
        modifyDBOperations: ModifyDBOperations
    ) {
        // Fire-and-forget, so the call returns before the write happens; successive calls run in
        // call order, one at a time.
        CoroutineScope(writeDispatcher).launch {
            when (modifyDBOperations) {
                ModifyDBOperations.CHECK -> {
                    //Nothing to modify for a check
                }

                ModifyDBOperations.DELETE -> {
                    blockingPrefixDao.delete(prefix)
                }
                ModifyDBOperations.INSERT -> {
                    val blockingPrefixModel =
                        BlockingPrefixModel(prefix)
                    blockingPrefixDao.insert(blockingPrefixModel)
                }
            }
        }
    }

    /**
     * Checks if the country code of the provided number is in the 'Prefix' DB
     * @param context When parsing phone number we need to know the country in which to try to parse it
     * @param blockingPrefixDao It's used as the type of the 'Prefix' DB
     * @param fullNumber The number to be checked
     */
    suspend fun isPrefixInTheBlockedPrefixList(
        context: Context,
        blockingPrefixDao: BlockingPrefixDao,
        fullNumber: String
    ): Boolean {
        return withContext(Dispatchers.IO) {
            // A number that cannot be parsed is never treated as blocked.
            val phoneNumberProto = Utils.getPhoneNumberProto(context, fullNumber)
                ?: return@withContext false
            // The lookup key is the country code alone, such as "44" for a +44 number. The
            // national part plays no role.
            val blockingPrefixModel =
                blockingPrefixDao.getBlockedPrefixEntry(
                    phoneNumberProto.countryCode.toString()
                )
            // The number is blocked exactly when the lookup returns a row.
            blockingPrefixModel != null
        }
    }
}
