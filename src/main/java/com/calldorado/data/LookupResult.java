/*
 * The result of a number look-up by the look-up service (DataUtilityService): the names and
 * numbers found, one address, and which providers were asked ("providers", comma separated, with
 * their count), which one answered and the kind of look-up. Read from the service's JSON; a
 * missing field stays null (0 for the count, empty for the lists).
 */
package com.calldorado.data;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class LookupResult {

    private final ArrayList<String> names = new ArrayList<>();
    private final ArrayList<String> phoneNumbers = new ArrayList<>();
    private String street;
    private String city;
    private String zipCode;
    private String region;
    private String country;
    private String houseNumber;
    private String providers;
    private int providerCount;
    private String successfulProvider;
    private String lookupType;

    public static LookupResult fromJson(JSONObject json) {
        LookupResult result = new LookupResult();
        JSONArray names = json.optJSONArray("names");
        for (int i = 0; names != null && i < names.length(); i++) {
            result.names.add(names.optString(i));
        }
        JSONArray phones = json.optJSONArray("phoneNumbers");
        for (int i = 0; phones != null && i < phones.length(); i++) {
            result.phoneNumbers.add(phones.optString(i));
        }
        result.street = optString(json, "street");
        result.city = optString(json, "city");
        result.zipCode = optString(json, "zipCode");
        result.region = optString(json, "region");
        result.country = optString(json, "country");
        result.houseNumber = optString(json, "houseNumber");
        result.providers = optString(json, "providers");
        result.providerCount = json.optInt("providerCount", 0);
        result.successfulProvider = optString(json, "successfulProvider");
        result.lookupType = optString(json, "lookupType");
        return result;
    }

    private static String optString(JSONObject json, String key) {
        return json.isNull(key) ? null : json.optString(key, null);
    }

    public ArrayList<String> getNames() {
        return names;
    }

    public ArrayList<String> getPhoneNumbers() {
        return phoneNumbers;
    }

    public String getStreet() {
        return street;
    }

    public String getCity() {
        return city;
    }

    public String getZipCode() {
        return zipCode;
    }

    public String getRegion() {
        return region;
    }

    public String getCountry() {
        return country;
    }

    public String getHouseNumber() {
        return houseNumber;
    }

    public String getProviders() {
        return providers;
    }

    public int getProviderCount() {
        return providerCount;
    }

    public String getSuccessfulProvider() {
        return successfulProvider;
    }

    public String getLookupType() {
        return lookupType;
    }

    @Override
    public String toString() {
        return "LookupResult{names=" + names + ", phoneNumbers=" + phoneNumbers + ", city=" + city
                + ", country=" + country + ", providers=" + providers + ", successfulProvider=" + successfulProvider + "}";
    }
}
