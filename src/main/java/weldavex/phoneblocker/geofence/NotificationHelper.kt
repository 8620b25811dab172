/*
 * Posts the geofence status notification on the "dnd_location_channel" channel unless the stored
 * not-disturb preference is true. Tapping it opens the given activity. The notification ID and the
 * PendingIntent request code are fixed, so an exit notice replaces the previous enter notice
 * instead of stacking.
 */
package weldavex.phoneblocker.geofence

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import weldavex.phoneblocker.R
import weldavex.phoneblocker.utils.SharedPreference

class NotificationHelper(private val context: Context) {

    fun sendHighPriorityNotification(title:String, body: String, activityName:Class<*>) {
        // When getNotDisturb returns true, nothing is built or posted.
        if (!SharedPreference(context).getNotDisturb()) {
            val intent = Intent(context, activityName)
            val pendingIntent = PendingIntent.getActivity(
                context, 267,
                intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
            )
            val notification = NotificationCompat.Builder(context, "dnd_location_channel")
                .setContentTitle(title)
                .setStyle(NotificationCompat.BigTextStyle().bigText(body))
                .setContentText(body)
                .setContentIntent(pendingIntent)
                .setSmallIcon(R.drawable.ic_launcher)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setAutoCancel(false)
                .build()

            val notificationManagerCompat = NotificationManagerCompat.from(context)
            // Reusing ID 12222 replaces any notification this helper posted before.
            notificationManagerCompat.notify(12222, notification)
        }
    }
}
