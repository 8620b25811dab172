/*
 * Hides the blocked-list dialog by passing false to the held setter.
 */
package com.calldorado.blocking.activity

internal class BlockedListDialogCloseAction(
    private val setShowDialog: (Boolean) -> Unit
) : Function0<Unit> {
    override fun invoke() {
        setShowDialog(false)
    }
}
