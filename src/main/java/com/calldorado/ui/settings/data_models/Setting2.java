package com.calldorado.ui.settings.data_models;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One named setting of the SDK settings screen: on or off, restricted or not, and its flags.
 */
public class Setting2 {

	private final SettingName name;
	private boolean enabled;
	private final boolean restricted;
	private final FlagList flagList = new FlagList();

	public Setting2(SettingName name, boolean enabled, SettingFlag flag, boolean restricted) {
		this.name = name;
		this.enabled = enabled;
		this.restricted = restricted;
		flagList.add(flag);
	}

	public SettingName getName() {
		return name;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isRestricted() {
		return restricted;
	}

	public FlagList getFlagList() {
		return flagList;
	}

	/** Adds each flag not yet present. -1 is added only to an empty list; a real flag replaces -1. */
	public void addFlags(SettingFlag... flags) {
		for (SettingFlag flag : flags) {
			if (flag.getValue() == -1) {
				if (flagList.isEmpty()) {
					flagList.add(flag);
				}
			} else if (!flagList.contains(flag.getValue())) {
				flagList.remove(Integer.valueOf(-1));
				flagList.add(flag);
			}
		}
	}

	/** The flag that holds the setting: the lowest real flag (0 before 1 before 3, 4), else -1. */
	public SettingFlag getFlag() {
		SettingFlag result = null;
		for (SettingFlag flag : flagList) {
			if (flag.getValue() != -1 && (result == null || flag.getValue() < result.getValue())) {
				result = flag;
			}
		}
		return result != null ? result : new SettingFlag(-1);
	}

	JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("name", name.getCode());
		json.put("enabled", enabled);
		json.put("restricted", restricted);
		JSONArray flags = new JSONArray();
		for (SettingFlag flag : flagList) {
			flags.put(flag.getValue());
		}
		json.put("flags", flags);
		return json;
	}

	static Setting2 fromJson(JSONObject json) throws JSONException {
		Setting2 setting = new Setting2(new SettingName(json.getString("name")),
				json.optBoolean("enabled", true), new SettingFlag(-1), json.optBoolean("restricted", false));
		JSONArray flags = json.optJSONArray("flags");
		if (flags != null && flags.length() > 0) {
			setting.flagList.clear();
			for (int i = 0; i < flags.length(); i++) {
				setting.flagList.add(new SettingFlag(flags.getInt(i)));
			}
		}
		return setting;
	}

	@Override
	public String toString() {
		return name + "{enabled=" + enabled + ", restricted=" + restricted + ", flags=" + flagList + "}";
	}
}
