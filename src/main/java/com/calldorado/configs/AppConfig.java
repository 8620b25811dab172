package com.calldorado.configs;

import android.content.Context;

/**
 * Settings of the host app's use of the SDK: dark mode, custom colours, staging server, and when
 * the SDK was started.
 */
public class AppConfig extends BaseConfig {

	AppConfig(Context context) {
		super(context, "app");
	}

	public boolean isDarkMode() {
		return prefs.getBoolean("darkMode", false);
	}

	public void setDarkMode(boolean darkMode) {
		put("darkMode", darkMode);
	}

	public boolean isCustomColorEnabled() {
		return prefs.getBoolean("customColor", false);
	}

	public boolean isStaging() {
		return prefs.getBoolean("staging", false);
	}

	public int getSettingsChangeCount() {
		return prefs.getInt("settingsChangeCount", 0);
	}

	public void setSettingsChangeCount(int count) {
		put("settingsChangeCount", count);
	}

	public long getStartTime() {
		return prefs.getLong("startTime", 0);
	}

	public void setStartTime(long time) {
		put("startTime", time);
	}
}
