/*
 * Serializable holder for one "suid" value and a list of SKU strings. fromJson and toJson convert
 * it to and from a JSONObject with the keys "suid" and "sku". Reading stops quietly at the first
 * JSON error, so a partial object yields a partially filled instance.
 */
package com.calldorado.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SkuInfo implements Serializable {
	
	private String suid = null;	
	private List<String> skus = new ArrayList<String>();
	
	public final String getSuid() {
		return suid;
	}
	public final List<String> getSkus() {
		return skus;
	}

	/** The billing (subscription user) id, the same as getSuid. */
	public final String getBillingId() {
		return suid;
	}

	/** The first product bought, or null when there is none. */
	public final String getSku() {
		return skus.isEmpty() ? null : skus.get(0);
	}
	
	public static SkuInfo fromJson(JSONObject j) {
		SkuInfo i = new SkuInfo();
		try {
			i.suid = j.getString("suid");
		} catch (JSONException e) {}
		try {
			JSONArray arr = j.getJSONArray("sku");
			// isNull is true past the end of the array, so ["a","b"] stops at index 2. A null
			// entry in the middle also ends the loop early.
			for (int k = 0; !arr.isNull(k); k++) {
				i.skus.add(arr.getString(k));
			}			
		} catch (JSONException e) {}
		return i;
	}
	
	public static JSONObject toJson(SkuInfo i) {
		// A null SkuInfo gives null rather than an empty object.
		if (i == null) return null;
		
		JSONObject j = new JSONObject();
		try {
			j.put("suid", i.suid);
		} catch (JSONException e) {e.printStackTrace();}
		JSONArray arr = new JSONArray();
		for (String s : i.skus) {
			arr.put(s);
		}
		try {
			j.put("sku", arr);
		} catch (JSONException e) {e.printStackTrace();}
		
		return j;
	}
}
