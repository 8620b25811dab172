package com.calldorado.configs;

import android.content.Context;

import com.calldorado.configs.in_app.HostAppDataConfig;

import app.aftercall.cards.ConfigSettings;
import app.aftercall.cards.PackageInfoReply;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The host app data the server keeps for this app (its full set and the partial set to merge in)
 * and the server's package filter.
 */
public class PackageConfig extends BaseConfig {

	PackageConfig(Context context) {
		super(context, "package");
	}

	/** Null while none is stored. */
	public HostAppDataConfig getHostAppData() {
		String json = prefs.getString("hostAppData", null);
		if (json == null) {
			return null;
		}
		try {
			return HostAppDataConfig.fromJson(new JSONObject(json));
		} catch (JSONException e) {
			return null;
		}
	}

	/** Null while none is stored. */
	public HostAppDataConfig getPartialHostAppData() {
		String json = prefs.getString("partialHostAppData", null);
		if (json == null) {
			return null;
		}
		try {
			return HostAppDataConfig.fromJson(new JSONObject(json));
		} catch (JSONException e) {
			return null;
		}
	}

	public void setHostAppData(HostAppDataConfig value) {
		put("hostAppData", value == null ? null : HostAppDataConfig.toJson(value).toString());
	}

	public void setPackageFilter(String value) {
		put("packageFilter", value);
	}

	public void setPartialHostAppData(HostAppDataConfig value) {
		put("partialHostAppData", value == null ? null : HostAppDataConfig.toJson(value).toString());
	}

	/** The other host apps' settings the server sent (package list and config version); null before. */
	public ConfigSettings getConfigSettings() {
		String json = prefs.getString("configSettings", null);
		if (json == null) {
			return null;
		}
		try {
			return ConfigSettings.fromJson(new JSONObject(json));
		} catch (JSONException e) {
			return null;
		}
	}

	public void setConfigSettings(ConfigSettings configSettings) {
		put("configSettings", configSettings == null ? null : ConfigSettings.toJson(configSettings).toString());
	}

	/** Drops the stored settings of the other host apps. */
	public void clearSettings() {
		put("configSettings", (String) null);
	}

	/** The server's list of the apps with this SDK on the device (PackageInfoReply); null before. */
	public PackageInfoReply getPackageInfo() {
		String json = prefs.getString("packageInfo", null);
		if (json == null) {
			return null;
		}
		try {
			return PackageInfoReply.fromJson(new JSONObject(json));
		} catch (JSONException e) {
			return null;
		}
	}

	public void setPackageInfo(PackageInfoReply packageInfo) {
		put("packageInfo", packageInfo == null ? null : PackageInfoReply.toJson(packageInfo).toString());
	}
}
