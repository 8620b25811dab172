package com.calldorado.configs;

import android.content.Context;

/**
 * Whether the user accepted the SDK's opt-in.
 */
public class OptinConfig extends BaseConfig {

	OptinConfig(Context context) {
		super(context, "optin");
	}

	public void setAccepted() {
		put("accepted", true);
	}

	public boolean isAccepted() {
		return prefs.getBoolean("accepted", false);
	}
}
