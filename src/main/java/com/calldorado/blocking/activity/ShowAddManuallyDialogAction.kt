/*
 * Opens the add-manually dialog; the boolean argument is ignored and true is always passed.
 */
package com.calldorado.blocking.activity

internal class ShowAddManuallyDialogAction(
    private val setShouldShowAddManuallyDialog: (Boolean) -> Unit
) : Function1<Boolean, Unit> {
    override fun invoke(it: Boolean) {
        setShouldShowAddManuallyDialog(true)
    }
}
