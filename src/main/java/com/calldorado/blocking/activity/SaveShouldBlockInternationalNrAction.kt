/*
 * Stores the given boolean under the "shouldBlockInternationalNr" key through the view model's
 * saveValue.
 */
package com.calldorado.blocking.activity

internal class SaveShouldBlockInternationalNrAction(
    private val viewModel: BlockingActivityViewModel
) : Function1<Boolean, Unit> {
    override fun invoke(it: Boolean) {
        viewModel.saveValue("shouldBlockInternationalNr", it)
    }
}
