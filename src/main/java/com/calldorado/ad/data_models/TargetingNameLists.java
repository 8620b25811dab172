/*
 * The targeting name lists the server sent (targeting-namelist): the rules matched against a
 * caller's name, number and sms texts. Stored as {"entries": [entry, ...]}.
 */
package com.calldorado.ad.data_models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TargetingNameLists implements Serializable {

    private final List<TargetEntry> entries = new ArrayList<>();

    public final List<TargetEntry> getEntries() {
        return entries;
    }

    public static TargetingNameLists fromJson(JSONObject jsonObject) {
        TargetingNameLists lists = new TargetingNameLists();
        JSONArray entries = jsonObject == null ? null : jsonObject.optJSONArray("entries");
        for (int i = 0; entries != null && i < entries.length(); i++) {
            JSONObject entry = entries.optJSONObject(i);
            if (entry != null) {
                lists.entries.add(TargetEntry.fromJson(entry));
            }
        }
        return lists;
    }

    public static JSONObject toJson(TargetingNameLists lists) {
        JSONObject jsonObject = new JSONObject();
        JSONArray entries = new JSONArray();
        for (TargetEntry entry : lists.entries) {
            entries.put(TargetEntry.toJson(entry));
        }
        try {
            jsonObject.put("entries", entries);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
