/*
 * Handles the reminder's turn-off action. It clears the do-not-disturb preference, cancels the
 * reminder through ScheduleNotDisturbNotification, then broadcasts the dnd_switch_off action so
 * any component listening for it can update.
 */
package weldavex.new_design.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log

import weldavex.new_design.utils.ScheduleNotDisturbNotification
import weldavex.new_design.utils.SharedPreference

class TurnOffNotDisturbReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        Log.d("NotificationBtn", "clicked")
        SharedPreference(context).setNotDisturbSharedPref(false)
        ScheduleNotDisturbNotification(context!!).cancelNotification()
        context.sendBroadcast(Intent("dnd_switch_off"))
    }
}
