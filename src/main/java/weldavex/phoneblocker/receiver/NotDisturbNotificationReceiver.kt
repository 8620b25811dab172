/*
 * Posts the do-not-disturb reminder notification when its broadcast arrives. The notification has
 * a turn-off action that fires TurnOffNotDisturbReceiver and a delete intent that fires
 * DismissNotDisturbNotificationReceiver. Swiping it away therefore drives the snooze schedule, and
 * the action switches the feature off.
 */
package weldavex.phoneblocker.receiver

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log

import androidx.core.app.NotificationCompat

import weldavex.phoneblocker.R

class NotDisturbNotificationReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        Log.d("notificationzz", "notification In  1")
        val notificationManager = context!!.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The fixed id 301 makes a newer reminder replace one still on screen instead of stacking.
        notificationManager.notify(301, showNotification(context))
    }

    private fun showNotification(context: Context?): Notification {
        Log.d("notificationzz", "notification In  2")
        // Posts to channel id dnd_channel; on Android 8 and later that channel must already exist
        // for the notification to appear.
        val builder = NotificationCompat.Builder(context!!, "dnd_channel")
        builder.setContentTitle(context.getString(R.string.not_disturb_notification_title))
        builder.setContentText(context.getString(R.string.not_disturb_notification_content))
        builder.priority = NotificationCompat.PRIORITY_HIGH
        builder.setSmallIcon(R.drawable.ic_launcher)
        // No content intent is set and auto-cancel is off, so tapping the body neither opens
        // anything nor removes it.
        builder.setAutoCancel(false)
        builder.addAction(
            0, context.getString(R.string.turn_off_notification_action),
            turnOffNotDisturbNotification(context)
        )
        builder.setDeleteIntent(dismissNotDisturbNotification(context))
        // Pattern in milliseconds: wait 0, vibrate 100, pause 200, vibrate 300.
        builder.setVibrate(longArrayOf(0, 100, 200, 300))
        return builder.build()
    }

    private fun dismissNotDisturbNotification(context: Context): PendingIntent {
        val snoozeIntent = Intent(context, DismissNotDisturbNotificationReceiver::class.java)
        // Both PendingIntents use request code 0, but they target different receiver classes, so
        // they do not overwrite each other.
        return PendingIntent.getBroadcast(
            context,
            0,
            snoozeIntent,
            PendingIntent.FLAG_MUTABLE
        )
    }

    private fun turnOffNotDisturbNotification(context: Context): PendingIntent {
        val snoozeIntent = Intent(context, TurnOffNotDisturbReceiver::class.java)
        return PendingIntent.getBroadcast(
            context,
            0,
            snoozeIntent,
            PendingIntent.FLAG_MUTABLE
        )
    }
}
