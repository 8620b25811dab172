package com.calldorado.ui.settings.data_models;

import android.content.Context;

import java.io.Serializable;

import core.LocalizedStrings;

/**
 * Why a setting is held off. -1: no flag; 0: the user has not accepted the terms (consent is asked
 * for); 1: the runtime permission behind the setting is missing; 3: set by the host app's
 * developer; 4: another app on the device shows the caller id. The settings screen shows the label
 * of a flagged setting as its hint.
 */
public class SettingFlag implements Serializable {

	private final int value;

	public SettingFlag(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	/** The hint shown under a flagged setting; "" for -1. */
	public static String getLabel(Context context, SettingFlag flag) {
		if (flag == null || flag.value == -1) {
			return "";
		}
		LocalizedStrings strings = LocalizedStrings.getInstance(context);
		if (flag.value == 1) {
			return strings.permissionHint;
		}
		return strings.attentionTitle;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof SettingFlag && ((SettingFlag) o).value == value;
	}

	@Override
	public int hashCode() {
		return value;
	}

	@Override
	public String toString() {
		return String.valueOf(value);
	}
}
