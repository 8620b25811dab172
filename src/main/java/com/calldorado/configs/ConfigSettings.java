package com.calldorado.configs;

import android.content.Context;

/**
 * The SDK's debug switches (Configs.getSettings()): debug mode, pausing the stats upload, and a
 * notification for each batch sent.
 */
public class ConfigSettings extends BaseConfig {

	ConfigSettings(Context context) {
		super(context, "settings");
	}

	public boolean isDebug() {
		return prefs.getBoolean("debug", false);
	}

	public void setDebug(boolean debug) {
		put("debug", debug);
	}

	public boolean isStatsHalted() {
		return prefs.getBoolean("statsHalted", false);
	}

	public void setStatsHalted(boolean halted) {
		put("statsHalted", halted);
	}

	public boolean isStatNotificationEnabled() {
		return prefs.getBoolean("statNotification", false);
	}

	public void setStatNotificationEnabled(boolean enabled) {
		put("statNotification", enabled);
	}
}
