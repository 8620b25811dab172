/*
 * Handles the notification's turn-off action. It clears the do-not-disturb preference and cancels
 * the scheduled reminders. When HomeViewModel reports that do-not-disturb is not enabled, it
 * restores blacklist blocking with contacts left unblocked. It then broadcasts "dnd_switch_off" so
 * other components can react.
 */
package weldavex.phoneblocker.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log

import com.calldorado.blocking.BlockingState
import com.calldorado.blocking.CalldoradoBlocking

import weldavex.phoneblocker.utils.ScheduleNotDisturbNotification
import weldavex.phoneblocker.utils.SharedPreference
import weldavex.phoneblocker.viewmodels.HomeViewModel

class TurnOffNotDisturbReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        Log.d("NotificationBtn", "clicked")
        SharedPreference(context).setNotDisturbSharedPref(false)
        // context is forced non-null here, so a null context throws at this point, after the
        // preference write.
        ScheduleNotDisturbNotification(context!!).cancelNotification()
        // As the screen's switch does: blacklist blocking comes back unless DND at a place holds.
        if (!HomeViewModel().isDndEnabled(SharedPreference(context))) {
            CalldoradoBlocking.activateCallBlocking(BlockingState.BLACKLIST_BLOCKING, null, null)
            CalldoradoBlocking.blockContacts(false)
        }
        // An implicit broadcast that carries only the action string and no extras.
        context.sendBroadcast(Intent("dnd_switch_off"))
    }
}
