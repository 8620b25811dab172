package com.calldorado.configs;

import android.content.Context;

/**
 * The last place the SDK found for the device, shown on the weather and location cards.
 */
public class LocationConfig extends BaseConfig {

	LocationConfig(Context context) {
		super(context, "location");
	}

	public String getLocality() {
		return prefs.getString("locality", null);
	}

	public void setLocality(String locality) {
		put("locality", locality);
	}

	public String getAreaName() {
		return getLocality();
	}
}
