package weldavex.phoneblocker.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log

import weldavex.phoneblocker.utils.ScheduleNotDisturbNotification
import weldavex.phoneblocker.utils.SharedPreference

/**
 * Action button: saves do-not-disturb reminders as off, cancels the scheduled one, and announces
 * "dnd_switch_off".
 */
class TurnOffNotDisturbReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        Log.d("NotificationBtn", "clicked")
        SharedPreference(context).setNotDisturbSharedPref(false)
        ScheduleNotDisturbNotification(context!!).cancelNotification()
        context.sendBroadcast(Intent("dnd_switch_off"))
    }
}
