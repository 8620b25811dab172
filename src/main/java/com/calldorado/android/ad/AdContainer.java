/*
 * Holds the ad zones (and so the waterfalls) that the server sent as "banner-priority", kept in
 * the SDK's preferences so they survive a restart. The loaders look up a zone's profiles here.
 */
package com.calldorado.android.ad;

import android.content.Context;
import android.content.SharedPreferences;

import com.calldorado.data.AdZoneList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdContainer {

    private static final String PREFS = "calldorado.ads";
    private static final String KEY_ZONES = "adZoneList";
    private static final String KEY_PRIORITY = "bannerPriority";

    private final Context context;
    private AdZoneList adZoneList;

    public AdContainer(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The stored zones, read once; null until the server sent some. */
    public final synchronized AdZoneList getAdZoneList() {
        if (adZoneList == null) {
            String stored = prefs().getString(KEY_ZONES, "");
            if (!stored.isEmpty()) {
                try {
                    adZoneList = AdZoneList.fromJsonArray(new JSONArray(stored));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return adZoneList;
    }

    public final synchronized void setAdZoneList(AdZoneList adZoneList) {
        this.adZoneList = adZoneList;
        prefs().edit().putString(KEY_ZONES, adZoneList == null ? "" : AdZoneList.toJson(context, adZoneList).toString()).apply();
    }

    /** Keeps the raw banner-priority object the server sent, to send it back with the next request. */
    public final void parseBannerPriority(JSONObject value) {
        prefs().edit().putString(KEY_PRIORITY, value == null ? "" : value.toString()).apply();
    }

    public final JSONObject getBannerPriorityJson() {
        String stored = prefs().getString(KEY_PRIORITY, "");
        try {
            return stored.isEmpty() ? new JSONObject() : new JSONObject(stored);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    /** Replaces the stored zones by the given raw list; "" forgets them. */
    public final synchronized void setRawAdList(String rawAdList) {
        if (rawAdList == null || rawAdList.isEmpty()) {
            setAdZoneList(null);
            parseBannerPriority(null);
            return;
        }
        try {
            JSONObject json = new JSONObject(rawAdList);
            parseBannerPriority(json);
            setAdZoneList(AdZoneList.fromJson(json));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String toString() {
        return "AdContainer{adZoneList=" + adZoneList + '}';
    }
}
