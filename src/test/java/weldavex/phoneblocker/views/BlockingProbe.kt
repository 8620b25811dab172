package weldavex.phoneblocker.views

import android.app.Application
import com.calldorado.blocking.BlockingState
import com.calldorado.blocking.BlockingTestSupport
import com.calldorado.blocking.CalldoradoBlocking

/** Test helper: starts the blocking library as the app does (BlockingTestSupport) and reads the state the app set. */
object BlockingProbe {
    @JvmStatic
    fun init(app: Application) = BlockingTestSupport.start(app)

    @JvmStatic
    fun state(): BlockingState =
        BlockingState.valueOf(CalldoradoBlocking.mDependencyManager.mPreferencesManager.getValue("blockingState", BlockingState.DISABLED.name))

    @JvmStatic
    fun contactsBlocked(): Boolean =
        CalldoradoBlocking.mDependencyManager.mPreferencesManager.getValue("shouldBlockContacts", false)

    /** The blacklist entries ("prefix;number;name", sorted) once the library's background writes show this many. */
    @JvmStatic
    fun blacklist(size: Int): List<String> {
        BlockingTestSupport.waitFor { BlockingTestSupport.blacklist().size >= size }
        return BlockingTestSupport.blacklist().sorted()
    }

    /** The number-starting-with entries once the library's background writes show some. */
    @JvmStatic
    fun numbersStartingWith(): List<String?> {
        val read = { BlockingTestSupport.io { CalldoradoBlocking.mDependencyManager.mBlockingNumberStartingWithDao.getBlockedNumberStartingWithList() } }
        BlockingTestSupport.waitFor { read().isNotEmpty() }
        return read().map { it.blockNumberStartingWith }
    }
}
