/*
 * Holds an fuid and a list of screens, converts them to and from JSON, and finds a screen by
 * numeric id. fromJson skips missing fields, leaving the fuid empty or the list empty, and toJson
 * writes both fields back.
 */
package app.consent;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class which represents a Screenset, a wrapper for the ScreenElements
 */

public final class ScreenSet implements Serializable {
	private static final String TAG            = ScreenItem.class.getSimpleName();
	private              String fuid           = "";
	private              ArrayList<ScreenItem> screens;

	public ScreenSet() {
		screens = new ArrayList<>();
	}

	public String getFuid() {
		return fuid;
	}

	/**
	 * Finds a non-empty screen with the given id. If not found a screen is created from the id's name.
	 *
	 * @param id The selected screens id
	 * @return ScreenItem with the corresponding id
	 */
	public ScreenItem findScreen(int id) {
		for (ScreenItem s : screens) {
			// A stored screen with the matching name but no elements is skipped, so an empty entry
			// never takes the place of the screen built by getByName.
			if (s.getName().equals(ScreenItem.getNameById(id)) && !s.getElements().isEmpty()) {
				return s;
			}

		}

		return ScreenItem.getByName(ScreenItem.getNameById(id));
	}

	/**
	 * Parses a screen set from JSON; missing fields are skipped.
	 */
	public static ScreenSet fromJson(JSONObject json) {
		ScreenSet s = new ScreenSet();


		try {
			// A missing or non-string fuid leaves the default empty string.
			s.fuid = json.getString("fuid");
		} catch (JSONException e) {
		}

		try {
			// A bad entry ends parsing there: screens read before it are kept and later ones are
			// dropped.
			JSONArray screens = json.getJSONArray("screens");
			for (int i = 0; i < screens.length(); i++) {
				JSONObject jsonScreen = screens.getJSONObject(i);

				s.screens.add(ScreenItem.fromJson(jsonScreen));
			}
		} catch (JSONException e) {
		}

		return s;
	}

	public static JSONObject toJson(ScreenSet screenSet) {
		// A null set gives null, not an empty object.
		if (screenSet == null) {
			return null;
		}

		JSONObject json = new JSONObject();

		try {
			json.put("fuid", screenSet.fuid);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		JSONArray jsonScreens = new JSONArray();

		for (ScreenItem s : screenSet.screens) {
			jsonScreens.put(ScreenItem.toJson(s));
		}

		try {
			json.put("screens", jsonScreens);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return json;
	}
}
