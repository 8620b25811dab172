package weldavex.phoneblocker.utils

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationManagerCompat
import weldavex.phoneblocker.receiver.NotDisturbNotificationReceiver

/**
 * Schedules the do-not-disturb reminder: after the given minutes the alarm reaches
 * NotDisturbNotificationReceiver, which posts it. Cancelling removes the pending alarm and the
 * shown reminder, and starts the re-snooze steps (6, 12, 24, 48 hours) over.
 */
class ScheduleNotDisturbNotification(private val context: Context) {

    fun scheduleReminder(minutes: Int) {
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        alarmManager.set(
            AlarmManager.RTC_WAKEUP,
            System.currentTimeMillis() + minutes * 60_000L,
            reminderIntent()
        )
    }

    fun cancelNotification() {
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        alarmManager.cancel(reminderIntent())
        NotificationManagerCompat.from(context).cancel(Constants.NOT_DISTURB_NOTIFICATION_ID)
        SharedPreference(context).setNotDisturbSnooze(0)
    }

    private fun reminderIntent(): PendingIntent {
        val intent = Intent(context, NotDisturbNotificationReceiver::class.java)
        return PendingIntent.getBroadcast(
            context,
            Constants.NOT_DISTURB_NOTIFICATION_ID,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }
}
