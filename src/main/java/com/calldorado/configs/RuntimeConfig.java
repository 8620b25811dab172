package com.calldorado.configs;

import android.content.Context;

/**
 * The SDK's run state; 4 means it was started and is running, so it starts again after a reboot.
 */
public class RuntimeConfig extends BaseConfig {

	public static final int STATE_STARTED = 4;

	RuntimeConfig(Context context) {
		super(context, "runtime");
	}

	public int getState() {
		return prefs.getInt("state", 0);
	}

	public void setState(int state) {
		put("state", state);
	}
}
