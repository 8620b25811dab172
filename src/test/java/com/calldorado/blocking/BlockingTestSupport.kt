package com.calldorado.blocking

import android.Manifest
import android.app.Application
import android.app.role.RoleManager
import android.content.ComponentName
import android.content.Intent
import android.telephony.TelephonyManager
import androidx.room.MultiInstanceInvalidationService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * Shared steps of the blocking tests: the SDK started as the app starts it, with a Danish SIM, the
 * call-log permission and the call-screening role, and waits for the SDK's background writes.
 */
internal object BlockingTestSupport {

    fun start(app: Application, onCallBlocked: () -> Unit = {}) {
        // CalldoradoBlocking keeps its first manager for the life of the process (and Robolectric
        // reuses it across tests), so each test starts from none, on its own database.
        CalldoradoBlocking::class.java.getDeclaredField("mDependencyManager").apply {
            isAccessible = true
            set(null, null)
        }
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALL_LOG, Manifest.permission.ANSWER_PHONE_CALLS)
        shadowOf(app.getSystemService(TelephonyManager::class.java)).setSimCountryIso("dk")
        shadowOf(app.getSystemService(RoleManager::class.java)).apply {
            addAvailableRole(RoleManager.ROLE_CALL_SCREENING)
            addHeldRole(RoleManager.ROLE_CALL_SCREENING)
        }
        // The database (multi-instance invalidation) binds Room's service, as on a device.
        val invalidation = Robolectric.buildService(MultiInstanceInvalidationService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, MultiInstanceInvalidationService::class.java), invalidation.onBind(Intent())
        )
        CalldoradoBlocking.init(app, onCallBlocked)
    }

    /** Room refuses the main thread, which is the test's. */
    fun <T> io(block: () -> T): T = runBlocking(Dispatchers.IO) { block() }

    fun waitFor(timeoutMs: Long = 5000, condition: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            if (condition()) return true
            Thread.sleep(20)
        }
        return condition()
    }

    fun blacklist(): List<String> =
        io { CalldoradoBlocking.mDependencyManager.mBlockingBlacklistDao.getAllBlackListEntries().map { it.toString() } }
}
