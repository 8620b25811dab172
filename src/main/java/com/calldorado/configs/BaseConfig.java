package com.calldorado.configs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A group of the SDK's settings, kept in its own preferences file.
 */
abstract class BaseConfig {

	protected final Context context;
	protected final SharedPreferences prefs;

	BaseConfig(Context context, String name) {
		this.context = context;
		this.prefs = context.getSharedPreferences("cdo_config_" + name, Context.MODE_PRIVATE);
	}

	protected final void put(String key, boolean value) {
		prefs.edit().putBoolean(key, value).apply();
	}

	protected final void put(String key, int value) {
		prefs.edit().putInt(key, value).apply();
	}

	protected final void put(String key, long value) {
		prefs.edit().putLong(key, value).apply();
	}

	protected final void put(String key, String value) {
		prefs.edit().putString(key, value).apply();
	}

	/** Empties this group, as the SDK does when the user's data is deleted. */
	void clear() {
		prefs.edit().clear().apply();
	}
}
