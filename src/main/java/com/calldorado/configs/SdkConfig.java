package com.calldorado.configs;

import android.content.Context;

/**
 * How the SDK loads and runs, as its server sets it: load type and version, flags, mode,
 * timeouts, ad provider and refresh, channel, log level.
 */
public class SdkConfig extends BaseConfig {

	SdkConfig(Context context) {
		super(context, "sdk");
	}

	public int getLoadType() {
		return prefs.getInt("loadType", 0);
	}

	public int getLoadVersion() {
		return prefs.getInt("loadVersion", 0);
	}

	public void setAdProvider(String value) {
		put("adProvider", value);
	}

	public void setAdRefresh(int value) {
		put("adRefresh", value);
	}

	public void setChannel(String value) {
		put("channel", value);
	}

	public void setFirstRunMode(int value) {
		put("firstRunMode", value);
	}

	public void setLoadFlags(int value) {
		put("loadFlags", value);
	}

	public void setLoadType(int value) {
		put("loadType", value);
	}

	public void setLoadVersion(int value) {
		put("loadVersion", value);
	}

	public void setLogLevel(int value) {
		put("logLevel", value);
	}

	public void setSdkMode(int value) {
		put("sdkMode", value);
	}

	public void setSdkTimeout(int value) {
		put("sdkTimeout", value);
	}
}
