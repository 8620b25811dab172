package com.calldorado.configs;

import android.content.Context;

/**
 * The SDK's demo mode, which shows its screens for a made-up call.
 */
public class DemoConfig extends BaseConfig {

	DemoConfig(Context context) {
		super(context, "demo");
	}

	public boolean isDemoEnabled() {
		return prefs.getBoolean("demoEnabled", false);
	}

	public void setDemoEnabled(boolean enabled) {
		put("demoEnabled", enabled);
	}

	public void setLastCallStart(long time) {
		put("lastCallStart", time);
	}

	public long getLastCallStart() {
		return prefs.getLong("lastCallStart", 0);
	}
}
