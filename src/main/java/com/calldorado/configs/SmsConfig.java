package com.calldorado.configs;

import android.content.Context;

/**
 * Waiting for an SMS after a call: -1 when no wait is set.
 */
public class SmsConfig extends BaseConfig {

	SmsConfig(Context context) {
		super(context, "sms");
	}

	public long getWaitForSms() {
		return prefs.getLong("waitForSms", -1);
	}

	public void resetSmsWait() {
		put("waitForSms", -1L);
	}

	public void setSmsWaitFlag(boolean waiting) {
		put("waitForSms", waiting ? System.currentTimeMillis() : -1L);
	}
}
