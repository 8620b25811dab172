/*
 * The targeting values the server keeps for this user over time (targeting-historic): key and value pairs added to every ad request when no single target is flagged.
 * Stored as {"params": {key: value, ...}}.
 */
package com.calldorado.ad.data_models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TargetingHistoric implements Serializable {

    /** Alternating key, value. */
    private final List<String> params = new ArrayList<>();

    public final List<String> getParams() {
        return params;
    }

    public static TargetingHistoric fromJson(JSONObject jsonObject) {
        TargetingHistoric targeting = new TargetingHistoric();
        JSONObject params = jsonObject == null ? null : jsonObject.optJSONObject("params");
        if (params != null) {
            Iterator<String> keys = params.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                targeting.params.add(key);
                targeting.params.add(params.optString(key));
            }
        }
        return targeting;
    }

    public static JSONObject toJson(TargetingHistoric targeting) {
        JSONObject jsonObject = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            for (int i = 0; i + 1 < targeting.params.size(); i += 2) {
                params.put(targeting.params.get(i), targeting.params.get(i + 1));
            }
            jsonObject.put("params", params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
