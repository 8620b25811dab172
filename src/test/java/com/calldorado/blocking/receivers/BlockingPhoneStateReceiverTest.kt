package com.calldorado.blocking.receivers

import android.app.Application
import android.content.Intent
import android.os.Build
import android.os.Looper
import android.telephony.TelephonyManager
import com.calldorado.blocking.BlockingState
import com.calldorado.blocking.BlockingTestSupport
import com.calldorado.blocking.CalldoradoBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.util.ReflectionHelpers

/**
 * Before Android 10 blocking runs on the PHONE_STATE broadcast, delivered here to the receiver
 * the manifest declares. A blocked call is hung up, which first calls the app's blocked-call
 * callback (Calldorado.blockCurrentCall in the app).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BlockingPhoneStateReceiverTest {

    private val app: Application = RuntimeEnvironment.getApplication()
    private var blockedCallbacks = 0
    private val sdk = Build.VERSION.SDK_INT

    @Before
    fun setUp() {
        BlockingTestSupport.start(app) { blockedCallbacks++ }
        // The receiver leaves newer versions to the call-screening service.
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.P)
        CalldoradoBlocking.activateCallBlocking(BlockingState.BLACKLIST_BLOCKING, null, null)
        CalldoradoBlocking.addBlackListEntry("45", "12345678")
        assertTrue(BlockingTestSupport.waitFor { BlockingTestSupport.blacklist().isNotEmpty() })
    }

    @After
    fun tearDown() {
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk)
    }

    @Test
    fun ringingBlacklistedNumberIsHungUpAndOthersRingOn() {
        ring("+4587654321")
        ring("+4512345678")

        assertTrue(BlockingTestSupport.waitFor { blockedCallbacks == 1 })
        Thread.sleep(300)
        assertEquals(1, blockedCallbacks)
    }

    private fun ring(number: String) {
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, number)
        phoneState(TelephonyManager.EXTRA_STATE_IDLE, null)
    }

    private fun phoneState(state: String, number: String?) {
        app.sendBroadcast(Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
            .putExtra(TelephonyManager.EXTRA_STATE, state)
            .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number))
        shadowOf(Looper.getMainLooper()).idle()
    }
}
