package app.consent;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One screen of a ScreenSet (the server's follow-up lists): its name and the elements it lists.
 * A screen's numeric id stands for its name; a screen the server did not send is made empty from
 * that name.
 */
public final class ScreenItem implements Serializable {

	private String name = "";
	private ArrayList<String> elements = new ArrayList<>();

	public String getName() {
		return name;
	}

	public ArrayList<String> getElements() {
		return elements;
	}

	/** The name of the screen with the given id. */
	public static String getNameById(int id) {
		return String.valueOf(id);
	}

	/** An empty screen of the given name. */
	public static ScreenItem getByName(String name) {
		ScreenItem s = new ScreenItem();
		s.name = name;
		return s;
	}

	public static ScreenItem fromJson(JSONObject json) {
		ScreenItem s = new ScreenItem();
		s.name = json.optString("name", s.name);
		JSONArray arr = json.optJSONArray("elements");
		if (arr != null) {
			for (int i = 0; i < arr.length(); i++) {
				s.elements.add(arr.optString(i));
			}
		}
		return s;
	}

	public static JSONObject toJson(ScreenItem s) {
		JSONObject json = new JSONObject();
		try {
			json.put("name", s.name);
			JSONArray arr = new JSONArray();
			for (String e : s.elements) {
				arr.put(e);
			}
			json.put("elements", arr);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}
}
