/*
 * Runs when the user swipes away the do-not-disturb reminder and schedules it again with a growing
 * delay. The stored notDisturbSnooze value acts as a step marker (0, 2, 4, 8), and each branch
 * moves it to the next step.
 */
package weldavex.new_design.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log

import weldavex.new_design.utils.ScheduleNotDisturbNotification
import weldavex.new_design.utils.SharedPreference

class DismissNotDisturbNotificationReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        val TAG_DISMISS = "DismissNotification"
        Log.d(TAG_DISMISS, "Dismissed")
        // Any stored value other than 0, 2, 4 or 8 matches no branch, so no reminder is scheduled.
        val notDisturbCount = SharedPreference(context).notDisturbSnooze
        // Each dismissal schedules the next reminder further out (6h, 12h, 24h, then 48h)
        when (notDisturbCount) {
            0 -> {

                ScheduleNotDisturbNotification(context!!).scheduleReminder(360)
                SharedPreference(context).notDisturbSnooze = 2
            }
            2 -> {

                ScheduleNotDisturbNotification(context!!).scheduleReminder(720)

                SharedPreference(context).notDisturbSnooze = 4
            }
            4 -> {

                ScheduleNotDisturbNotification(context!!).scheduleReminder(1440)

                SharedPreference(context).notDisturbSnooze = 8
            }
            8 -> {

                ScheduleNotDisturbNotification(context!!).scheduleReminder(2880)
                // The last step stores 8 again, so every later dismissal keeps the 2880 delay
                // instead of growing further.
                SharedPreference(context).notDisturbSnooze = 8
            }
        }
    }
}
