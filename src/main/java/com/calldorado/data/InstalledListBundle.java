/*
 * The other apps on the device that carry this SDK (AppDataHolder.getInstalled), as the SDK's
 * start-up request reports them and the server's reply lists them.
 */
package com.calldorado.data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class InstalledListBundle {

    private final List<ListEntry> entries = new ArrayList<>();

    public List<ListEntry> getEntries() {
        return entries;
    }

    /** Reads {"list": [{"name", "version"}]} as the server sends it. */
    public static InstalledListBundle fromJson(JSONObject json) {
        InstalledListBundle bundle = new InstalledListBundle();
        JSONArray array = json == null ? null : json.optJSONArray("list");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject entry = array.optJSONObject(i);
            if (entry != null) {
                bundle.entries.add(new ListEntry(entry.optString("name"), entry.optString("version")));
            }
        }
        return bundle;
    }
}
