/*
 * Backs the blocking screen by reading three blocking settings from preferences when it is
 * created, writing settings back through the same preferences manager, and routing blocklist reads
 * and edits to the prefix and blacklist database helpers. addOrDeleteBlockedNumberOrPrefix chooses
 * the table: a blank number with a non-blank prefix goes to the prefix list, and any other input
 * goes to the blacklist.
 */
package com.calldorado.blocking.activity

import android.content.Context

import com.calldorado.blocking.db.dao.BlockingBlacklistDao
import com.calldorado.blocking.db.dao.BlockingPrefixDao
import com.calldorado.blocking.db.helpers.BlackListDBHelper
import com.calldorado.blocking.db.helpers.PrefixBlockDBHelper
import com.calldorado.blocking.utils.ModifyDBOperations
import com.calldorado.blocking.utils.PreferencesManager
import com.calldorado.blocking.utils.Utils

internal class BlockingActivityRepository(
    private val mContext: Context,
    private val mPreferencesManager: PreferencesManager,
    private val mBlockingPrefixDao: BlockingPrefixDao,
    private val mBlockingBlacklistDao: BlockingBlacklistDao
) {
    /**
     * These three values are read only once, at construction; saveValue writes to preferences but
     * never reassigns them, so they keep the old value until a new repository is built.
     */
    var shouldBlockHiddenNumbers: Boolean =
        mPreferencesManager.getValue("shouldBlockHidden", false)
    var shouldBlockInternationalNumbers: Boolean =
        mPreferencesManager.getValue("shouldBlockInternationalNr", false)
    var blockType: String =
        mPreferencesManager.getValue("blockType", "HANGUP")

    fun saveValue(key: String, value: Boolean) =
        mPreferencesManager.saveValue(key, value)

    fun saveValue(key: String, value: String) =
        mPreferencesManager.saveValue(key, value)

    /**
     * The entries are not returned here; they reach the caller through the callback, and
     * BlackListDBHelper decides when it runs.
     */
    fun getBlockList(resultList: (ArrayList<String>) -> Unit) =
        BlackListDBHelper.getBlacklistEntries(
            blockingBlacklistDao = mBlockingBlacklistDao,
            resultListCallback = resultList
        )

    fun addOrDeleteBlockedNumberOrPrefix(
        prefix: String,
        number: String,
        modifyDBOperations: ModifyDBOperations
    ) {
        // For example, prefix "44" with number "" edits the prefix list, while prefix "44" with
        // number "123" edits the blacklist with prefix "44".
        if (number.isBlank() && prefix.isNotBlank()) {
            PrefixBlockDBHelper.modifyPrefixListDB(
                blockingPrefixDao = mBlockingPrefixDao,
                prefix = prefix,
                modifyDBOperations = modifyDBOperations
            )
        } else {
            // Without a prefix, fall back to the number's country code when it can be parsed
            val countryCode = if (prefix.isNotBlank()) {
                prefix
            } else {
                // If the number parses with country code 1, the entry is stored with prefix "1";
                // if parsing yields null, the still-blank prefix is used.
                Utils.getPhoneNumberProto(mContext, number)?.countryCode?.toString() ?: prefix
            }

            BlackListDBHelper.modifyBlackListDB(
                blockingBlacklistDao = mBlockingBlacklistDao,
                prefix = countryCode,
                baseNumber = number,
                modifyDBOperations = modifyDBOperations
            )
        }
    }
}
