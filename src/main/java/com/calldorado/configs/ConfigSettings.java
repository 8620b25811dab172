package com.calldorado.configs;

import android.content.Context;

/**
 * The SDK's debug switches (Configs.getSettings()): debug mode, pausing the stats upload, and a
 * notification for each batch sent.
 */
public class ConfigSettings extends BaseConfig {

	ConfigSettings(Context context) {
		super(context, "settings");
	}

	public boolean isDebug() {
		return prefs.getBoolean("debug", false);
	}

	public void setDebug(boolean debug) {
		put("debug", debug);
	}

	public boolean isStatsHalted() {
		return prefs.getBoolean("statsHalted", false);
	}

	public void setStatsHalted(boolean halted) {
		put("statsHalted", halted);
	}

	public boolean isStatNotificationEnabled() {
		return prefs.getBoolean("statNotification", false);
	}

	public void setStatNotificationEnabled(boolean enabled) {
		put("statNotification", enabled);
	}

	/** The user's caller-id choices as last stored; all on until something is stored. */
	public com.calldorado.ui.settings.data_models.Setting getSetting() {
		String saved = prefs.getString("setting", null);
		org.json.JSONArray array = null;
		if (saved != null) {
			try {
				array = new org.json.JSONArray(saved);
			} catch (org.json.JSONException e) {
				array = null;
			}
		}
		return com.calldorado.ui.settings.data_models.Setting.createSetting(array);
	}

	/** Stores the choices and the flag that says where they came from (-1 the user, 3 the host app). */
	public void setSetting(com.calldorado.ui.settings.data_models.Setting setting,
						   com.calldorado.ui.settings.data_models.SettingFlag flag) {
		org.json.JSONArray array = com.calldorado.ui.settings.data_models.Setting.toJson(setting);
		prefs.edit()
				.putString("setting", array == null ? null : array.toString())
				.putInt("settingFlag", flag == null ? -1 : flag.getValue())
				.commit();
	}

	public boolean shouldShowReoptinDialog() {
		return prefs.getBoolean("showReoptinDialog", true);
	}

	public void setShowReoptinDialog(boolean show) {
		put("showReoptinDialog", show);
	}
}
