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
}
