package com.calldorado.data;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A web address of a search result item, with its type (e.g. "homepage").
 */
public class Url implements Serializable {

	private String type = null;
	private String url = "";

	public final String getType() {
		return type;
	}

	public final void setType(String type) {
		this.type = type;
	}

	public final String getUrl() {
		return url;
	}

	public final void setUrl(String url) {
		this.url = url;
	}

	public String toString() {
		return "Url [type=" + type + ", url=" + url + "]";
	}

	public static Url fromJson(JSONObject j) {
		Url u = new Url();
		try {
			u.type = j.getString("type");
		} catch (JSONException ex) {}
		try {
			u.url = j.getString("url");
		} catch (JSONException ex) {}
		return u;
	}

	public static JSONObject toJson(Url u) {
		JSONObject j = new JSONObject();
		try {
			j.put("type", u.type);
		} catch (JSONException ex) {}
		try {
			j.put("url", u.url);
		} catch (JSONException ex) {}
		return j;
	}
}
