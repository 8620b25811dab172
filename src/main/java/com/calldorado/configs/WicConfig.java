package com.calldorado.configs;

import android.content.Context;

import com.calldorado.data.Search;

/**
 * The caller-id window as the server sets it: on or off, its delay, size, style and default,
 * normal and locked positions.
 */
public class WicConfig extends BaseConfig {

	WicConfig(Context context) {
		super(context, "wic");
	}

	public void setDefaultPosition(int value) {
		put("defaultPosition", value);
	}

	public void setLockedPosition(int value) {
		put("lockedPosition", value);
	}

	public void setWicDelay(int value) {
		put("wicDelay", value);
	}

	public void setWicEnabled(boolean value) {
		put("wicEnabled", value);
	}

	/** Null leaves the stored value as it is. */
	public void setWicPosition(Integer value) {
		if (value != null) {
			put("wicPosition", value.intValue());
		}
	}

	public void setWicSize(int value) {
		put("wicSize", value);
	}

	public void setWicStyle(String value) {
		put("wicStyle", value);
	}

	/** The search the caller-id window made itself (searchFromWic); from names the caller. */
	public void setLastSearch(Search search, String from) {
		put("lastSearch", search == null ? null : String.valueOf(Search.toJson(search)));
	}
}
