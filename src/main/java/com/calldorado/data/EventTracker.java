package com.calldorado.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The "no show" list from the server: numbers for which the SDK shows no screen.
 * CallStateReceiver checks each call against getEntries.
 */
public final class EventTracker implements Serializable {

	private final List<String> entries = new ArrayList<String>();

	public final List<String> getEntries() {
		return entries;
	}

	public static EventTracker fromJson(JSONObject j) {
		EventTracker e = new EventTracker();
		JSONArray arr = j.optJSONArray("entries");
		if (arr != null) {
			for (int k = 0; k < arr.length(); k++) {
				e.entries.add(arr.optString(k));
			}
		}
		return e;
	}

	public static JSONObject toJson(EventTracker e) {
		if (e == null) return null;
		JSONObject j = new JSONObject();
		JSONArray arr = new JSONArray();
		for (String s : e.entries) {
			arr.put(s);
		}
		try {
			j.put("entries", arr);
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		return j;
	}
}
