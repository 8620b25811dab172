package com.calldorado.configs;

import android.content.Context;

/**
 * Waiting for an SMS after a call: -1 holds the after-call screen while the user sends one, 0 when no wait is set.
 */
public class SmsConfig extends BaseConfig {

	SmsConfig(Context context) {
		super(context, "sms");
	}

	public long getWaitForSms() {
		return prefs.getLong("waitForSms", 0);
	}

	public void resetSmsWait() {
		put("waitForSms", 0L);
	}

	public void setSmsWaitFlag(boolean waiting) {
		put("waitForSms", waiting ? -1L : 0L);
	}
}
