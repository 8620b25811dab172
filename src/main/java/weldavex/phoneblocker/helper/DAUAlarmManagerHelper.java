package weldavex.phoneblocker.helper;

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
 * Schedules the repeating daily broadcast to DAUAlarmReceiver, at most once while its
 * PendingIntent exists.
 */
public class DAUAlarmManagerHelper {

    private static final String TAG = "DAUAlarmManagerHelper";
    public static final String TIMESTAMP_OF_LAST_RUN = "dau_timestamp_of_last_run";

    public static void registerAlarm(Context context) {

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);

        // Skips an existing alarm, so repeated runs of runThirdparties do not reset the schedule.
        if(!alarmRegistered(context)){
            Log.d(TAG, "registerAlarm: ");

            PendingIntent pendingIntent;
            Intent alarmIntent = new Intent(context, DAUAlarmReceiver.class);

            // Request code 0 and this intent must match the lookup in alarmRegistered, or the
            // existence check never finds this alarm.
            pendingIntent = PendingIntent.getBroadcast(context, 0, alarmIntent, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(System.currentTimeMillis());

            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

            //if there has already been sent one dau that day
            if(dauAlreadySentToday(sp)){
                // The first alarm is pushed a full day out, so the same calendar day is not
                // counted twice.
                Log.d(TAG, "registerAlarm: add a day to the alarm");
                //set the alarm to start the broadcast the next day
                alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis()+AlarmManager.INTERVAL_DAY,
                    AlarmManager.INTERVAL_DAY, pendingIntent);
            } else {
                //if dau has not been sent today
                /*
                 *Predefinierte Zeitintervalle:
                 *INTERVAL_HOUR stunde
                 *INTERVAL_HALF_HOUR halbe stunde
                 *INTERVAL_FIFTEEN_MINUTES 15min
                 *INTERVAL_DAY Tag
                 */

                //set the alarm to start the broadcast a few minutes from now
                cal.add(Calendar.MINUTE , (2));
                Log.d(TAG, "registerAlarm: add some minutes to alarm");
                // Otherwise it first fires about 2 minutes from now. Inexact repeating lets the
                // system shift both the start and the daily repeats.
                alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis() , AlarmManager.INTERVAL_DAY, pendingIntent);
            }


            Log.d(TAG, "registerAlarm: date = " + DateFormat.format("yyyy-MM-dd HH:mm:ss", cal).toString());

        } else{
            Log.d(TAG, "registerAlarm: already registered");
        }

    }

    /**
     * check if there was already a dau sent today
     * @param sp
     * @return true if the last dau was sent on the current calendar day
     */
    private static boolean dauAlreadySentToday(SharedPreferences sp){

        // 0 means the receiver never stored a run, which counts as not sent today.
        long lastRun = sp.getLong(TIMESTAMP_OF_LAST_RUN, 0);
        if(lastRun != 0){

            Calendar daysCal= Calendar.getInstance();
            Calendar runCal = Calendar.getInstance();
            daysCal.setTimeInMillis(System.currentTimeMillis());
            runCal.setTimeInMillis(lastRun);

            // Both day of year and year must match in the default calendar, so 1 January of two
            // different years does not collide.
            if(daysCal.get(Calendar.DAY_OF_YEAR) == runCal.get(Calendar.DAY_OF_YEAR) &&
                daysCal.get(Calendar.YEAR) == runCal.get(Calendar.YEAR)){

                return true;

            } else {
                return false;
            }

        } else {
            return false;
        }

    }

    private static boolean alarmRegistered(Context context){
        Intent intent = new Intent(context, DAUAlarmReceiver.class);
        // FLAG_NO_CREATE returns null instead of creating, so non-null means a matching
        // PendingIntent is already registered.
        PendingIntent test = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_NO_CREATE);
        return test != null;
    }

}
