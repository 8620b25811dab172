/*
 * Serializable pair of an email type and an address, converted to and from a JSONObject using the
 * keys "type" and "email". The address defaults to "" rather than null, so an object without
 * "email" still yields an empty string. The type, by contrast, stays null.
 */
package com.calldorado.data;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Email implements Serializable{

	private String type = null;
	private String address = "";
	
	
	public final String getType() {
		return type;
	}
	public final void setType(String type) {
		this.type = type;
	}
	public final String getAddress() {
		return address;
	}
	public final void setAddress(String address) {
		this.address = address;
	}
	
	public String toString() {
		return "Email [type=" + type + ", address=" + address + "]";
	}	
	
	public static Email fromJson(JSONObject j) {
		Email e = new Email();
		try {
			e.type = j.getString("type");
		} catch (JSONException ex) {}
		try {
			e.address = j.getString("email");
		} catch (JSONException ex) {}
		return e;
	}
	
	/**
	 * A null type is left out of the result, because put with a null value removes the key.
	 */
	public static JSONObject toJson(Email e) {
		JSONObject j = new JSONObject();
		try {
			j.put("type", e.type);
		} catch (JSONException ex) {}
		try {
			j.put("email", e.address);
		} catch (JSONException ex) {}
		
		return j;
	}
	
}
