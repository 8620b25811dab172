package com.raltatia.datacollection.sending;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.raltatia.datacollection.schedules.monitors.SdkBroadcastReceiver;
import com.raltatia.datacollection.utils.PreferenceManager;

public class SendingCoreReceiver extends SdkBroadcastReceiver {

    private static final int SENDING_CORE_REQUEST_CODE = 20191009;
    static final String SHARED_PREFS_IS_FIRST_CORE_READING_SENT =
            "is_first_core_reading_sent";

    /**
     * Schedules one broadcast to this receiver interval ms from now, waking the device if asleep.
     * The fixed request code with FLAG_UPDATE_CURRENT means a repeat call replaces the pending
     * alarm rather than adding a second one.
     */
    public static void scheduleAlarm(Context context, long interval) {
        PendingIntent pendingIntent =
                PendingIntent.getBroadcast(context, SENDING_CORE_REQUEST_CODE,
                        new Intent(context, SendingCoreReceiver.class),
                        PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager =
                (AlarmManager) context.getApplicationContext()
                        .getSystemService(Context.ALARM_SERVICE);

        // Without the alarm service nothing is scheduled, and a SecurityException below is
        // swallowed, so scheduling never throws.
        if (alarmManager == null) {
            return;
        }

        try {
            alarmManager.set(AlarmManager.RTC_WAKEUP,
                    System.currentTimeMillis() + interval,
                    pendingIntent);

        } catch (SecurityException ignore) {

        }
    }

    @Override
    public String getReceiverName() {
        return "SendingCoreReceiver";
    }

    @Override
    public void registerSelf() {

    }

    @Override
    public void unregisterSelf() {

    }

    @Override
    public void handleIntent(Intent intent) {
        // Uploads off the main thread. The flag is set once uploadAll returns, whatever its
        // outcome.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                AllDataUploader.uploadAll();

                PreferenceManager.InstanceHolder.INSTANCE.getPreferences()
                        .edit()
                        .putBoolean(SHARED_PREFS_IS_FIRST_CORE_READING_SENT, true)
                        .apply();
            }
        });
    }
}
