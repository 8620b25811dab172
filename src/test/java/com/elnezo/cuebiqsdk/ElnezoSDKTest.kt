package com.elnezo.cuebiqsdk

import android.Manifest
import android.app.Application
import android.app.job.JobScheduler
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import android.os.Looper
import android.os.SystemClock
import com.elnezo.cuebiqsdk.collector.LocalCollectorServer
import com.elnezo.cuebiqsdk.models.SDKStatus
import com.elnezo.cuebiqsdk.models.consent.Coverage
import com.elnezo.cuebiqsdk.models.consent.GAID
import com.elnezo.cuebiqsdk.models.consent.RegulationStatus
import com.elnezo.cuebiqsdk.models.flush.FlushState
import com.elnezo.cuebiqsdk.service.FlushService
import com.elnezo.cuebiqsdk.storage.accessor.SDKStatusAccessor
import com.elnezo.cuebiqsdk.storage.accessor.modify
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import androidx.preference.PreferenceManager
import com.calldorado.util.third_party.ThirdPartyListener
import weldavex.phoneblocker.helper.DeleteUserDataCommunicator
import weldavex.phoneblocker.helper.ElnezoInitClass
import java.time.Duration
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ElnezoSDKTest {

    private lateinit var server: LocalCollectorServer
    private lateinit var app: Application

    @Before
    fun setUp() {
        server = LocalCollectorServer(0).also { it.start() }
        app = RuntimeEnvironment.getApplication()
        // The SDK's globals outlive one test: let what an earlier test queued end, then start from a fresh SDK
        drain()
        arCurrentContextual.set(null)
        arCurrentInjected.set(null)
        current = Global.standard()

        // The collector's base URL setting points at the local replacement
        val packageInfo = shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName)
        packageInfo.applicationInfo!!.metaData = (packageInfo.applicationInfo!!.metaData ?: Bundle()).apply {
            putString(Contextual.API_BASE_URL_METADATA, server.url)
            putString(Contextual.APP_KEY_METADATA, "test-app-key")
        }
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION)

        ElnezoSDK.setUp(app)
        // No Play services under Robolectric: the advertising id comes in through the SDK's seam
        currentContextual = currentContextual.copy(gaid = { GAID.Available("test-gaid", GAID.Status.Enabled) })
    }

    @After
    fun tearDown() {
        server.stop()
    }

    /** Waits for what the SDK's thread has queued so far. */
    private fun drain() {
        val latch = CountDownLatch(1)
        current.executeOperation { latch.countDown() }
        assertTrue(latch.await(10, TimeUnit.SECONDS))
    }

    private fun status(): SDKStatus = SDKStatusAccessor.standard.get().success()!!

    private fun locationRequests(): Int =
        shadowOf(app.getSystemService(LocationManager::class.java)).locationUpdatePendingIntents.size

    /** As the program joins it: the app's start reports the stored consent, ThirdParties then initializes. */
    private fun initializeWithConsent() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(ElnezoInitClass.CONSENT_ACCEPTED_KEY, true).commit()
        ElnezoInitClass.initElnezo(app)
        ElnezoSDK.initialize(app)
        drain()
        // the consent, advertising id and location-service answers come back on OkHttp's threads
        for (kind in listOf(LocalCollectorServer.CONSENT, LocalCollectorServer.ADVERTISING, LocalCollectorServer.LOCATION_SERVICES)) {
            assertTrue(kind, server.awaitPosted(kind, 1, 5000))
        }
    }

    private fun deliverLocation(latitude: Double) {
        // past the request's interval, so the update is not held back
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(11))
        val location = Location(LocationManager.NETWORK_PROVIDER).apply {
            this.latitude = latitude
            longitude = 12.5
            accuracy = 20f
            time = System.currentTimeMillis()
            elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
        }
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(location)
        shadowOf(Looper.getMainLooper()).idle()
        drain()
    }

    @Test
    fun initializeFetchesCoverageAndSettingsAndAttachesTheReceiver() {
        initializeWithConsent()

        assertEquals(1, server.coverageRequests)
        assertEquals(Coverage.Open(com.elnezo.cuebiqsdk.models.consent.PrivacyApplicability.Applicable), status().consent.coverage)
        assertNotNull(status().settings.sdkSettings.eTag)
        assertEquals("test-app-key", status().settings.appSettings.appKey)
        assertEquals(1, locationRequests())
    }

    @Test
    fun consentIsStoredAndSentAndDeletingMyDataRefusesItAndStopsCollection() {
        initializeWithConsent()
        assertTrue(server.getPosted(LocalCollectorServer.CONSENT)[0].contains("Granted"))

        // "delete my data" in the SDK's settings runs the app's cleaner
        DeleteUserDataCommunicator().doCleaningWork(app, object : ThirdPartyListener {
            override fun onAllDone() {}
            override fun onAllFail() {}
        })
        drain()

        val answer = status().consent.regulation.regulationStatus as RegulationStatus.Answered
        assertEquals(RegulationStatus.AnswerType.Denied, answer.answerType)
        assertEquals(0, locationRequests())
        assertTrue(server.awaitPosted(LocalCollectorServer.CONSENT, 2, 5000))
        assertTrue(server.getPosted(LocalCollectorServer.CONSENT)[1].contains("Denied"))
        deliverLocation(41.9)
        assertTrue(status().infoList.list.isEmpty())
    }

    @Test
    fun turningCollectionOffAndOnStopsAndRestartsTheReceiverAndTheBuffer() {
        initializeWithConsent()

        ElnezoSDK.setDataCollectionEnabled(app, false)
        drain()
        assertFalse(status().consent.collectionStatus.isCollectionEnabled)
        assertEquals(0, locationRequests())
        deliverLocation(40.0)
        assertTrue(status().infoList.list.isEmpty())

        ElnezoSDK.setDataCollectionEnabled(app, true)
        drain()
        assertTrue(status().consent.collectionStatus.isCollectionEnabled)
        assertEquals(1, locationRequests())
        deliverLocation(41.0)
        assertEquals(1, status().infoList.list.size)
    }

    @Test
    fun aServerAnswerSavedWhileCollectionIsTurnedOffDoesNotTurnItBackOn() {
        initializeWithConsent()
        lateinit var sdkThread: Thread
        current.executeOperation { sdkThread = Thread.currentThread() }
        drain()
        val read = CountDownLatch(1)
        val switched = CountDownLatch(1)
        // As an OkHttp callback saves its sent flag: it reads the status, and writes it back
        // after the SDK's thread has switched collection off or while that thread waits for it
        val callback = Thread {
            SDKStatusAccessor.standard.modify { status ->
                read.countDown()
                val end = System.nanoTime() + TimeUnit.SECONDS.toNanos(10)
                while (switched.count > 0 && sdkThread.state != Thread.State.BLOCKED && System.nanoTime() < end) Thread.sleep(1)
                status
            }
        }.apply { start() }
        assertTrue(read.await(10, TimeUnit.SECONDS))
        ElnezoSDK.setDataCollectionEnabled(app, false)
        current.executeOperation { switched.countDown() }
        callback.join(20000)
        drain()

        assertFalse(status().consent.collectionStatus.isCollectionEnabled)
    }

    @Test
    fun locationsAreBufferedAndAFullBufferIsFlushedByFlushService() {
        initializeWithConsent()
        val minBufferSize = status().settings.sdkSettings.minBufferSize

        // Places far enough apart are buffered one by one
        for (i in 0 until minBufferSize) deliverLocation(40.0 + i)
        assertEquals(minBufferSize, status().infoList.list.size)

        val job = app.getSystemService(JobScheduler::class.java).getPendingJob(FlushService.jobId)
        assertNotNull(job)
        Robolectric.buildService(FlushService::class.java).create().get().onStartJob(null)
        drain()

        assertTrue(server.awaitPosted(LocalCollectorServer.FLUSH, 1, 5000))
        assertTrue(server.getPosted(LocalCollectorServer.FLUSH)[0].contains("test-gaid"))
        assertTrue(status().infoList.list.isEmpty())
    }

    @Test
    fun aClosedCoverageEndsInitializationWithoutSettingsOrCollection() {
        server.setCoverage(false, false, 30)
        initializeWithConsent()

        assertTrue(status().consent.coverage is Coverage.Closed)
        assertEquals(null, status().settings.sdkSettings.eTag)
        assertEquals(0, locationRequests())
    }

    @Test
    fun aFailedUploadKeepsTheBufferAndBacksOff() {
        initializeWithConsent()
        val minBufferSize = status().settings.sdkSettings.minBufferSize
        for (i in 0 until minBufferSize) deliverLocation(40.0 + i)

        server.stop()
        Robolectric.buildService(FlushService::class.java).create().get().onStartJob(null)
        drain()

        assertEquals(minBufferSize, status().infoList.list.size)
        assertTrue(status().flushState is FlushState.Retrying)
    }
}
