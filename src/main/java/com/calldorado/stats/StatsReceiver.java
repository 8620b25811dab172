package com.calldorado.stats;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.util.ArrayList;

/**
 * Entry point of the SDK's stats: the broadcast* calls queue an event with the stats service, which
 * stores it and sends it with the next batch. As a receiver it takes the stats alarms: send the
 * pending events, and the daily active and inactive user pings.
 */
public class StatsReceiver extends BroadcastReceiver {

	public static final String ACTION_DISPATCH = "com.calldorado.stats.receiver.action.dispatch";
	public static final String ACTION_PING_ACTIVE = "com.calldorado.stats.receiver.action.ping_active";
	public static final String ACTION_PING_INACTIVE = "com.calldorado.stats.receiver.action.ping_inactive";

	static final String EXTRA_EVENT_STRING = "com.calldorado.stats.receiver.extra.event_string";
	static final String EXTRA_EVENT_ARRAY = "com.calldorado.stats.receiver.extra.event_array";
	static final String EXTRA_TIMESTAMP = "PARAM_EXTRA_EVENT_TIMESTAMP";
	static final String EXTRA_AD_UNIT_ID = "PARAM_EXTRA_AD_UNIT_ID_STRING";

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent == null ? null : intent.getAction();
		if (ACTION_DISPATCH.equals(action)) {
			StatsCommunicationService.enqueueDispatchStatEvent(context, "Alarm");
		} else if (ACTION_PING_ACTIVE.equals(action)) {
			StatsCommunicationService.enqueuePingEvent(context);
		} else if (ACTION_PING_INACTIVE.equals(action)) {
			StatsCommunicationService.enqueueInactivePingEvent(context);
		}
	}

	/** Queues one event; label is the ad unit or other label it concerns, or null. */
	public static void broadcastStats(Context context, String event, String label) {
		Intent intent = new Intent(context, StatsCommunicationService.class);
		intent.putExtra(EXTRA_EVENT_STRING, event);
		intent.putExtra(EXTRA_TIMESTAMP, System.currentTimeMillis());
		intent.putExtra(EXTRA_AD_UNIT_ID, label);
		StatsCommunicationService.enqueueInsertStatEvent(context, intent);
	}

	private static void broadcastStatList(Context context, ArrayList<String> events) {
		Intent intent = new Intent(context, StatsCommunicationService.class);
		intent.putStringArrayListExtra(EXTRA_EVENT_ARRAY, new ArrayList<>(events));
		intent.putExtra(EXTRA_TIMESTAMP, System.currentTimeMillis());
		StatsCommunicationService.enqueueStatArrayEvent(context, intent);
	}

	public static void broadCastAfterCallClickEvent(Context context, String event) {
		broadcastStats(context, event, null);
	}

	public static void broadCastWicClickEvent(Context context, String event) {
		broadcastStats(context, event, null);
	}

	public static void broadCastNoShow(Context context, String event) {
		broadcastStats(context, event, null);
	}

	public static void broadCastSettingsClickEvents(Context context, String event) {
		broadcastStats(context, event, null);
	}

	public static void broadCastSettingsClickEvents(Context context, ArrayList<String> events) {
		broadcastStatList(context, events);
	}

	public static void broadCastPermissionClickEvents(Context context, ArrayList<String> events) {
		broadcastStatList(context, events);
	}

	/** An ad event from the named provider. */
	public static void broadCastAdCallbackEventProvider(Context context, String event, String provider) {
		broadcastStats(context, event, provider);
	}

	public static void broadCastAdClickEventProvider(Context context, String provider) {
		broadcastStats(context, AutoGenStats.AD_CLICK, provider);
	}

	public static void broadcastLiveNewsStats(Context context, String event, String topicId) {
		broadcastStats(context, event, topicId);
	}

	/** A click on a re-engagement card; type is "static" or "dynamic". */
	public static void broadCastReengagementClicked(Context context, String type) {
		broadcastStats(context, "reengagement_clicked_" + type, null);
	}

	/** The call-state events carry the Android version, e.g. ps_ringing_29. */
	public static void broadCastStartActivity(Context context) {
		broadcastStats(context, AutoGenStats.PS_START_ACTIVITY_ + Build.VERSION.SDK_INT, null);
	}

	public static void broadCastDontStartActivity(Context context) {
		broadcastStats(context, AutoGenStats.PS_DONT_START_ACTIVITY_ + Build.VERSION.SDK_INT, null);
	}

	public static void broadCastRinging(Context context) {
		broadcastStats(context, AutoGenStats.PS_RINGING_ + Build.VERSION.SDK_INT, null);
	}

	public static void broadCastIdleEnd(Context context) {
		broadcastStats(context, AutoGenStats.PS_IDLE_END_ + Build.VERSION.SDK_INT, null);
	}

	public static void broadcastActiveUserPing(Context context) {
		StatsCommunicationService.enqueuePingEvent(context);
	}

	public static void broadcastInactiveUserPing(Context context) {
		StatsCommunicationService.enqueueInactivePingEvent(context);
	}

	public static void broadcastActiveUserOldPing(Context context) {
		broadcastStats(context, AutoGenStats.ACTIVEUSERSOLD, null);
	}

	public static void broadcastSystemBoot(Context context) {
		broadcastStats(context, "system_boot", null);
	}

	public static void broadcastSystemCharge(Context context) {
		broadcastStats(context, "system_charge", null);
	}
}
