/*
 * Runs a one-time migration of blocking data as a foreground service. onCreate records whether
 * Utils reports an upgrade from Cdo6. onStartCommand then posts a notification and, on an IO
 * coroutine, runs onUpdate followed by finishService. onUpdate hands the preferences manager and
 * four DAOs from the shared dependency manager to Migration.migrateBlockingFromCdo6, but only when
 * that flag is set. finishService stops the service and clears the notification posted at start.
 */
package com.calldorado.blocking.services

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import com.calldorado.blocking.CalldoradoBlocking
import com.calldorado.blocking.Migration
import com.calldorado.blocking.R
import com.calldorado.blocking.utils.CHANNEL_ID
import com.calldorado.blocking.utils.NOTIFICATION_ID
import com.calldorado.blocking.utils.Utils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class UpgradeForegroundService : Service() {

    /**
     * Set once in onCreate, which Android runs before any onStartCommand, so onUpdate always sees
     * a value fixed for this service instance.
     */
    private var isUpgradeFromCdo6 = false

    override fun onCreate() {
        super.onCreate()
        isUpgradeFromCdo6 = Utils.isUpgradeFromCdo6(applicationContext)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // The service is promoted before any work starts; if it was launched with
        // startForegroundService, this call has to come promptly after start.
        startForeground(NOTIFICATION_ID, getNotification())
        // The migration runs off the main thread in a new scope that nothing cancels.
        // finishService runs only after onUpdate returns, and an exception from onUpdate ends the
        // coroutine before it.
        CoroutineScope(Dispatchers.IO).launch(Dispatchers.IO) {
            onUpdate()
            finishService()
        }
        // Returns the base class's start mode at once, while the coroutine above keeps working.
        return super.onStartCommand(intent, flags, startId)
    }

    private fun onUpdate() {
        // When the flag is false nothing is migrated, and the service only shows and then removes
        // its notification.
        if (isUpgradeFromCdo6) {
            val preferencesManager = CalldoradoBlocking.mDependencyManager.mPreferencesManager
            val blockingBlacklistDao = CalldoradoBlocking.mDependencyManager.mBlockingBlacklistDao
            val blockingWhiteListDao = CalldoradoBlocking.mDependencyManager.mBlockingWhitelistDao
            val blockingPrefixDao = CalldoradoBlocking.mDependencyManager.mBlockingPrefixDao
            val blockingNumberStartingWithDao =
                CalldoradoBlocking.mDependencyManager.mBlockingNumberStartingWithDao

            Migration.migrateBlockingFromCdo6(
                applicationContext,
                preferencesManager,
                blockingBlacklistDao,
                blockingWhiteListDao,
                blockingPrefixDao,
                blockingNumberStartingWithDao
            )
        }
    }

    private fun finishService() {
        stopSelf()
        // STOP_FOREGROUND_REMOVE exists only from API 24; older versions use the boolean overload,
        // where true also removes the notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            stopForeground(STOP_FOREGROUND_REMOVE)
        } else {
            stopForeground(true)
        }
        removeNotification()
    }

    private fun removeNotification() {
        // Errors from the lookup or the cancel are printed and swallowed, so this method never
        // throws.
        try {
            val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager?
            notificationManager?.cancel(NOTIFICATION_ID)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    //For Foreground Service
    private fun getNotification(): Notification {
        // On Android O and above the channel must exist before a notification on CHANNEL_ID is
        // posted; calling this on every start is harmless because the system keeps an existing
        // channel.
        createNotificationChannel()
        val builder = NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_baseline_sync_24)
            .setContentTitle(applicationContext.getString(R.string.cdo_blocking_update_notification_title))
            .setContentText(applicationContext.getString(R.string.cdo_blocking_update_notification_body))
            .setOnlyAlertOnce(true) //So it only alerts the first time.
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setVibrate(null)
        return builder.build()
    }

    private fun createNotificationChannel() {
        // Channels exist only from API 26, so older versions skip this, and the builder's priority
        // applies instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channelName = this.applicationContext
                .getString(R.string.cdo_blocking_app_update)
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            val channel = NotificationChannel(CHANNEL_ID, channelName, importance)
            channel.setShowBadge(false)
            channel.vibrationPattern = longArrayOf(0)
            channel.enableVibration(true)
            val notificationManager = getSystemService(
                NotificationManager::class.java)
            notificationManager.createNotificationChannel(channel)
        }

    }
}
