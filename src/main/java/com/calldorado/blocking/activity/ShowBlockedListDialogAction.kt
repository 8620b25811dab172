/*
 * Opens the blocked-list dialog; the boolean argument is ignored and true is always passed.
 */
package com.calldorado.blocking.activity

internal class ShowBlockedListDialogAction(
    private val setShouldShowBlockedListDialog: (Boolean) -> Unit
) : Function1<Boolean, Unit> {
    override fun invoke(it: Boolean) {
        setShouldShowBlockedListDialog(true)
    }
}
