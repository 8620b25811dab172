package com.calldorado.configs;

import android.content.Context;

/**
 * Permission and personalisation state: the permission asked for last, what triggers a new
 * opt-in, and whether personalised ads and data sharing are allowed.
 */
public class PermissionConfig extends BaseConfig {

	PermissionConfig(Context context) {
		super(context, "permission");
	}

	public String getPendingPermission() {
		return prefs.getString("pendingPermission", "");
	}

	public void setPendingPermission(String permission) {
		put("pendingPermission", permission);
	}

	public String getReoptinTrigger() {
		return prefs.getString("reoptinTrigger", "");
	}

	public boolean isPersonalizationEnabled() {
		return prefs.getBoolean("personalization", true);
	}

	public void setPersonalizationEnabled(boolean enabled) {
		put("personalization", enabled);
	}

	public void setDataSharingAllowed(boolean allowed) {
		put("dataSharing", allowed);
	}

	public boolean isDataSharingAllowed() {
		return prefs.getBoolean("dataSharing", true);
	}
}
