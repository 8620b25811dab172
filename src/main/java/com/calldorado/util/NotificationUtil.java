package com.calldorado.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.calldorado.android.R;

/**
 * The SDK's notification helpers.
 */
public class NotificationUtil {

	private NotificationUtil() {
	}

	/** Makes the channel on Android 8 and later; earlier versions have none. */
	public static void createNotificationChannel(Context context, String name, String description, String channelId) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
			return;
		}
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (manager == null || manager.getNotificationChannel(channelId) != null) {
			return;
		}
		NotificationChannel channel = new NotificationChannel(channelId, name, NotificationManager.IMPORTANCE_DEFAULT);
		channel.setDescription(description);
		manager.createNotificationChannel(channel);
	}

	static final String OVERLAY_CHANNEL_ID = "cdo_overlay";
	static final int OVERLAY_NOTIFICATION_ID = 7301;

	/**
	 * Asks the user, after a call, to let the app show its caller-id window over other apps; the
	 * notification opens that setting.
	 */
	public static void sendOverlayNotification(Context context) {
		if (OverlayPermission.canDrawOverlays(context)) {
			return;
		}
		createNotificationChannel(context, context.getString(R.string.cdo_overlay_notification_channel), "", OVERLAY_CHANNEL_ID);
		Intent settings = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.getPackageName()))
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent contentIntent = PendingIntent.getActivity(context, OVERLAY_NOTIFICATION_ID, settings,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context, OVERLAY_CHANNEL_ID)
				.setSmallIcon(context.getApplicationInfo().icon)
				.setContentTitle(context.getString(R.string.cdo_overlay_notification_title))
				.setContentText(context.getString(R.string.cdo_overlay_notification_text))
				.setContentIntent(contentIntent)
				.setAutoCancel(true);
		try {
			NotificationManagerCompat.from(context).notify(OVERLAY_NOTIFICATION_ID, builder.build());
		} catch (SecurityException e) {
			// Notifications are not allowed for the app.
		}
	}

	/** Channel of the re-opt-in notifications (ReoptinNotificationReceiver.CHANNEL_ID). */
	private static final String REOPTIN_CHANNEL_ID = "ReoptinNotificationReceiver";

	/** Takes down the re-opt-in notifications still showing. */
	public static void removeAllExistingReoptinNotifications(Context context) {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (manager == null || Build.VERSION.SDK_INT < 26) {
			return;
		}
		for (android.service.notification.StatusBarNotification notification : manager.getActiveNotifications()) {
			if (REOPTIN_CHANNEL_ID.equals(notification.getNotification().getChannelId())) {
				manager.cancel(notification.getId());
			}
		}
	}

	/**
	 * Cancels a pending re-opt-in alarm: a broadcast of NOTIFICATION_SHOW to
	 * ReoptinNotificationReceiver with request code 0 (the notification id it shows).
	 */
	public static void cancelAllScheduledReoptinNotifications(Context context) {
		Intent intent = new Intent("com.calldorado.android.intent.NOTIFICATION_SHOW")
				.setClassName(context, "com.calldorado.android.notifications.ReoptinNotificationReceiver");
		PendingIntent pending = PendingIntent.getBroadcast(context, 0, intent,
				PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
		android.app.AlarmManager alarmManager = (android.app.AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		if (pending != null && alarmManager != null) {
			alarmManager.cancel(pending);
			pending.cancel();
		}
	}

	/**
	 * Schedules the re-opt-in notification while re-opt-in is on: a NOTIFICATION_SHOW broadcast to
	 * ReoptinNotificationReceiver (request code and notification id 0) after the first number of
	 * hours in the server's notification conditions, 24 when it names none. Re-opt-in off cancels
	 * it.
	 */
	public static void scheduleReoptinNotifications(Context context) {
		com.calldorado.android.ClientConfig config = com.calldorado.android.CalldoradoApplication.getInstance(context).getClientConfig();
		if (!config.isReOptinEnable()) {
			cancelAllScheduledReoptinNotifications(context);
			return;
		}
		int hours = 24;
		String conditions = config.getReOptinNotificationConditions();
		if (conditions != null) {
			for (String condition : conditions.split(",")) {
				if (AppUtils.isNumeric(condition.trim())) {
					hours = Integer.parseInt(condition.trim());
					break;
				}
			}
		}
		Intent intent = new Intent("com.calldorado.android.intent.NOTIFICATION_SHOW")
				.setClassName(context, "com.calldorado.android.notifications.ReoptinNotificationReceiver")
				.putExtra("notificationId", 0);
		PendingIntent pending = PendingIntent.getBroadcast(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		android.app.AlarmManager alarmManager = (android.app.AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		if (alarmManager != null) {
			alarmManager.set(android.app.AlarmManager.RTC, System.currentTimeMillis() + hours * 3600000L, pending);
		}
	}
}
