package com.calldorado.blocking.activity

import android.app.Application
import androidx.compose.runtime.mutableStateOf
import com.calldorado.blocking.BlockingTestSupport
import com.calldorado.blocking.CalldoradoBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The blocking screen's add-manually dialog, driven through its actions as its buttons call them,
 * on the view model the activity builds.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BlockingScreenTest {

    private val app: Application = RuntimeEnvironment.getApplication()

    @Test
    fun addManuallyDialogBlocksAndUnblocksNumbersAndPrefixes() {
        BlockingTestSupport.start(app)
        val manager = CalldoradoBlocking.mDependencyManager
        val viewModel = BlockingActivityViewModel(
            BlockingActivityRepository(app, manager.mPreferencesManager, manager.mBlockingPrefixDao, manager.mBlockingBlacklistDao)
        )
        var dialogShown = true
        val prefix = mutableStateOf("")
        val number = mutableStateOf("")
        val insert = AddManuallyDialogInsertAction(viewModel, { dialogShown = it }, prefix, number)
        val delete = AddManuallyDialogDeleteAction(viewModel, { dialogShown = it }, prefix, number)

        AddManuallyDialogPrefixChange(prefix)("45")
        AddManuallyDialogNumberChange(number)("12345678")
        insert()
        assertFalse(dialogShown)
        assertEquals("", number.value)
        assertTrue(BlockingTestSupport.waitFor { BlockingTestSupport.blacklist() == listOf("45;12345678;null") })

        // A prefix with no number blocks the whole country code.
        AddManuallyDialogPrefixChange(prefix)("44")
        insert()
        assertTrue(BlockingTestSupport.waitFor { BlockingTestSupport.io { manager.mBlockingPrefixDao.getBlockedPrefixEntry("44") } != null })

        AddManuallyDialogPrefixChange(prefix)("45")
        AddManuallyDialogNumberChange(number)("12345678")
        delete()
        AddManuallyDialogPrefixChange(prefix)("44")
        delete()
        assertTrue(BlockingTestSupport.waitFor {
            BlockingTestSupport.blacklist().isEmpty() && BlockingTestSupport.io { manager.mBlockingPrefixDao.getBlockedPrefixEntry("44") } == null
        })
    }
}
