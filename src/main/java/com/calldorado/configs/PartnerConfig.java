package com.calldorado.configs;

import android.content.Context;

/**
 * Settings of the data partners bundled with the SDK.
 */
public class PartnerConfig extends BaseConfig {

	PartnerConfig(Context context) {
		super(context, "partner");
	}

	/** True when the P3 partner collects through the SDK. */
	public boolean isPartnerCC() {
		return prefs.getBoolean("partnerCC", false);
	}

	public void setPartnerCC(boolean enabled) {
		put("partnerCC", enabled);
	}

	public int getDevConfigNumber() {
		return prefs.getInt("devConfigNumber", 0);
	}

	public void setDevConfigNumber(int number) {
		put("devConfigNumber", number);
	}
}
