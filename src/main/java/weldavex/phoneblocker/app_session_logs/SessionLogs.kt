/*
 * Sends session and daily-active statistics and keeps two timestamps in private preferences. The
 * first is the last saved time, checked against a ten-minute gap. The second is the next local
 * midnight, checked for a day rollover. Both checks read the value stored by the matching save
 * call, and a missing value reads as 0.
 */
package weldavex.phoneblocker.app_session_logs

import android.content.Context
import android.util.Log
import com.calldorado.Calldorado
import java.util.Calendar

class SessionLogs(private val context: Context) {


    fun logAppSession() {
        Calldorado.sendStat(context, SessionConstants.APP_SESSION)
    }

    fun logAppDau(){
        Calldorado.sendStat(context, SessionConstants.APP_DAU)
    }

     fun saveCurrentTimeToSP(){
        val ts = System.currentTimeMillis()
        val editor = context.getSharedPreferences(
            SessionConstants.SESSION_PREFERENCE_NAME,
            Context.MODE_PRIVATE
        ).edit()
        editor.putLong(SessionConstants.CURRENT_TIME, ts)
        editor.apply()
    }

    fun getSavedTimeFromSP(): Long {
        val preferences = context.getSharedPreferences(
            SessionConstants.SESSION_PREFERENCE_NAME,
            Context.MODE_PRIVATE
        )
        // Returns 0 when nothing was saved, which makes the ten-minute check true for any current
        // timestamp.
        return preferences.getLong(SessionConstants.CURRENT_TIME, 0)
    }

    fun isMoreThan10MinutesPassed(ts: Long): Boolean {
        Log.d("SessionLogs","Minutes -> " + (ts - getSavedTimeFromSP()) / 1000 / 60)
        // Counts whole minutes by integer division: a 599,999 ms gap gives 9 and false, and a
        // 600,000 ms gap gives 10 and true.
        return (ts - getSavedTimeFromSP()) / 1000 / 60 >= 10
    }

    fun setMidNightTimeToSP() {
        val editor = context.getSharedPreferences(
            SessionConstants.SESSION_PREFERENCE_NAME,
            Context.MODE_PRIVATE
        ).edit()
        editor.putLong(SessionConstants.MIDNIGHT_TIME, getMidNightScheduleCalender())
        editor.apply()
    }

    private fun getSavedMidnightTimeFromSP(): Long {
        val preferences = context.getSharedPreferences(
            SessionConstants.SESSION_PREFERENCE_NAME,
            Context.MODE_PRIVATE
        )
        return preferences.getLong(SessionConstants.MIDNIGHT_TIME, 0)
    }

    fun isOneDayPassed(ts: Long): Boolean {
        Log.d("SessionLogs","Days -> " + (ts - getMidNightScheduleCalender()))
        // True once ts is past the stored midnight, or for any positive ts if no midnight was
        // stored.
        return ts - getSavedMidnightTimeFromSP() > 0
    }

    private fun getMidNightScheduleCalender(): Long {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = System.currentTimeMillis()
        calendar[Calendar.HOUR_OF_DAY] = 0
        calendar[Calendar.MINUTE] = 0
        calendar[Calendar.SECOND] = 0
        // Zeroing the hour, minute and second, then adding a day, gives the start of tomorrow: at
        // 15:30 today the result is 00:00 tomorrow in the device time zone.
        calendar.add(Calendar.DAY_OF_MONTH, 1)
        return calendar.timeInMillis
    }
}
