package com.calldorado.configs;

import android.content.Context;

/**
 * The host app's account and app ids with the SDK, and whether the account is activated.
 */
public class AccountConfig extends BaseConfig {

	AccountConfig(Context context) {
		super(context, "account");
	}

	public String getAppId() {
		return prefs.getString("appId", null);
	}

	public void setAppId(String appId) {
		put("appId", appId);
	}

	public String getAccountId() {
		return prefs.getString("accountId", null);
	}

	public void setAccountId(String accountId) {
		put("accountId", accountId);
	}

	public boolean isActivated() {
		return prefs.getBoolean("activated", false);
	}

	public void setActivated(boolean activated) {
		put("activated", activated);
	}

	/** Initialisation may run once the account is activated. */
	public boolean isInitAllowed() {
		return isActivated();
	}
}
