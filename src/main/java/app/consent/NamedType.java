/*
 * Holds a pair of type and name strings and converts it to and from org.json objects, with both
 * fields defaulting to empty strings.
 */
package app.consent;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public final class NamedType implements Serializable {
	public String type = "";
	public String name = "";
	public NamedType(String type, String name) {
		this.type = type;
		this.name = name;
	}

	NamedType(){}

	/**
	 * Each key is read in its own try, so a missing or non-string key leaves that field empty
	 * while the other is still read.
	 */
	protected static NamedType fromJson(JSONObject json) {
		NamedType namedType = new NamedType();
		try {
			namedType.type = json.getString("type");
		} catch (JSONException e) {}
		try {
			namedType.name = json.getString("name");
		} catch (JSONException e) {}

		return namedType;
	}

	/**
	 * Returns null for null input; a failed put is printed and skipped, so that key may be absent.
	 */
	public static JSONObject toJson(NamedType namedType) {
		if (namedType == null) return null;
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("type", namedType.type);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		try {
			jsonObject.put("name", namedType.name);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}
}
