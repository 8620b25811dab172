package com.calldorado.configs;

import android.content.Context;

import java.util.UUID;

/**
 * The SDK's state on this device: when its init receiver ran, whether init is done, its device
 * uuid.
 */
public class SystemConfig extends BaseConfig {

	SystemConfig(Context context) {
		super(context, "system");
	}

	public long getInitReceiverTime() {
		return prefs.getLong("initReceiverTime", 0);
	}

	public void setInitReceiverTime(long time) {
		put("initReceiverTime", time);
	}

	public void setInitDone(boolean done) {
		put("initDone", done);
	}

	public boolean isInitDone() {
		return prefs.getBoolean("initDone", false);
	}

	public void setWsf(boolean wsf) {
		put("wsf", wsf);
	}

	/**
	 * This device's id among the apps with the SDK (DeviceConfig.getDeviceId, kept by the device-id
	 * exchange); null until the exchange has given one.
	 */
	public String getUuid() {
		return com.calldorado.android.CalldoradoApplication.getInstance(context).getClientConfig().getAdid();
	}

	public String createUuid() {
		String uuid = UUID.randomUUID().toString();
		put("uuid", uuid);
		return uuid;
	}
}
