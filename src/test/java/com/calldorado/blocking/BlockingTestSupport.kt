package com.calldorado.blocking

import android.Manifest
import android.app.Application
import android.app.role.RoleManager
import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.telecom.Call
import android.telecom.CallScreeningService
import android.telecom.ParcelableCall
import android.telecom.TelecomManager
import android.telephony.TelephonyManager
import androidx.room.MultiInstanceInvalidationService
import com.android.internal.telecom.ICallScreeningAdapter
import com.android.internal.telecom.ICallScreeningService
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

    /**
     * Delivers an incoming call from number (null: hidden) to the call-screening service as Telecom
     * does: through the service's binder, as a ParcelableCall, on the main looper. Tells whether the
     * service rejected it (disallowed, rejected, kept out of the call log).
     */
    fun rejects(number: String?): Boolean {
        val response = response(number) ?: return false
        return response.disallowCall && response.rejectCall && response.skipCallLog
    }

    /** Delivers the call as rejects does and returns the service's response, null if none came. */
    fun response(number: String?): CallScreeningService.CallResponse? {
        val service = Robolectric.buildService(com.calldorado.blocking.receivers.CallScreeningService::class.java).create().get()
        val binder = service.onBind(Intent(CallScreeningService.SERVICE_INTERFACE))
        val call = ParcelableCall.ParcelableCallBuilder()
            .setId("call-${System.nanoTime()}")
            .setState(Call.STATE_RINGING)
            .setCallDirection(Call.Details.DIRECTION_INCOMING)
            .setCannedSmsResponses(emptyList())
            .setChildCallIds(emptyList())
            .setConferenceableCallIds(emptyList())
            .setHandle(number?.let { Uri.fromParts("tel", it, null) })
            .setHandlePresentation(if (number == null) TelecomManager.PRESENTATION_RESTRICTED else TelecomManager.PRESENTATION_ALLOWED)
            .createParcelableCall()
        ICallScreeningService.Stub.asInterface(binder).screenCall(NoAdapter(), call)
        shadowOf(Looper.getMainLooper()).idle()

        // Every screened call gets an answer soon, so the wait for one is kept short.
        val timeout = 1500L
        if (!waitFor(timeout) { shadowOf(service).lastRespondToCallInput.isPresent }) return null
        return shadowOf(service).lastRespondToCallInput.get().callResponse
    }

    private class NoAdapter : ICallScreeningAdapter.Stub() {
        override fun onScreeningResponse(callId: String?, componentName: ComponentName?, response: CallScreeningService.ParcelableCallResponse?) {}
    }
}
