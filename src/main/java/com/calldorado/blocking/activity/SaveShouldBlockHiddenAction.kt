/*
 * Stores the given boolean under the "shouldBlockHidden" key through the view model's saveValue.
 */
package com.calldorado.blocking.activity

internal class SaveShouldBlockHiddenAction(
    private val viewModel: BlockingActivityViewModel
) : Function1<Boolean, Unit> {
    override fun invoke(it: Boolean) {
        viewModel.saveValue("shouldBlockHidden", it)
    }
}
