package com.calldorado.configs;

import android.content.Context;

/**
 * The SDK's debug mode and the last reply seen from its server.
 */
public class DebugConfig extends BaseConfig {

	DebugConfig(Context context) {
		super(context, "debug");
	}

	public boolean isDebugMode() {
		return prefs.getBoolean("debugMode", false);
	}

	public boolean isDebugEnabled() {
		return isDebugMode();
	}

	public void setDebugMode(Context context, boolean debug) {
		put("debugMode", debug);
	}

	/** True when a configuration was set by hand in the debug screen. */
	public boolean isDebugConfigSet() {
		return prefs.getBoolean("debugConfigSet", false);
	}

	public boolean isDemoMode() {
		return prefs.getBoolean("demoMode", false);
	}

	public void setLastServerReply(String reply) {
		put("lastServerReply", reply);
	}

	public String getLastServerReply() {
		return prefs.getString("lastServerReply", null);
	}
}
