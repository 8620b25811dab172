package com.calldorado.blocking

import android.app.Application
import com.calldorado.blocking.utils.PreferencesManager
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CalldoradoBlockingTest {

    private val app: Application = RuntimeEnvironment.getApplication()

    @Test
    fun initSplitsAndStoresNumbersAsTheAppDoes() {
        BlockingTestSupport.start(app)

        val split = CalldoradoBlocking.getSplitNumber("+4512345678")
        assertArrayEquals(arrayOf("12345678", "45"), split)
        CalldoradoBlocking.addBlackListEntry(split[1], split[0], "Spam")

        assertTrue(BlockingTestSupport.waitFor { BlockingTestSupport.blacklist() == listOf("45;12345678;Spam") })
    }

    @Test
    fun activateCallBlockingWithTheScreeningRoleSavesTheMode() {
        BlockingTestSupport.start(app)

        CalldoradoBlocking.activateCallBlocking(BlockingState.WHITELIST_BLOCKING, null, null)

        assertEquals("WHITELIST_BLOCKING", PreferencesManager(app).getValue("blockingState", "DISABLED"))
    }
}
