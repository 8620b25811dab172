package com.calldorado.stats;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.calldorado.CalldoradoApplication;
import com.calldorado.configs.SessionConfig;

import org.json.JSONException;
import org.json.JSONObject;


/**
 * The stats service's helpers: checking events, the active and inactive user pings, the alarms
 * that send pending events later, and the user part of a request.
 */
public class StatsHelper {

	private static final String PREFS = "cdo_stats_dispatch";
	static final long DISPATCH_INTERVAL_MS = 60 * 60 * 1000L;
	static final long PING_INTERVAL_MS = 24 * 60 * 60 * 1000L;
	static final long MONTH_MS = 30 * PING_INTERVAL_MS;

	private StatsHelper() {
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	/** Throws IllegalArgumentException for an empty or blank event name. */
	public static void validateStat(String stat) {
		if (stat == null || TextUtils.getTrimmedLength(stat) == 0 || !stat.equals(stat.trim())) {
			throw new IllegalArgumentException("Invalid stat event: '" + stat + "'");
		}
	}

	/** Keeps who asked for the last dispatch, and when. */
	public static void logDispatchSource(Context context, String source) {
		prefs(context).edit().putString("lastDispatchSource", source)
				.putLong("lastDispatchTime", System.currentTimeMillis()).apply();
	}

	/** Marks that no dispatch is under way any more. */
	public static void resetDispatchState(Context context) {
		prefs(context).edit().putBoolean("dispatchPending", false).apply();
	}

	/** Sends the next batch in an hour. */
	public static void setDispatchAlarm(Context context) {
		prefs(context).edit().putBoolean("dispatchPending", true).apply();
		setAlarm(context, StatsReceiver.ACTION_DISPATCH, DISPATCH_INTERVAL_MS);
	}

	public static void scheduleActivePing(Context context) {
		setAlarm(context, StatsReceiver.ACTION_PING_ACTIVE, PING_INTERVAL_MS);
	}

	public static void scheduleInactivePing(Context context) {
		setAlarm(context, StatsReceiver.ACTION_PING_INACTIVE, PING_INTERVAL_MS);
	}

	private static void setAlarm(Context context, String action, long delayMs) {
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		if (alarmManager == null) {
			return;
		}
		Intent intent = new Intent(context, StatsReceiver.class).setAction(action);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, action.hashCode(), intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + delayMs, pendingIntent);
	}

	/** Counts this user active: once a day, and once in 30 days for the monthly count. */
	public static void pingActive(Context context) {
		ping(context, "lastActivePing", "lastMonthlyActivePing", AutoGenStats.ACTIVEUSERS, AutoGenStats.MONTHLYACTIVEUSERS);
		CalldoradoApplication.getInstance(context).getConfigs().getSessionConfig().setLastPingTime(System.currentTimeMillis());
	}

	/** Counts this user inactive: once a day, and once in 30 days for the monthly count. */
	public static void pingInactive(Context context) {
		ping(context, "lastInactivePing", "lastMonthlyInactivePing", AutoGenStats.INACTIVEUSERS, AutoGenStats.MONTHLYINACTIVEUSERS);
	}

	private static void ping(Context context, String dailyKey, String monthlyKey, String dailyEvent, String monthlyEvent) {
		// Queued like any event, so the critical ones among them go out at once.
		long now = System.currentTimeMillis();
		SharedPreferences prefs = prefs(context);
		if (now - prefs.getLong(dailyKey, 0) >= PING_INTERVAL_MS) {
			StatsReceiver.broadcastStats(context, dailyEvent, null);
			prefs.edit().putLong(dailyKey, now).apply();
		}
		if (now - prefs.getLong(monthlyKey, 0) >= MONTH_MS) {
			StatsReceiver.broadcastStats(context, monthlyEvent, null);
			prefs.edit().putLong(monthlyKey, now).apply();
		}
	}

	/** Who sends: this installation, app, SDK and device. */
	public static String buildUserStatsJson(Context context, StatBatch batch) {
		CalldoradoApplication app = CalldoradoApplication.getInstance(context);
		SessionConfig session = app.getConfigs().getSessionConfig();
		JSONObject json = new JSONObject();
		try {
			json.put("installationId", CalldoradoApplication.getInstallationId());
			json.put("clid", session.getClid());
			json.put("package", context.getPackageName());
			json.put("appVersion", app.getHostAppVersion());
			json.put("sdkVersion", CalldoradoApplication.getVersionName());
			json.put("androidVersion", Build.VERSION.SDK_INT);
			json.put("device", Build.MANUFACTURER + " " + Build.MODEL);
			json.put("eventCount", batch.size());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	public static void updateBatchStatus(Context context, StatBatch batch) {
		StatsDatabase.getInstance(context).updateStatus(batch);
	}
}
