/*
 * Serializable record of a status code, an xlid and a data string, exchanged as JSON. fromJson
 * uses the private constructor and URL-decodes "data" as UTF-8. toJson writes only xlid and the
 * URL-encoded data, never ret, so a round trip resets ret to -1. Any field that fails to read
 * keeps its default.
 */
package com.calldorado.data;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public final class CalldoradoXml implements Serializable {
	
	/**
	 * -1 means no "ret" value was read. Objects built with the public constructor always keep it.
	 */
	private Integer ret = -1;
	private String xlid = null;
	private String data = null;
	
	private CalldoradoXml() {}
	
	public CalldoradoXml(String xlid, String data) {
		this.xlid = xlid;
		this.data = data;
	}
	
	public final Integer getRet() {
		return ret;
	}
	public final String getXlid() {
		return xlid;
	}
	
	public final String getData() {
		return data;
	}
	
	public final void setXlid(String l) {
		xlid = l;
	}
	
	public final String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("CalldoradoXML{");
		builder.append("xlid='");
		builder.append(xlid);
		builder.append('\'');
		builder.append(", data='");
		builder.append(data);
		builder.append('\'');
		builder.append('}');
		return builder.toString();
	}
	
	public static CalldoradoXml fromJson(JSONObject j) {
		CalldoradoXml x = new CalldoradoXml();
		try {
			x.ret = j.getInt("ret");
		} catch (JSONException e) {}
		try {
			x.xlid = j.getString("xlid");
		} catch (JSONException e) {}
		try {
			// The stored text is decoded, so "a+b%21" becomes "a b!". toJson encodes it back to
			// the same form.
			x.data = URLDecoder.decode(j.getString("data"), "UTF-8");
		} catch (JSONException | UnsupportedEncodingException e) {}
		
		return x;
	}
	
	
	public static JSONObject toJson(CalldoradoXml x) {
		if (x == null) return null;
		
		JSONObject j = new JSONObject();
		try {
			j.put("xlid", x.xlid);
		} catch (JSONException e) {}
		try {
			// URLEncoder turns spaces into "+" and escapes other reserved characters. For example,
			// "a b!" is written as "a+b%21".
			j.put("data", x.data == null ? null : URLEncoder.encode(x.data, "UTF-8"));
		} catch (JSONException | UnsupportedEncodingException e) {}
		
		return j;
	}

}
