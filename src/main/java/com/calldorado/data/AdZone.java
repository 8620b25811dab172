/*
 * Describes an ad zone: a name plus the list of ad profiles it uses. It can be read either from a
 * zone object that carries full profiles, or from a zone that only names its profiles together
 * with a separate shared profile array. Each parse step catches its own JSONException, so a zone
 * with a missing key still comes back with its other fields filled. toJson passes a Context
 * through to AdProfileList when it writes the profiles.
 */
package com.calldorado.data;

import android.content.Context;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdZone implements Serializable {
    private static final String TAG = "Khc";

    private String name = null;

    /**
     * Starts as an empty list, so a zone parsed without profiles still returns a usable list from
     * getAdProfileList.
     */
    private AdProfileList adProfileList = new AdProfileList();

    public AdZone() {
    }

    public AdZone(String name) {
        this.name = name;
    }

    /**
     * Takes the name of the zone and filters it with it's profiles from the profiles JSONArray object
     * @param jsonZone   Zone object
     * @param jsonProfiles    Profiles
     * @return    Will return a null name string if there were an error parsing the zone, else it will return it's full object
     */
    public static AdZone fromJsonFiltered(JSONObject jsonZone, JSONArray jsonProfiles) {
        AdZone adZone = new AdZone();

        try {
            adZone.name = jsonZone.getString("name");
        } catch (JSONException jsonexc) {
            jsonexc.printStackTrace();
        }

        // The zone's profile names are collected first. A bad entry ends the loop and keeps the
        // names read before it.
        ArrayList<String> profileNames = new ArrayList<>();
        try {
            JSONArray profileNamesArray = jsonZone.getJSONArray("profiles");
            for (int i = 0; i < profileNamesArray.length(); i++) {
                profileNames.add(profileNamesArray.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The whole shared profile array is parsed on every call, even though only the named
        // profiles are kept.
        AdProfileList profileList = AdProfileList.parseProfiles(jsonProfiles);

        // Matching is by exact, case-sensitive name, and the result follows the order of the
        // zone's names. A name listed twice adds its profile twice, and a name with no matching
        // profile is skipped. Example: names ["b","a"] with profiles a, b, c gives the list b, a.
        if (!profileNames.isEmpty() && !profileList.isEmpty()) {
            for (String s : profileNames) {
                for (AdProfileModel ap : profileList) {
                    if (s.equals(ap.getName())) {
                        adZone.adProfileList.add(ap);
                    }
                }
            }
        }

        return adZone;
    }

    public static AdZone fromJson(JSONObject jsonObject) {
        AdZone adZone = new AdZone();

        try {
            adZone.name = jsonObject.getString("name");
        } catch (JSONException jsonexc) {
            jsonexc.printStackTrace();
        }
        try {
            JSONArray adArray = jsonObject.getJSONArray("profiles");
            // Replaces the default empty list. If "profiles" is missing, the empty default is
            // kept.
            adZone.adProfileList = AdProfileList.fromJson(adArray);
        } catch (JSONException jsonexc) {
            jsonexc.printStackTrace();

        }
        return adZone;
    }

    public static JSONObject toJson(Context context, AdZone adZone) {
        // Returns null for a null zone, so callers must handle a null result.
        if (adZone == null) return null;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("name", adZone.name);
        } catch (JSONException jsonexc) {
            jsonexc.printStackTrace();
        }
        try {
            jsonObject.put("profiles", AdProfileList.toJson(context, adZone.adProfileList));
        } catch (JSONException jsonexc) {
            jsonexc.printStackTrace();
        }

        return jsonObject;
    }

    public final String getName() {
        return name;
    }

    /**
     * The loader that last loaded this zone's waterfall (set by AdLoader3), so the zone can be
     * loaded again; null until one ran. Not stored.
     */
    private transient com.calldorado.android.ad.ZoneAdLoader loader;

    public final com.calldorado.android.ad.ZoneAdLoader getLoader() {
        return loader;
    }

    public final void setLoader(com.calldorado.android.ad.ZoneAdLoader loader) {
        this.loader = loader;
    }

    public final AdProfileList getAdProfileList() {
        return adProfileList;
    }

    public final void setAdProfileList(AdProfileList adProfileList) {
        this.adProfileList = adProfileList;
    }

    @Override
    public String toString() {
        return "AdZone{" + "name='" + name + '\'' + ", adProfileList="
                + adProfileList.toString() + '}';
    }
}
