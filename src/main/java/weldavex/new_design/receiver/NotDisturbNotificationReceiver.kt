/*
 * Posts the do-not-disturb reminder notification when its broadcast arrives. The notification has
 * a turn-off action that broadcasts to TurnOffNotDisturbReceiver. Its delete intent broadcasts to
 * DismissNotDisturbNotificationReceiver, so swiping it away schedules the next, later reminder.
 * Both PendingIntents are built here each time the notification is posted.
 */
package weldavex.new_design.receiver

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

        val mNotifyMgr =
            context!!.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // The id 301 is fixed, so each new post replaces any reminder still showing instead of
        // stacking a second one.
        mNotifyMgr.notify(
            301,
            showNotification(context)
        )


    }


    /**
     * Builds the do-not-disturb reminder notification.
     */
    private fun showNotification(context: Context): Notification {
        Log.d("notificationzz", "notification In  2")
        val not_disturb_title = context.getString(R.string.not_disturb_notification_title)
        val not_disturb_content = context.getString(R.string.not_disturb_notification_content)

        val notificationChannelString = context.getString(R.string.default_notification_channel_id)

        val notBuilder =
            NotificationCompat.Builder(context, notificationChannelString)
        notBuilder.setContentTitle(not_disturb_title)
        notBuilder.setContentText(not_disturb_content)
        notBuilder.priority = NotificationCompat.PRIORITY_HIGH
        notBuilder.setSmallIcon(R.drawable.ic_launcher)
        // With auto-cancel off, tapping the body does not remove the notification. A swipe removes
        // it and fires the delete intent.
        notBuilder.setAutoCancel(false)
        notBuilder.addAction(
            0,
            context.getString(R.string.turn_off_notification_action),
            turnOffNotDisturbNotification(context)
        )
        notBuilder.setDeleteIntent(dismissNotDisturbNotification(context))


        // The pattern is in milliseconds: wait 0, vibrate 100, pause 200, vibrate 300.
        notBuilder.setVibrate(longArrayOf(0, 100, 200, 300))


        return notBuilder.build()
    }


    /**
     * Both PendingIntents use request code 0 and flags 0. They stay distinct only because their
     * intents target different receiver classes.
     */
    private fun dismissNotDisturbNotification(context: Context): PendingIntent {
        return PendingIntent.getBroadcast(
            context,
            0,
            Intent(context, DismissNotDisturbNotificationReceiver::class.java),
            0
        )
    }

    /**
     * Calls TurnOffNotDisturbReceiver which turns off do not disturb
     */
    private fun turnOffNotDisturbNotification(context: Context): PendingIntent {
        return PendingIntent.getBroadcast(
            context,
            0,
            Intent(context, TurnOffNotDisturbReceiver::class.java),
            0
        )
    }
}
