package com.calldorado.configs;

import android.content.Context;

/**
 * Whether the keyboard opens by itself on the SDK's empty text fields (the reminder title).
 */
public class KeyboardConfig {

	private static final String PREFS = "cdo_config_keyboard";

	private KeyboardConfig() {
	}

	public static boolean isAutoShowEnabled(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean("autoShow", true);
	}

	public static void setAutoShowEnabled(Context context, boolean enabled) {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean("autoShow", enabled).apply();
	}
}
