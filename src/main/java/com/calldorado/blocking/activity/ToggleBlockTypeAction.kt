/*
 * Saves the opposite of the captured block type under "blockType" and ignores the boolean
 * argument. "HANGUP" saves "MUTE", while "MUTE" or any other string saves "HANGUP".
 */
package com.calldorado.blocking.activity

internal class ToggleBlockTypeAction(
    private val viewModel: BlockingActivityViewModel,
    private val blockType: String
) : Function1<Boolean, Unit> {
    override fun invoke(it: Boolean) {
        viewModel.saveValue(
            "blockType",
            if (blockType == "HANGUP") "MUTE" else "HANGUP"
        )
    }
}
