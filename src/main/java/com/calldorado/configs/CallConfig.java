package com.calldorado.configs;

import android.content.Context;

/**
 * Call settings: how long a call must last to count as completed, the shortest call of interest,
 * and whether the first call has been seen.
 */
public class CallConfig extends BaseConfig {

	CallConfig(Context context) {
		super(context, "call");
	}

	public long getCompletedCallTimeMs() {
		return prefs.getLong("completedCallTimeMs", 10_000L);
	}

	public int getMinCallSeconds() {
		return prefs.getInt("minCallSeconds", 10);
	}

	public boolean isFirstCall() {
		return prefs.getBoolean("firstCall", true);
	}

	public void markFirstCallDone() {
		put("firstCall", false);
	}
}
