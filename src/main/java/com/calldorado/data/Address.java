/*
 * Serializable postal address held as optional strings, each null until set. fromJson and toJson
 * map it to and from a JSONObject, one key per field. Every key is read or written inside its own
 * try block, so a missing or bad key affects only that field. The static helpers accept a null
 * Address and return an empty or null result instead of throwing.
 */
package com.calldorado.data;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Address implements Serializable{

	private String street = null;
	private String streetNo = null;
	private String city = null;
	private String zip = null;
	private String state = null;
	private String country = null;
	/**
	 * latitude and longitude have no setters. Only fromJson fills them, and only toJson and
	 * toString read them.
	 */
	private String latitude = null;
	private String longitude = null;
	private String postbox = null;
	private String countryIso = null;
	
	
	public final String getStreet() {
		return street;
	}
	public final void setStreet(String street) {
		this.street = street;
	}
	
	public final String getStreetNo() {
		return streetNo;
	}
	public final void setStreetNo(String street_no) {
		this.streetNo = street_no;
	}
	
	public final String getCity() {
		return city;
	}
	public final void setCity(String city) {
		this.city = city;
	}
	
	public final String getZip() {
		return zip;
	}
	public final void setZip(String zip) {
		this.zip = zip;
	}
	
	public final String getState() {
		return state;
	}
	public final void setState(String state) {
		this.state = state;
	}
	
	public final String getCountry() {
		return country;
	}
	public final void setCountry(String country) {
		this.country = country;
	}
	
	public final String getPostbox() {
		return postbox;
	}
	public final void setPostbox(String postbox) {
		this.postbox = postbox;
	}
	public final String getCountryIso() {
		return countryIso;
	}
	public final void setCountryIso(String countryIso) {
		this.countryIso = countryIso;
	}

	/**
	 * Joins zip and city with one space, leaving out whichever is null. For example, zip "8000"
	 * and city "Aarhus" give "8000 Aarhus", and zip null with city "Aarhus" gives "Aarhus". Both
	 * fields null, or a null Address, give "".
	 */
	public static String formatZipCity(Address a) {
		if (a != null) {
			String s = "";
			if (a.zip != null) {
				s = a.zip;
			}
			if (a.city != null) {
				// The space is added only when zip already put text in s, so there is never a
				// leading space.
				if (s != null && s.length() > 0)
					s += " ";
				s += a.city;
			}
			return s;
		}
		return "";
	}
	
	public String toString() {
		return "Address [street=" + street + ", street_no=" + streetNo + ", city=" + city + ", zip=" + zip
				+ ", state=" + state + ", country=" + country + ", latitude=" + latitude + ", longitude=" + longitude
				+ ", postbox=" + postbox + "]";
	}
	
	/**
	 * A key that is absent or not readable as a string throws JSONException, which is swallowed,
	 * so that field keeps its default of null.
	 */
	public static Address fromJson(JSONObject j) {
		Address a = new Address();
		try {
			a.street = j.getString("street");
		} catch (JSONException e) {}
		try {
			a.streetNo = j.getString("street_no");
		} catch (JSONException e) {}
		try {
			a.city = j.getString("city");
		} catch (JSONException e) {}
		try {
			a.zip = j.getString("zip");
		} catch (JSONException e) {}
		try {
			a.state = j.getString("state");
		} catch (JSONException e) {}
		try {
			a.country = j.getString("country");
		} catch (JSONException e) {}
		try {
			a.latitude = j.getString("latitude");
		} catch (JSONException e) {}
		try {
			a.longitude = j.getString("longitude");
		} catch (JSONException e) {}
		try {
			a.postbox = j.getString("postbox");
		} catch (JSONException e) {}
		try {
			// The JSON key is hyphenated, unlike the underscored "street_no".
			a.countryIso = j.getString("country-iso");
		} catch (JSONException e) {}
		return a;
	}
	
	/**
	 * JSONObject.put with a null value removes the key, so fields that are still null do not
	 * appear in the result.
	 */
	public static JSONObject toJson(Address a) {
		JSONObject j = new JSONObject();
		try {
			j.put("street", a.street);
		} catch (JSONException e) {}
		try {
			j.put("street_no", a.streetNo);
		} catch (JSONException e) {}
		try {
			j.put("city", a.city);
		} catch (JSONException e) {}
		try {
			j.put("zip", a.zip);
		} catch (JSONException e) {}
		try {
			j.put("state", a.state);
		} catch (JSONException e) {}
		try {
			j.put("country", a.country);
		} catch (JSONException e) {}
		try {
			j.put("latitude", a.latitude);
		} catch (JSONException e) {}
		try {
			j.put("longitude", a.longitude);
		} catch (JSONException e) {}
		try {
			j.put("postbox", a.postbox);
		} catch (JSONException e) {}
		try {
			j.put("country-iso", a.countryIso);
		} catch (JSONException e) {}
		
		return j;		
	}
	
	/**
	 * Returns null for a null Address as well as for a missing street.
	 */
	public static String streetOf(Address a) {
		String ret = null;
		if (a != null) {
			ret = a.street;
		}			
		return ret;
	}
		
	public static String streetNoOf(Address a) {
		String ret = null;
		if (a != null) {
			ret = a.streetNo;
		}			
		return ret;
	}			
}
