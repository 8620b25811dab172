package com.calldorado.configs;

import android.content.Context;

/**
 * The SDK settings screen's blocking row: whether the server allows it (0 off, 1 on), whether the
 * user turned blocking on, and the host app's own blocking screen, if it has one (class name).
 */
public class BlockingConfig extends BaseConfig {

	BlockingConfig(Context context) {
		super(context, "blocking");
	}

	public int getBlockingServerSetting() {
		return prefs.getInt("serverSetting", 1);
	}

	public boolean isBlockingActivated() {
		return prefs.getBoolean("activated", false);
	}

	public void setBlockingActivated(boolean activated) {
		put("activated", activated);
	}

	public String getHostAppBlockActivity() {
		return prefs.getString("hostAppBlockActivity", null);
	}

	public void setHostAppBlockActivity(String activityClassName) {
		put("hostAppBlockActivity", activityClassName);
	}
}
