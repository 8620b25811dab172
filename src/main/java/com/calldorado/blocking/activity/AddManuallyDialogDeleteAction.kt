/*
 * Deletes the typed prefix and number through the view model's DELETE operation, then empties both
 * text fields and closes the dialog. It can be passed wherever a no-argument callback is expected.
 */
package com.calldorado.blocking.activity

import androidx.compose.runtime.MutableState
import com.calldorado.blocking.utils.ModifyDBOperations

internal class AddManuallyDialogDeleteAction(
    private val viewModel: BlockingActivityViewModel,
    private val setShowDialog: (Boolean) -> Unit,
    private val prefixTextState: MutableState<String>,
    private val numberTextState: MutableState<String>
) : Function0<Unit> {
    override fun invoke() {
        viewModel.addOrDeleteBlockedNumberOrPrefix(
            prefixTextState.value,
            numberTextState.value,
            ModifyDBOperations.DELETE
        )
        // Both fields are cleared only after the view model has read them, so the dialog reopens
        // with empty fields.
        prefixTextState.value = ""
        numberTextState.value = ""
        setShowDialog(false)
    }
}
