package com.calldorado.configs;

import android.content.Context;

/**
 * This device's id among the apps with the SDK on it: the one the device-id exchange (CDOID,
 * android.actionreceiver.DeviceIdHandler) keeps in the older configuration (ClientConfig.getAdid).
 */
public class DeviceConfig extends BaseConfig {

	DeviceConfig(Context context) {
		super(context, "device");
	}

	/** Null until the exchange has given one. */
	public String getDeviceId() {
		return com.calldorado.android.CalldoradoApplication.getInstance(context).getClientConfig().getAdid();
	}
}
