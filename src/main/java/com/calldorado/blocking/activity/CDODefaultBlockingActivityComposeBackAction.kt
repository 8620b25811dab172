/*
 * Wraps a back-press callback as a no-argument function object and forwards each call unchanged.
 */
package com.calldorado.blocking.activity

internal class CDODefaultBlockingActivityComposeBackAction(
    private val onBackPressCallback: () -> Unit
) : Function0<Unit> {
    override fun invoke() {
        onBackPressCallback()
    }
}
