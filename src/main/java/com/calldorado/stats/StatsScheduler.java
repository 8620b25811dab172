package com.calldorado.stats;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * Sets the stats alarms, which the system drops at a reboot: the next dispatch of pending events,
 * the daily active-user ping, and the daily run of CDOAlarmReceiver (the daily-init events).
 */
public class StatsScheduler {

	/** CDOAlarmReceiver by name: the alarm reaches it wherever the manifest names it. */
	static final String DAILY_RECEIVER = "com.calldorado.stats.CDOAlarmReceiver";

	private StatsScheduler() {
	}

	public static void schedule(Context context) {
		StatsHelper.setDispatchAlarm(context);
		StatsHelper.scheduleActivePing(context);
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		if (alarmManager == null) {
			return;
		}
		Intent intent = new Intent().setComponent(new ComponentName(context, DAILY_RECEIVER));
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, DAILY_RECEIVER.hashCode(), intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		alarmManager.setInexactRepeating(AlarmManager.RTC, System.currentTimeMillis() + AlarmManager.INTERVAL_DAY,
				AlarmManager.INTERVAL_DAY, pendingIntent);
	}
}
