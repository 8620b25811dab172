package com.raltatia.datacollection.configurations;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wraps a JSONObject with lookups that give a default instead of throwing.
 */
public class JSONConfig {
    public JSONObject jsonObject;

    public JSONConfig(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    public String getStringOrDefault(String field, String defaultValue) {
        try {
            return this.jsonObject.getString(field);
        } catch (JSONException e) {
            return defaultValue;
        }
    }

    /**
     * A missing or non-object field gives a new empty object, never null.
     */
    public JSONObject getObject(String field) {
        try {
            return this.jsonObject.getJSONObject(field);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    /**
     * Catches every Exception, so a null jsonObject also yields the default.
     */
    public boolean getBooleanOrDefault(String field, boolean defaultValue) {
        try {
            return this.jsonObject.getBoolean(field);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * A missing field gives an empty array, so loops over it run zero times.
     */
    public JSONArray getArray(String field) {
        try {
            return this.jsonObject.getJSONArray(field);
        } catch (JSONException e) {
            return new JSONArray();
        }
    }
}
