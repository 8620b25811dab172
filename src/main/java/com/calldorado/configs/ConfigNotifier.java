package com.calldorado.configs;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Tells the open screens that the SDK's configuration changed (a server reply or another app's
 * priority list was applied): the SDK settings screen refreshes on UPDATE_SETTINGS_ACTION.
 */
public class ConfigNotifier {

	public void notifyConfigChanged(Context context, String from) {
		Intent intent = new Intent("UPDATE_SETTINGS_ACTION");
		intent.putExtra("from", from);
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}
}
