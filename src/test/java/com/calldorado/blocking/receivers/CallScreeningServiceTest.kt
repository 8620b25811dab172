package com.calldorado.blocking.receivers

import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.ContactsContract
import com.calldorado.blocking.BlockingState
import com.calldorado.blocking.BlockingTestSupport
import com.calldorado.blocking.CalldoradoBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * Each call reaches the service as Telecom delivers it: through the service's binder, as a
 * ParcelableCall, on the main looper. A blocked call is rejected (disallowed, rejected, kept out of
 * the call log); a call that rings on is allowed at once.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CallScreeningServiceTest {

    private val app: Application = RuntimeEnvironment.getApplication()
    private var blockedCallbacks = 0

    @Before
    fun setUp() {
        BlockingTestSupport.start(app) { blockedCallbacks++ }
        CalldoradoBlocking.activateCallBlocking(BlockingState.BLACKLIST_BLOCKING, null, null)
    }

    @Test
    fun blacklistedNumberIsRejected() {
        CalldoradoBlocking.addBlackListEntry("45", "12345678")
        assertTrue(BlockingTestSupport.waitFor { BlockingTestSupport.blacklist().isNotEmpty() })

        assertTrue(BlockingTestSupport.rejects("+4512345678"))
        assertTrue(blockedCallbacks == 1)
    }

    @Test
    fun unmatchedNumberRingsOn() {
        CalldoradoBlocking.addBlackListEntry("45", "12345678")
        assertTrue(BlockingTestSupport.waitFor { BlockingTestSupport.blacklist().isNotEmpty() })

        assertFalse(BlockingTestSupport.rejects("+4587654321"))
    }

    @Test
    fun unmatchedNumberIsAllowedAtOnce() {
        val response = BlockingTestSupport.response("+4587654321")

        assertTrue(response != null && !response.disallowCall)
    }

    @Test
    fun blockedPrefixRejectsEveryNumberOfThatCountry() {
        CalldoradoBlocking.addBlockedPrefix("44")
        assertTrue(BlockingTestSupport.waitFor {
            BlockingTestSupport.io { CalldoradoBlocking.mDependencyManager.mBlockingPrefixDao.getBlockedPrefixEntry("44") } != null
        })

        assertTrue(BlockingTestSupport.rejects("+447700900123"))
    }

    @Test
    fun numberStartingWithEntryRejectsMatchingNationalNumbers() {
        CalldoradoBlocking.addBlockNumberStartingWithEntry("7070")
        assertTrue(BlockingTestSupport.waitFor {
            BlockingTestSupport.io { CalldoradoBlocking.mDependencyManager.mBlockingNumberStartingWithDao.getBlockedNumberStartingWithList() }.isNotEmpty()
        })

        assertTrue(BlockingTestSupport.rejects("+4570701234"))
    }

    @Test
    fun hiddenNumberIsRejectedWhenPrivateNumbersAreBlocked() {
        CalldoradoBlocking.setBlockPrivateNumbers(true)

        assertTrue(BlockingTestSupport.rejects(null))
    }

    @Test
    fun internationalNumberIsRejectedWhenInternationalNumbersAreBlocked() {
        CalldoradoBlocking.setBlockInternationalNumbers(true)

        assertTrue(BlockingTestSupport.rejects("+447700900123"))
        assertFalse(BlockingTestSupport.rejects("+4512345678"))
    }

    @Test
    fun contactsOnlyRejectsStrangersAndLetsContactsRing() {
        Robolectric.setupContentProvider(OneContact::class.java, ContactsContract.AUTHORITY)
        CalldoradoBlocking.activateCallBlocking(BlockingState.WHITELIST_BLOCKING, null, null)
        CalldoradoBlocking.blockContacts(false)

        assertTrue(BlockingTestSupport.rejects("+4587654321"))
        assertFalse(BlockingTestSupport.rejects(OneContact.NUMBER))
    }

    @Test
    fun whitelistedNumberRingsWhenAllElseIsBlocked() {
        CalldoradoBlocking.activateCallBlocking(BlockingState.WHITELIST_BLOCKING, null, null)
        CalldoradoBlocking.blockContacts(true)
        CalldoradoBlocking.addWhiteListEntry("45", "12345678", CalldoradoBlocking.getWhitelistActiveProfile())
        assertTrue(BlockingTestSupport.waitFor {
            BlockingTestSupport.io { CalldoradoBlocking.mDependencyManager.mBlockingWhitelistDao.getWhiteListEntry("45", "12345678", 0) } != null
        })

        assertFalse(BlockingTestSupport.rejects("+4512345678"))
        assertTrue(BlockingTestSupport.rejects("+4587654321"))
    }

    /** The contacts provider, holding one saved number. */
    class OneContact : ContentProvider() {
        companion object {
            const val NUMBER = "+4522334455"
        }

        override fun onCreate() = true

        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor {
            val cursor = MatrixCursor(projection)
            if (uri.lastPathSegment == NUMBER) cursor.addRow(arrayOf<Any>(1, NUMBER, "Friend"))
            return cursor
        }

        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?) = 0
    }
}
