/*
 * The host app's data on the SDK's server: a list of key-value pairs, as JSON
 * {"list": [{"key", "value"}]}.
 */
package com.calldorado.configs.in_app;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HostAppDataConfig {

	private final List<HostAppData> list = new ArrayList<>();

	public List<HostAppData> getList() {
		return list;
	}

	public static HostAppDataConfig fromJson(JSONObject json) {
		HostAppDataConfig config = new HostAppDataConfig();
		JSONArray array = json == null ? null : json.optJSONArray("list");
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject item = array.optJSONObject(i);
			if (item != null) {
				config.list.add(new HostAppData(item.optString("key"), item.optString("value")));
			}
		}
		return config;
	}

	/** Null for a null config. */
	public static JSONObject toJson(HostAppDataConfig config) {
		if (config == null) {
			return null;
		}
		JSONObject json = new JSONObject();
		JSONArray array = new JSONArray();
		try {
			for (HostAppData data : config.list) {
				array.put(new JSONObject().put("key", data.getKey()).put("value", data.getValue()));
			}
			json.put("list", array);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}
}
