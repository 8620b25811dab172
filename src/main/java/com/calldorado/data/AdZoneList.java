/*
 * The ad zones the server sent (banner-priority): each zone names the profiles of its waterfall,
 * picked from one shared array of profiles.
 */
package com.calldorado.data;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdZoneList extends ArrayList<AdZone> {

    /** Reads {"zones": [{"name", "profiles": [names]}], "profiles": [profile objects]}. */
    public static AdZoneList fromJson(JSONObject jsonObject) {
        AdZoneList list = new AdZoneList();
        if (jsonObject == null) {
            return list;
        }
        JSONArray zones = jsonObject.optJSONArray("zones");
        JSONArray profiles = jsonObject.optJSONArray("profiles");
        if (zones != null) {
            for (int i = 0; i < zones.length(); i++) {
                try {
                    list.add(AdZone.fromJsonFiltered(zones.getJSONObject(i), profiles));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return list;
    }

    /** Stores each zone with its full profiles; read back with fromJsonArray. */
    public static JSONArray toJson(Context context, AdZoneList list) {
        JSONArray array = new JSONArray();
        if (list != null) {
            for (AdZone zone : list) {
                JSONObject json = AdZone.toJson(context, zone);
                if (json != null) {
                    array.put(json);
                }
            }
        }
        return array;
    }

    public static AdZoneList fromJsonArray(JSONArray array) {
        AdZoneList list = new AdZoneList();
        for (int i = 0; array != null && i < array.length(); i++) {
            try {
                list.add(AdZone.fromJson(array.getJSONObject(i)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /** True when the list holds a zone of that name. */
    public final boolean containsZone(String name) {
        return getZone(name) != null;
    }

    /** The zone of that name, or null. */
    public final AdZone getZone(String name) {
        for (AdZone zone : this) {
            if (zone != null && name != null && name.equals(zone.getName())) {
                return zone;
            }
        }
        return null;
    }
}
