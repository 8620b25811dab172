package com.calldorado.blocking.activity

private class BlockedListDialogCloseAction(
    private val setShowDialog: (Boolean) -> Unit
) : Function0<Unit> {
    /**
     * This only hides the dialog and changes no stored values.
     */
    override fun invoke() {
        setShowDialog(false)
    }
}
