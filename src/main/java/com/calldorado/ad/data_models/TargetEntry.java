/*
 * One rule of the targeting name lists: when a caller's name, number or an sms (type) matches one
 * of its patterns ('*' at either end is a wildcard), the pair key=value is added to the ad request.
 */
package com.calldorado.ad.data_models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TargetEntry implements Serializable {

    private String id;
    private String type;
    private String key;
    private String value;
    private final List<String> patterns = new ArrayList<>();

    public final String getId() {
        return id;
    }

    public final String getType() {
        return type;
    }

    public final String getKey() {
        return key;
    }

    public final String getValue() {
        return value;
    }

    public final List<String> getPatterns() {
        return patterns;
    }

    public static TargetEntry fromJson(JSONObject jsonObject) {
        TargetEntry entry = new TargetEntry();
        entry.id = jsonObject.optString("id", "");
        entry.type = jsonObject.optString("type", null);
        entry.key = jsonObject.optString("key", null);
        entry.value = jsonObject.optString("value", null);
        JSONArray patterns = jsonObject.optJSONArray("patterns");
        for (int i = 0; patterns != null && i < patterns.length(); i++) {
            entry.patterns.add(patterns.optString(i));
        }
        return entry;
    }

    public static JSONObject toJson(TargetEntry entry) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", entry.id);
            jsonObject.put("type", entry.type);
            jsonObject.put("key", entry.key);
            jsonObject.put("value", entry.value);
            jsonObject.put("patterns", new JSONArray(entry.patterns));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
