package com.calldorado.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The list of changes (name and time) the SDK reports to its server with the next request;
 * CalldoradoStartup sends it as the "changes" parameter (serialize).
 */
public final class ChangeListHelper implements Serializable {

	private final List<String> names = new ArrayList<String>();
	private final List<Long> times = new ArrayList<Long>();

	public final void add(String name, long time) {
		names.add(name);
		times.add(time);
	}

	public final List<String> getNames() {
		return names;
	}

	public static ChangeListHelper fromJson(JSONObject j) {
		ChangeListHelper c = new ChangeListHelper();
		JSONArray arr = j.optJSONArray("changes");
		if (arr != null) {
			for (int k = 0; k < arr.length(); k++) {
				JSONObject o = arr.optJSONObject(k);
				if (o != null) {
					c.add(o.optString("name"), o.optLong("time"));
				}
			}
		}
		return c;
	}

	public static JSONObject toJson(ChangeListHelper c) {
		if (c == null) return null;
		JSONObject j = new JSONObject();
		try {
			j.put("changes", serialize(c));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return j;
	}

	/** The changes alone, as the array sent to the server. */
	public static JSONArray serialize(ChangeListHelper c) {
		JSONArray arr = new JSONArray();
		if (c == null) return arr;
		for (int k = 0; k < c.names.size(); k++) {
			JSONObject o = new JSONObject();
			try {
				o.put("name", c.names.get(k));
				o.put("time", c.times.get(k));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			arr.put(o);
		}
		return arr;
	}
}
