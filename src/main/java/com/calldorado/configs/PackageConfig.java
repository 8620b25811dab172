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
		try {
			JSONObject json = json("hostAppData");
			return json == null ? null : HostAppDataConfig.fromJson(json);
		} catch (JSONException e) {
			return null;
		}
	}

	/** Null while none is stored. */
	public HostAppDataConfig getPartialHostAppData() {
		try {
			JSONObject json = json("partialHostAppData");
			return json == null ? null : HostAppDataConfig.fromJson(json);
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
		try {
			JSONObject json = json("configSettings");
			return json == null ? null : ConfigSettings.fromJson(json);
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
		try {
			JSONObject json = json("packageInfo");
			return json == null ? null : PackageInfoReply.fromJson(json);
		} catch (JSONException e) {
			return null;
		}
	}

	public void setPackageInfo(PackageInfoReply packageInfo) {
		put("packageInfo", packageInfo == null ? null : PackageInfoReply.toJson(packageInfo).toString());
	}

	/** The stored JSON under key; null while none is stored. */
	private JSONObject json(String key) throws JSONException {
		String json = prefs.getString(key, null);
		return json == null ? null : new JSONObject(json);
	}
}
