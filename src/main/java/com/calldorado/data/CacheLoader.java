package com.calldorado.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK server addresses the server hands out ("server-address" reply): the id of the address
 * set, its version and the addresses, which CalldoradoStartup goes through round-robin.
 */
public final class CacheLoader implements Serializable {

	private String serverId = "0";
	private String version = "0";
	private List<String> values = new ArrayList<String>();

	public CacheLoader() {
	}

	public CacheLoader(String serverId, String version, List<String> values) {
		this.serverId = serverId;
		this.version = version;
		if (values != null) {
			this.values = values;
		}
	}

	public final String getServerId() {
		return serverId;
	}

	public final String getVersion() {
		return version;
	}

	public final List<String> getValues() {
		return values;
	}

	public static CacheLoader fromJson(JSONObject j) {
		CacheLoader c = new CacheLoader();
		c.serverId = j.optString("said", c.serverId);
		c.version = j.optString("version", c.version);
		JSONArray arr = j.optJSONArray("addresses");
		if (arr != null) {
			for (int k = 0; k < arr.length(); k++) {
				c.values.add(arr.optString(k));
			}
		}
		return c;
	}

	public static JSONObject toJson(CacheLoader c) {
		if (c == null) return null;
		JSONObject j = new JSONObject();
		try {
			j.put("said", c.serverId);
			j.put("version", c.version);
			JSONArray arr = new JSONArray();
			for (String s : c.values) {
				arr.put(s);
			}
			j.put("addresses", arr);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return j;
	}
}
