package com.calldorado.lookup

import android.app.Application
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DailyInitAppDataTest {

    @Test
    fun withdrawingConsentStopsCollectionInEachJurisdiction() = runBlocking {
        val context = RuntimeEnvironment.getApplication()
        DailyInitAppData.distractedDriving(context, DailyInitAppData.CONSENT, listOf(2)).await()
        assertTrue(DailyInitAppData.isCollecting(context))

        val result = DailyInitAppData.distractedDriving(context, DailyInitAppData.NON_CONSENT, listOf(2, 3)).await()

        assertTrue(result is FontColorConstant)
        assertFalse(DailyInitAppData.isCollecting(context))
        assertEquals(DailyInitAppData.NON_CONSENT, DailyInitAppData.consentStatus(context, 3))
    }
}
