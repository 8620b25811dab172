package com.calldorado.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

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
}
