package com.calldorado.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.firebase.analytics.FirebaseAnalytics;

import core.Logger;

/**
 * Intents the SDK starts (web pages, sharing), events it hands to the host app's Firebase, and a
 * guard against a broadcast delivered twice.
 */
public class IntentUtil {

	private static final String TAG = "IntentUtil";
	private static final String PREFS = "cdo_intent_util";
	/** A second broadcast with the same action within this time is the same broadcast. */
	static final long DUPLICATE_WINDOW_MS = 2000;

	/** Where an event goes: Firebase Analytics, or the crash reporter's log. */
	public enum EXTERNAL_BROADCAST_TYPE {
		firebase, crashlytics
	}

	private IntentUtil() {
	}

	/**
	 * Logs the event with the host app's Firebase Analytics (type firebase) or in the crash log
	 * (crashlytics). Does nothing when the app lacks Firebase.
	 */
	public static void sendFirebaseEventIfPossible(Context context, String event, EXTERNAL_BROADCAST_TYPE type, String extra) {
		try {
			if (type == EXTERNAL_BROADCAST_TYPE.firebase) {
				Bundle params = new Bundle();
				if (!TextUtils.isEmpty(extra)) {
					params.putString("extra", extra);
				}
				FirebaseAnalytics.getInstance(context).logEvent(event, params);
			} else {
				Logger.info(TAG, "crash log: " + event + (TextUtils.isEmpty(extra) ? "" : " " + extra));
			}
		} catch (NoClassDefFoundError | RuntimeException e) {
			Logger.warn(TAG, "event " + event + " not sent: " + e);
		}
	}

	/** True when a broadcast with this action arrived less than two seconds ago. */
	public static boolean isBroadcastDuplicate(Context context, String action) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		long now = System.currentTimeMillis();
		long last = prefs.getLong(action, 0);
		prefs.edit().putLong(action, now).apply();
		return last != 0 && now - last >= 0 && now - last < DUPLICATE_WINDOW_MS;
	}

	public static void webPageIntent(Context context, String url) {
		if (TextUtils.isEmpty(url)) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Logger.warn(TAG, "no browser for " + url);
		}
	}

	public static void shareIntent(Context context, String title, String text) {
		Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
		Intent chooser = Intent.createChooser(send, title).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(chooser);
		} catch (ActivityNotFoundException e) {
			Logger.warn(TAG, "nothing to share with");
		}
	}

	public static String getGooglePlayUrl(String packageName) {
		return "https://play.google.com/store/apps/details?id=" + packageName;
	}
}
