/*
 * Serializable pair of a package name and its Setting. It maps to and from JSON using the keys
 * "package" and "settings". Each key is handled on its own, so a missing part leaves packageName
 * "" or settings null. toJson writes only fields that are non-null.
 */
package com.calldorado.data;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public final class PackageSettings implements Serializable {
	
	private String packageName = "";
	private Setting settings;
	
	public final Setting getSettings() {
		return settings;
	}
	
	public final String getPackageName() {
		return packageName;
	}
	
	public static PackageSettings fromJson(JSONObject j) {
		PackageSettings i = new PackageSettings();
		try {
			i.packageName = j.getString("package");
		} catch (JSONException e) {}
		try {
			// Setting builds itself from the "settings" array. If that array is absent, settings
			// stays null.
			i.settings = Setting.createSetting(j.getJSONArray("settings"));
		} catch (JSONException e) {}
		
		return i;
	}
	
	
	public static JSONObject toJson(PackageSettings p) {
		// A null input gives null, not an empty object.
		if (p == null) return null;
		
		JSONObject j = new JSONObject();
		try {
			if (p.packageName != null) j.put("package", p.packageName);
		} catch (JSONException e) {e.printStackTrace();}
		try {
			if (p.settings != null) j.put("settings", Setting.toJson(p.settings));
		} catch (JSONException e) {e.printStackTrace();}
		
		return j;
	}
	
}
