package com.calldorado.ui.settings.data_models;

import java.io.Serializable;

/**
 * The name of one setting in the SettingsStore ("MissedCalls", "CompletedCalls", "DismissedCalls",
 * "UnknownCalls", "Contacts", "YourLocation", "ShowReminder", "tutorials", "DarkMode").
 */
public class SettingName implements Serializable {

	private final String code;

	public SettingName(String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof SettingName && code != null && code.equals(((SettingName) o).code);
	}

	@Override
	public int hashCode() {
		return code == null ? 0 : code.hashCode();
	}

	@Override
	public String toString() {
		return code;
	}
}
