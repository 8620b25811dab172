/*
 * The targeting values of the current call or search, as the server sent them (targeting-current): key and value pairs added to every ad request while a single target is flagged.
 * Stored as {"params": {key: value, ...}}.
 */
package com.calldorado.ad.data_models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TargetingCurrent implements Serializable {

    /** Alternating key, value. */
    private final List<String> params = new ArrayList<>();

    public final List<String> getParams() {
        return params;
    }

    public static TargetingCurrent fromJson(JSONObject jsonObject) {
        TargetingCurrent targeting = new TargetingCurrent();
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

    public static JSONObject toJson(TargetingCurrent targeting) {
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
