/*
 * Runs when the do-not-disturb reminder is swiped away, and schedules the next reminder with a
 * growing delay. A stored snooze level steps 0, 2, 4, then 8, and each level picks a doubling
 * delay argument: 360, 720, 1440 and 2880. Level 8 writes 8 again, so 2880 repeats on every later
 * dismissal.
 */
package weldavex.phoneblocker.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log

import weldavex.phoneblocker.utils.ScheduleNotDisturbNotification
import weldavex.phoneblocker.utils.SharedPreference

class DismissNotDisturbNotificationReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        Log.d("DismissNotification", "Dismissed")
        val sharedPreference = SharedPreference(context)
        // A stored value other than 0, 2, 4 or 8 matches no branch, so nothing is rescheduled;
        // each branch forces context non-null with !!.
        when (sharedPreference.notDisturbSnooze) {
            0 -> {
                ScheduleNotDisturbNotification(context!!).scheduleReminder(360)
                SharedPreference(context).setNotDisturbSnooze(2)
            }
            2 -> {
                ScheduleNotDisturbNotification(context!!).scheduleReminder(720)
                SharedPreference(context).setNotDisturbSnooze(4)
            }
            4 -> {
                ScheduleNotDisturbNotification(context!!).scheduleReminder(1440)
                SharedPreference(context).setNotDisturbSnooze(8)
            }
            8 -> {
                ScheduleNotDisturbNotification(context!!).scheduleReminder(2880)
                SharedPreference(context).setNotDisturbSnooze(8)
            }
        }
    }
}
