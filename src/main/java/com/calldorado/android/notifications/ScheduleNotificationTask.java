/*
 * Schedules a one-shot wake-up alarm that, after delayMillis, broadcasts to
 * LocalNotificationReceiver with a localized reminder header, the phone number and the search as
 * JSON. Scheduling happens only when the task runs doInBackground.
 */
package com.calldorado.android.notifications;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import app.consent.Localization;

import com.calldorado.data.Search;

import java.util.Calendar;

public class ScheduleNotificationTask extends AsyncTask {
	private static final String TAG = "tkQ";
	/**
	 * Held until the task finishes, which keeps the passed context alive that long.
	 */
	private Context context;
	private final String phoneNumber;
	private final long delayMillis;
	private final Search search;

	public ScheduleNotificationTask(Context context, String phoneNumber, long delayMillis,
									Search search) {
		this.context = context;
		this.phoneNumber = phoneNumber;
		this.delayMillis = delayMillis;
		this.search = search;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// Wall-clock time, matching RTC_WAKEUP below; changing the device clock shifts when the
		// alarm fires.
		long when = Calendar.getInstance().getTimeInMillis();

		Intent notificationIntent = new Intent(context, LocalNotificationReceiver.class);
		String header= Localization.forDeviceLocale(context).reminderLabel;
		notificationIntent.putExtra("HEADER", header);
		notificationIntent.putExtra("PHONENUMBER", phoneNumber);

		// A null JSON result stores a null search extra.
		if (Search.toJson(search) != null) {
			notificationIntent.putExtra("search", Search.toJson(search).toString());
		} else {
			notificationIntent.putExtra("search", (String) null);
		}

		// Fixed request code 1 with FLAG_UPDATE_CURRENT gives every reminder one shared
		// PendingIntent. Scheduling a second number therefore replaces the first alarm and its
		// extras.
		PendingIntent broadcast = PendingIntent.getBroadcast(context, 1, notificationIntent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		// On API 19+ set() may deliver late because alarms can be batched.
		alarmManager.set(AlarmManager.RTC_WAKEUP, when + delayMillis, broadcast);

		return null;
	}
}
