/*
 * One key-value pair the host app keeps on the SDK's server (host app data).
 */
package com.calldorado.configs.in_app;

public class HostAppData {

	private final String key;
	private String value;

	public HostAppData(String key, String value) {
		this.key = key;
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
