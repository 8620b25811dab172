package com.calldorado.inappupdate.notification

import android.content.Context
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import com.calldorado.inappupdate.minutesUntilHour
import java.util.concurrent.TimeUnit

/**
 * Schedules the daily check that shows the update notification, at NOTIFICATION_HOUR o'clock.
 */
class WorkerScheduler private constructor(private val workManager: WorkManager) {

    companion object {
        const val WORK_NAME = "in_app_update_notification"
        const val NOTIFICATION_HOUR = 12

        @Volatile private var instance: WorkerScheduler? = null

        fun initialize(context: Context, workManager: WorkManager) {
            synchronized(this) {
                if (instance == null) {
                    instance = WorkerScheduler(workManager)
                }
            }
        }

        fun getInstance(): WorkerScheduler =
                synchronized(this) {
                    instance ?: throw Exception("WorkerScheduler not initialized yet")
                }
    }

    /** Keeps an already scheduled check, so each start of the app does not move it. */
    fun scheduleInAppUpdateNotification() {
        val request = PeriodicWorkRequest.Builder(InAppUpdateNotificationWorker::class.java, 1, TimeUnit.DAYS)
                .setInitialDelay(minutesUntilHour(NOTIFICATION_HOUR), TimeUnit.MINUTES)
                .build()
        workManager.enqueueUniquePeriodicWork(WORK_NAME, ExistingPeriodicWorkPolicy.KEEP, request)
    }
}
