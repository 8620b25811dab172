package com.calldorado.configs;

import android.content.Context;

/**
 * How the SDK loads its configuration: whether an app update runs the SDK's upgrade, and the
 * client id the configuration belongs to.
 */
public class ConfigLoader extends BaseConfig {

	private final SessionConfig session;

	ConfigLoader(Context context, SessionConfig session) {
		super(context, "loader");
		this.session = session;
	}

	public boolean isUpgradeEnabled() {
		return prefs.getBoolean("upgradeEnabled", true);
	}

	public String getClid() {
		return session.getClid();
	}
}
