/*
 * Copies each new number text into the held state, replacing its previous value entirely.
 */
package com.calldorado.blocking.activity

import androidx.compose.runtime.MutableState

internal class AddManuallyDialogNumberChange(
    private val numberTextState: MutableState<String>
) : Function1<String, Unit> {
    override fun invoke(it: String) {
        numberTextState.value = it
    }
}
