package com.calldorado.blocking.services

import android.app.Application
import android.content.ContentValues
import com.calldorado.blocking.BlockingTestSupport
import com.calldorado.blocking.CalldoradoBlocking
import com.calldorado.blocking.db.helpers.OldCdoBlockBlacklistDbHelper
import com.calldorado.blocking.db.helpers.OldCdoBlockWhitelistDbHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UpgradeForegroundServiceTest {

    private val app: Application = RuntimeEnvironment.getApplication()

    @Test
    fun upgradeMovesTheOlderBlockTablesIntoRoom() {
        BlockingTestSupport.start(app)
        OldCdoBlockBlacklistDbHelper(app).writableDatabase.apply {
            insert("tbl_block", null, row("45", "11111111", "Spam", "block_type" to 1))
            insert("tbl_block", null, row("44", "", null, "block_type" to 3))
            insert("tbl_block", null, row("", "7070", null, "block_type" to 3))
            close()
        }
        OldCdoBlockWhitelistDbHelper(app).writableDatabase.apply {
            insert("tbl_block_whitelist", null, row("45", "22222222", "Mum", "block_profile" to 0, "is_whitelist" to 1))
            insert("tbl_block_whitelist", null, row("45", "33333333", null, "block_profile" to 0, "is_whitelist" to 0))
            close()
        }

        Robolectric.buildService(UpgradeForegroundService::class.java).create().startCommand(0, 1)

        val manager = CalldoradoBlocking.mDependencyManager
        assertTrue(BlockingTestSupport.waitFor {
            !app.getDatabasePath("cdoblockdb").exists() && !app.getDatabasePath("cdoblockwhitedb").exists()
        })
        assertEquals(listOf("45;11111111;Spam", "45;33333333;null"), BlockingTestSupport.blacklist().sorted())
        BlockingTestSupport.io {
            assertNotNull(manager.mBlockingPrefixDao.getBlockedPrefixEntry("44"))
            assertEquals(listOf("7070"), manager.mBlockingNumberStartingWithDao.getBlockedNumberStartingWithList().map { it.blockNumberStartingWith })
            assertNotNull(manager.mBlockingWhitelistDao.getWhiteListEntry("45", "22222222", 0))
        }
    }

    private fun row(prefix: String, number: String, name: String?, vararg ints: Pair<String, Int>) = ContentValues().apply {
        put("block_prefix", prefix)
        put("block_phoneno", number)
        put("contact_name", name)
        ints.forEach { (key, value) -> put(key, value) }
    }
}
