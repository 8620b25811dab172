package com.calldorado.blocking.activity

import android.app.Application
import android.content.Context
import android.media.AudioManager
import android.os.Looper
import android.view.View
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.calldorado.Calldorado
import com.calldorado.blocking.BlockingState
import com.calldorado.blocking.BlockingTestSupport
import com.calldorado.blocking.CalldoradoBlocking
import com.calldorado.blocking.CalldoradoBlockingHandler
import com.calldorado.blocking.R
import com.calldorado.ui.settings.SettingsActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The SDK's blocking screen, opened from the SDK settings screen's blocking row once the host app
 * has handed blocking to the SDK (Calldorado.activateCallBlocking), and used through its composed
 * rows and dialogs.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BlockingScreenTest {

    @get:Rule
    val compose = createEmptyComposeRule()

    private val app: Application = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        BlockingTestSupport.start(app)
        CalldoradoBlocking.activateCallBlocking(BlockingState.BLACKLIST_BLOCKING, null, null)
    }

    @Test
    fun settingsRowOpensTheScreenThatBlocksAndUnblocksNumbersAndPrefixes() {
        assertEquals(View.GONE, blockingRow(openSettings()).visibility)
        Calldorado.activateCallBlocking(app, true, null)
        openScreen()

        addManually("45", "12345678", R.string.cdo_blocking_insert)
        // A country code with no number blocks the whole country.
        addManually("44", "", R.string.cdo_blocking_insert)
        assertTrue(BlockingTestSupport.waitFor { BlockingTestSupport.blacklist() == listOf("45;12345678;null") && prefixBlocked("44") })
        click(R.string.cdo_blocking_blocked_list)
        compose.waitUntil(5000) { shown("+45 12345678") }
        click(R.string.cdo_blocking_close)

        addManually("45", "12345678", R.string.cdo_blocking_delete)
        addManually("44", "", R.string.cdo_blocking_delete)
        assertTrue(BlockingTestSupport.waitFor { BlockingTestSupport.blacklist().isEmpty() && !prefixBlocked("44") })
        click(R.string.cdo_blocking_blocked_list)
        compose.waitUntil(5000) { shown(app.getString(R.string.cdo_blocking_blocked_list_empty)) }
    }

    @Test
    fun switchesChangeWhatTheCallBlockerDoes() {
        Calldorado.activateCallBlocking(app, true, null)
        openScreen()
        assertFalse(blocks(null))
        assertFalse(blocks("+447700900123"))

        click(R.string.cdo_blocking_hidden_numbers)
        click(R.string.cdo_blocking_international_numbers)
        click(R.string.cdo_blocking_block_type)
        compose.onNodeWithText(app.getString(R.string.cdo_blocking_block_type_mute)).assertExists()

        assertTrue(blocks(null))
        assertTrue(blocks("+447700900123"))
        assertFalse(blocks("+4587654321"))
        // A blocked call is now muted, not hung up.
        val manager = CalldoradoBlocking.mDependencyManager
        var hungUp = false
        CalldoradoBlockingHandler.applyCdoBlocking(app, manager.mPreferencesManager) { hungUp = true }
        assertFalse(hungUp)
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, (app.getSystemService(Context.AUDIO_SERVICE) as AudioManager).ringerMode)
    }

    private fun openSettings(): SettingsActivity = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()

    private fun blockingRow(settings: SettingsActivity): View = settings.findViewById(com.calldorado.android.R.id.blocking)

    /** Taps the settings screen's blocking row and opens what it starts. */
    private fun openScreen() {
        val settings = openSettings()
        assertEquals(View.VISIBLE, blockingRow(settings).visibility)
        blockingRow(settings).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val started = shadowOf(settings).nextStartedActivity
        assertEquals(CDODefaultBlockingActivity::class.java.name, started.component?.className)
        Robolectric.buildActivity(CDODefaultBlockingActivity::class.java, started).setup()
    }

    private fun addManually(prefix: String, number: String, button: Int) {
        click(R.string.cdo_blocking_add_manually)
        if (prefix.isNotEmpty()) compose.onNodeWithText(app.getString(R.string.cdo_blocking_prefix)).performTextInput(prefix)
        if (number.isNotEmpty()) compose.onNodeWithText(app.getString(R.string.cdo_blocking_number)).performTextInput(number)
        click(button)
    }

    private fun click(text: Int) {
        compose.onNodeWithText(app.getString(text)).performClick()
        compose.waitForIdle()
    }

    private fun shown(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    private fun prefixBlocked(prefix: String) =
        BlockingTestSupport.io { CalldoradoBlocking.mDependencyManager.mBlockingPrefixDao.getBlockedPrefixEntry(prefix) } != null

    /** What the call blocker decides for an incoming call from number (null: hidden). */
    private fun blocks(number: String?): Boolean = runBlocking {
        val m = CalldoradoBlocking.mDependencyManager
        CalldoradoBlockingHandler.isNumberBlocked(app, m.mPreferencesManager, m.mBlockingBlacklistDao, m.mBlockingWhitelistDao,
            m.mBlockingPrefixDao, m.mBlockingNumberStartingWithDao, number)
    }
}
