package com.calldorado.configs;

import com.calldorado.CalldoradoApplication;
import com.calldorado.util.UpgradeUtil;

/**
 * After a call the SDK's configuration is asked for again when the last one is more than a day
 * old.
 */
public class ConfigUpdater {

	static final long MAX_AGE_MS = 24 * 60 * 60 * 1000L;

	private ConfigUpdater() {
	}

	public static void update() {
		CalldoradoApplication app = CalldoradoApplication.current();
		if (app == null) {
			return;
		}
		long last = app.getConfigs().getClientConfig().getLastConfigTime();
		if (System.currentTimeMillis() - last > MAX_AGE_MS) {
			UpgradeUtil.configRequest(app.getContext(), "ConfigUpdater");
		}
	}
}
