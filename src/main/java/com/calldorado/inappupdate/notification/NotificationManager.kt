package com.calldorado.inappupdate.notification

import android.app.NotificationChannel
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.calldorado.inappupdate.InAppUpdateType
import com.calldorado.inappupdate.R
import com.calldorado.inappupdate.getActivityClass

/**
 * The notification that tells the user an update of the app is waiting; tapping it opens the
 * app's launcher screen, which offers the update.
 */
class NotificationManager private constructor(private val context: Context) {

    companion object {
        const val CHANNEL_ID = "in_app_update"
        const val NOTIFICATION_ID = 5300

        @Volatile private var instance: NotificationManager? = null

        fun initialize(context: Context) {
            synchronized(this) {
                if (instance == null) {
                    instance = NotificationManager(context.applicationContext)
                }
            }
        }

        fun getInstance(): NotificationManager =
                synchronized(this) {
                    instance ?: throw Exception("NotificationManager not initialized yet")
                }
    }

    init {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(CHANNEL_ID, context.getString(R.string.in_app_update_channel),
                    android.app.NotificationManager.IMPORTANCE_DEFAULT)
            val manager = context.getSystemService(android.app.NotificationManager::class.java)
            manager?.createNotificationChannel(channel)
        }
    }

    /** Shows the notification; false when notifications are off for the app. */
    fun showUpdateNotification(type: InAppUpdateType): Boolean {
        val managerCompat = NotificationManagerCompat.from(context)
        if (!managerCompat.areNotificationsEnabled()) {
            return false
        }
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)
        val target = launch?.component?.className?.let { getActivityClass(context, it) }
        val intent = if (target != null) Intent(context, target) else launch
        val contentIntent = intent?.let {
            it.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            PendingIntent.getActivity(context, type.requestCode, it,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        }
        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(context.applicationInfo.icon)
                .setContentTitle(context.getString(R.string.update_available))
                .setContentText(context.getString(R.string.in_app_update_notification_text))
                .setContentIntent(contentIntent)
                .setAutoCancel(true)
                .build()
        try {
            managerCompat.notify(NOTIFICATION_ID, notification)
        } catch (e: SecurityException) {
            return false
        }
        return true
    }

    fun dismissUpdateNotification() {
        NotificationManagerCompat.from(context).cancel(NOTIFICATION_ID)
    }
}
