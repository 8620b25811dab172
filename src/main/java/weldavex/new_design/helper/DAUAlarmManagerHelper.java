/*
 * Schedules a daily repeating broadcast to DAUAlarmReceiver, and only while no matching
 * PendingIntent exists. registerAlarm first probes for that PendingIntent. It then reads the
 * last-run timestamp that the receiver stores under TIMESTAMP_OF_LAST_RUN to pick the first
 * trigger: a day from now if a run already happened today, otherwise two minutes from now.
 */
package weldavex.new_design.helper;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;
import android.util.Log;

import java.util.Calendar;

public class DAUAlarmManagerHelper {
    private static final String TAG = DAUAlarmManagerHelper.class.getSimpleName();

    /**
     * Written by DAUAlarmReceiver at the end of each run as epoch milliseconds; 0 or absent means
     * no run is recorded.
     */
    public static final String TIMESTAMP_OF_LAST_RUN = "dau_timestamp_of_last_run";

    public static void registerAlarm(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        if(!alarmRegistered(context)){

            Log.d(TAG, "registerAlarm: ");

            Intent intent = new Intent(context, DAUAlarmReceiver.class);
            // Request code 0 and this intent must match the probe in alarmRegistered, or the probe
            // would not find the alarm set here.
            PendingIntent pIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            Calendar calendar = Calendar.getInstance();

            calendar.setTimeInMillis(System.currentTimeMillis());
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

            long daMilli = 86400000L; //1000 * 60 * 60 * 24;


            // Example: if the receiver last ran today at 09:00 and this runs at 15:00, the first
            // alarm is set for 15:00 tomorrow; with no run today it is set for 15:02 today. Both
            // then repeat every 24 hours, inexactly, waking the device.
            if(dauAlreadySentToday(prefs)){
                Log.d(TAG, "registerAlarm: add a day to the alarm");
                long newTime = calendar.getTimeInMillis() + daMilli;
                alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, newTime, daMilli, pIntent);
            }else{
                calendar.add(Calendar.MINUTE,2);
                Log.d(TAG, "registerAlarm: add some minutes to alarm");
                alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), daMilli, pIntent);
            }
	        Log.d(TAG, "registerAlarm: date = "+ DateFormat.format("yyyy-MM-dd HH:mm:ss", calendar).toString());
        }else{
            Log.d(TAG, "registerAlarm: already registered");
        }

    }

    private static boolean alarmRegistered(Context context) {
        Intent intent = new Intent(context, DAUAlarmReceiver.class);
        // FLAG_NO_CREATE returns null instead of creating a PendingIntent, so a non-null result
        // means a matching broadcast PendingIntent already exists.
        PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_NO_CREATE);
        return sender != null;
    }

    private static boolean dauAlreadySentToday(SharedPreferences prefs){
        // The default 0 stands for no recorded run and leads straight to false.
        long ts = prefs.getLong(TIMESTAMP_OF_LAST_RUN, 0);
        if(ts != 0){

            Calendar currentCal = Calendar.getInstance();
            Calendar tsCal = Calendar.getInstance();

            currentCal.setTimeInMillis(System.currentTimeMillis());
            tsCal.setTimeInMillis(ts);


            // Both day of year and year must match in the default time zone, so the same day of
            // year in an earlier year counts as a different day.
            if(currentCal.get(Calendar.DAY_OF_YEAR) == tsCal.get(Calendar.DAY_OF_YEAR) && currentCal.get(Calendar.YEAR) == tsCal.get(Calendar.YEAR)){
                return true;
            }
        }

        return false;
    }
}
