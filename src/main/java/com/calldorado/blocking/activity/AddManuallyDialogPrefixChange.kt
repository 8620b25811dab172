/*
 * Copies each new prefix text into the held state, replacing its previous value entirely.
 */
package com.calldorado.blocking.activity

import androidx.compose.runtime.MutableState

internal class AddManuallyDialogPrefixChange(
    private val prefixTextState: MutableState<String>
) : Function1<String, Unit> {
    override fun invoke(it: String) {
        prefixTextState.value = it
    }
}
