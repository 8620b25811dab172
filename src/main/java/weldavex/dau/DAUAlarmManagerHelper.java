package weldavex.dau;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;
import android.util.Log;

import java.util.Calendar;

/**
 * Schedules the daily repeating broadcast to DAUAlarmReceiver. The timestamp written by the
 * receiver decides whether the first run is today or tomorrow.
 */
public class DAUAlarmManagerHelper {
    public static final String TIMESTAMP_OF_LAST_RUN = "dau_timestamp_of_last_run";
    private static final String TAG = DAUAlarmManagerHelper.class.getSimpleName();

    /**
     *
     * @description tries to register an alarm if it's not already! Also checks if the daily event was already
     * sent today. Registers an inexact Repeating Alarm. First execution occurs a couple
     * minutes after registration, or a day later if the daily event was already sent today.
     *
     * @param context a context
     */
    public static void registerAlarm(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        if (alarmRegistered(context) == false) {
            Log.d(TAG, "registerAlarm: ");

            Intent intent = new Intent(context, DAUAlarmReceiver.class);
            // alarmRegistered() looks up this same intent with request code 0. Changing either
            // value here without changing it there makes the check miss this alarm.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());

            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            if (dauAlreadySentToday(preferences)) {
                // If session already started today, add 24 hours to start the alarm to fire the next day
                Log.d(TAG, "registerAlarm: add a day to the alarm");
                // The first run is one day from now. For example, registering at 10:00 after
                // today's run gives a first fire around 10:00 tomorrow. The alarm is inexact, so
                // the system may shift it.
                alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP,
                        calendar.getTimeInMillis() + AlarmManager.INTERVAL_DAY,
                        AlarmManager.INTERVAL_DAY,
                        pendingIntent);
            } else {
                // If session has not started today, add minutes to the current time to start the alarm and also fire the next day
                calendar.add(Calendar.MINUTE, 2);

                Log.d(TAG, "registerAlarm: add some minutes to alarm");
                alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP,
                        calendar.getTimeInMillis(),
                        AlarmManager.INTERVAL_DAY, // Fire after 1 day every time
                        pendingIntent);
            }
            // In the already-sent branch, calendar still holds the current time, not the trigger
            // time.
            String datestamiped = DateFormat.format("yyyy-MM-dd HH:mm:ss", calendar).toString();
            Log.d(TAG, "registerAlarm: date = " + datestamiped);
        } else {
            Log.d(TAG, "registerAlarm: already registered");
        }
    }

    /**
     *
     * @description checks whether the process is alreadyRegistered as an alarm
     *
     * @param context a context
     * @return true if the alarm broadcast is already registered
     */
    private static boolean alarmRegistered(Context context) {
        int alarmRequestCode = 0;

        Intent i = new Intent(context, DAUAlarmReceiver.class);
        PendingIntent alreadyRegistered = PendingIntent.getBroadcast(context,
                alarmRequestCode,
                i,
                PendingIntent.FLAG_NO_CREATE);

        // FLAG_NO_CREATE returns null instead of creating a PendingIntent when no matching one
        // exists.
        return alreadyRegistered != null;
    }

    /**
     * @param preferences The shared preferences
     * @return a boolean true if session already started today, false if not started today
     * @description It checks last session timestamp and compares to curent. If it's not today, session has not
     * started today. If it is today, session has started today.
     */
    private static boolean dauAlreadySentToday(SharedPreferences preferences) {
        // 0 is the default when DAUAlarmReceiver has never written the key.
        long timestampLastRun = preferences.getLong(TIMESTAMP_OF_LAST_RUN, 0);
        if (timestampLastRun == 0) { // timestamp not existent

            return false;
        } else {

            Calendar calendarNow = Calendar.getInstance();
            Calendar calendarLastRun = Calendar.getInstance();

            calendarNow.setTimeInMillis(System.currentTimeMillis());
            calendarLastRun.setTimeInMillis(timestampLastRun);

            // Compares calendar days in the default time zone. Both day of year and year must
            // match, so 1 January in two different years does not count as the same day.
            if ((calendarNow.get(Calendar.DAY_OF_YEAR) == calendarLastRun.get(Calendar.DAY_OF_YEAR)) && (calendarNow.get(Calendar.YEAR) == calendarLastRun.get(Calendar.YEAR))) {

                return true;
            } else {

                return false;
            }
        }
    }
}
