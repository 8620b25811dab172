/*
 * Accepts a boolean and does nothing, usable wherever a (Boolean) -> Unit handler is required.
 */
package com.calldorado.blocking.activity

internal object RowElementNoOpAction : Function1<Boolean, Unit> {
    override fun invoke(it: Boolean) {

    }
}
