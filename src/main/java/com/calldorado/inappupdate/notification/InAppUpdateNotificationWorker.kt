package com.calldorado.inappupdate.notification

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.calldorado.inappupdate.InAppUpdateConfig
import com.calldorado.inappupdate.InAppUpdateManager
import com.calldorado.inappupdate.InAppUpdateType
import com.calldorado.inappupdate.isSunday
import com.calldorado.inappupdate.isToday
import com.calldorado.inappupdate.versionCode
import com.google.android.gms.tasks.Tasks
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.model.UpdateAvailability

/**
 * The daily check: when Play has an update that the remote config asks for, a notification tells
 * the user, at most once a day; for a flexible update only on Sundays.
 */
class InAppUpdateNotificationWorker(context: Context, params: WorkerParameters) : Worker(context, params) {

    companion object {
        private const val PREFERENCES = "IN_APP_UPDATE_NOTIFICATION"
        private const val LAST_SHOWN = "LAST_SHOWN"
    }

    override fun doWork(): Result {
        val context = applicationContext
        val config = InAppUpdateConfig.getRemoteConfigForUpdate(context.versionCode) ?: return Result.success()
        val type = when {
            config.shouldUseImmediateUpdate -> InAppUpdateType.IMMEDIATE
            config.shouldUseFlexibleUpdate && isSunday() -> InAppUpdateType.FLEXIBLE
            else -> return Result.success()
        }
        val preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
        if (isToday(preferences.getLong(LAST_SHOWN, 0L))) {
            return Result.success()
        }
        val info = try {
            Tasks.await(AppUpdateManagerFactory.create(context).appUpdateInfo)
        } catch (e: Exception) {
            return Result.retry()
        }
        if (info.updateAvailability() != UpdateAvailability.UPDATE_AVAILABLE) {
            return Result.success()
        }
        NotificationManager.initialize(context)
        if (NotificationManager.getInstance().showUpdateNotification(type)) {
            preferences.edit().putLong(LAST_SHOWN, System.currentTimeMillis()).apply()
            try {
                InAppUpdateManager.getInstance().handleNotificationShown(type)
            } catch (e: Exception) {
                // The manager is made in the app's start; without it the event is not logged.
            }
        }
        return Result.success()
    }
}
