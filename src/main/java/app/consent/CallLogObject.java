/*
 * Holds call log figures for a phone number: call counts and total durations per day, week and
 * month, plus the number, duration, type and date of a single entry. A time-span indicator set
 * through setTimeSpanIndicator chooses which daily, weekly or monthly value getCounter and
 * getDuration return, and which localized label goes with it. Until the indicator is 1, 2 or 3,
 * those getters return 0 and the labels return null. The setters may be called in any order before
 * the values are read.
 */
package app.consent;

import android.content.Context;

/**
 * Class used to handle Call Log Objects
 */
public final class CallLogObject {
	/**
	 * counter for calls of the day
	 */
	private int dailyCounter = 0;
	/**
	 * counter for calls of the week
	 */
	private int weeklyCounter = 0;
	/**
	 * counter for months calls
	 */
	private int monthlyCounter = 0;
	/**
	 * counter for the rest calls
	 */
	private int restCounter = 0;
	/**
	 * duration of the calls of the day
	 */
	private int dailyDuration = 0;
	/**
	 * duration of the calls of the week
	 */
	private int weeklyDuration = 0;
	/**
	 * duration of the calls of the month
	 */
	private int monthlyDuration = 0;
	/**
	 * indicates the time span (1 = daily, 2 = weekly, 3 = monthly)
	 */
	private int timeSpanIndicator = -1;
	/**
	 * the phone number
	 */
	private String number;
	/**
	 * the duration of the current calllog
	 */
	private int duration = -1;
	/**
	 * the call type of the current calllog
	 */
	private int type = -1;
	/**
	 * date of call
	 */
	private long date = -1;

	/**
	 * Sets only the single entry's number, duration, type and date; the counters and durations
	 * stay 0 and the indicator stays -1.
	 */
	public CallLogObject(String number, int duration, int type, long date) {
		this.number = number;
		this.duration = duration;
		this.type = type;
		this.date = date;
	}
	/**
	 * Leaves number null and duration, type and date at -1.
	 */
	public CallLogObject() {
	}


	/**
	 * sets the counter for today's calls
	 *
	 * @param dailyCounter the counter to set
	 */
	public void setDailyCounter(int dailyCounter) {
		this.dailyCounter = dailyCounter;
	}

	/**
	 * sets the counter of the current month
	 *
	 * @param monthlyCounter the current counter
	 */
	public void setMonthlyCounter(int monthlyCounter) {
		this.monthlyCounter = monthlyCounter;
	}

	/**
	 * Gets the call duration for the active time span.
	 *
	 * @return the duration, or 0 if no time span is set
	 */
	public int getDuration() {
		// Any value other than 1, 2 or 3, including the default -1, falls through to 0; with the
		// indicator at 3 and a monthly duration of 90, the result is 90 whatever the daily value
		// holds.
		switch (timeSpanIndicator) {
			case 1:
				return dailyDuration;
			case 2:
				return weeklyDuration;
			case 3:
				return monthlyDuration;
		}
		return 0;
	}

	/**
	 * Gets the call counter for the active time span.
	 *
	 * @return the counter, or 0 if no time span is set
	 */
	public int getCounter() {

		// Works the same way as getDuration: with the indicator at 2 and a weekly counter of 7,
		// the result is 7.
		switch (timeSpanIndicator) {
			case 1:
				return dailyCounter;
			case 2:
				return weeklyCounter;
			case 3:
				return monthlyCounter;
		}
		return 0;
	}

	/**
	 * Reads the monthly total directly, whatever the indicator holds.
	 */
	public int getMonthlyDuration() {
		return monthlyDuration;
	}

	/**
	 * Sets the daily duration
	 *
	 * @param dailyDuration time to set
	 */
	public void setDailyDuration(int dailyDuration) {
		this.dailyDuration = dailyDuration;
	}

	/**
	 * Sets the weekly duration
	 *
	 * @param weeklyDuration time to set
	 */
	public void setWeeklyDuration(int weeklyDuration) {
		this.weeklyDuration = weeklyDuration;
	}

	/**
	 * Sets the monthly duration
	 *
	 * @param monthlyDuration time to set
	 */
	public void setMonthlyDuration(int monthlyDuration) {
		this.monthlyDuration = monthlyDuration;
	}

	/**
	 * Sets the value of the current indicator for the time span of the calllogs
	 *
	 * @param timeSpanIndicator the indicator to set
	 */
	public void setTimeSpanIndicator(int timeSpanIndicator) {
		this.timeSpanIndicator = timeSpanIndicator;
	}

	/**
	 * sets the weekly counter of the current calllog
	 *
	 * @param weeklyCounter the value to set
	 */
	public void setWeeklyCounter(int weeklyCounter) {
		this.weeklyCounter = weeklyCounter;
	}

	/**
	 * Describes all fields of this call log object
	 *
	 * @return a string with the calllog's data
	 */
	@Override
	public String toString() {
		return "CallLogObject{" +
		 "dailyCounter=" + dailyCounter +
		 ", weeklyCounter=" + weeklyCounter +
		 ", monthlyCounter=" + monthlyCounter +
		 ", restCounter=" + restCounter +
		 ", dailyDuration=" + dailyDuration +
		 ", weeklyDuration=" + weeklyDuration +
		 ", monthlyDuration=" + monthlyDuration +
		 ", timeSpanIndicator=" + timeSpanIndicator +
		 ", number='" + number + '\'' +
		 ", duration=" + duration +
		 ", type=" + type +
		 ", date=" + date +
		 '}';
	}

	/**
	 * Gets the counter label for the active time span
	 *
	 * @param context the context to call the localization from
	 * @return a string with the label, or null if no time span is set
	 */
	public String getCounterLabel(Context context) {
		// Fetches the device-locale localization on every call; only the indicator chooses the
		// string, and any other indicator gives null, which callers must handle.
		switch (timeSpanIndicator) {
			case 1:
				return Localization.forDeviceLocale(context).callsTodayCount;
			case 2:
				return Localization.forDeviceLocale(context).callsThisWeekCount;
			case 3:
				return Localization.forDeviceLocale(context).callsThisMonthCount;
		}
		return null;
	}

	/**
	 * Gets the duration label for the active time span
	 *
	 * @param context the context to call the localization from
	 * @return a string with the label, or null if no time span is set
	 */
	public String getDurationLabel(Context context) {
		// Follows the same rule as getCounterLabel: values 1 to 3 choose the today, this-week or
		// this-month string, and anything else gives null.
		switch (timeSpanIndicator) {
			case 1:
				return Localization.forDeviceLocale(context).minutesTodayCount;
			case 2:
				return Localization.forDeviceLocale(context).minutesThisWeekCount;
			case 3:
				return Localization.forDeviceLocale(context).minutesThisMonthCount;
		}
		return null;
	}

	/**
	 * Null when the no-argument constructor was used.
	 */
	public String getNumber() {
		return number;
	}
}
