/*
 * Passes every call straight to the repository and adds no logic of its own. The three settings
 * are copied from the repository when the ViewModel is created, so later saveValue calls do not
 * change them.
 */
package com.calldorado.blocking.activity

import androidx.lifecycle.ViewModel

import com.calldorado.blocking.utils.ModifyDBOperations

internal class BlockingActivityViewModel(
    private val repository: BlockingActivityRepository
) : ViewModel() {
    val shouldBlockHiddenNumbers: Boolean = repository.shouldBlockHiddenNumbers
    val shouldBlockInternationalNumbers: Boolean = repository.shouldBlockInternationalNumbers
    val blockType: String = repository.blockType

    fun saveValue(key: String, value: Boolean) = repository.saveValue(key, value)
    fun saveValue(key: String, value: String) = repository.saveValue(key, value)
    fun getBlockList(resultList: (ArrayList<String>) -> Unit) =
        repository.getBlockList(resultList = resultList)

    fun addOrDeleteBlockedNumberOrPrefix(
        prefix: String,
        number: String,
        modifyDBOperations: ModifyDBOperations
    ) = repository
        .addOrDeleteBlockedNumberOrPrefix(prefix, number, modifyDBOperations)
}
