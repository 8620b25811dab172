/*
 * Holds a group, identified by spid, with a creation stamp and a list of PackageEntry objects, and
 * builds it from and writes it back to JSON. fromJson keeps the "0" defaults for any missing key
 * and prints the parse error. getCreatedDate turns the stored stamp into a Date when it is called.
 */
package com.calldorado.data;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PackageGroup implements Serializable {
    private String spid = "0";
    /**
     * Kept as the raw text from JSON, and getCreatedDate parses it on every call.
     */
    private String created = "0";
    private ArrayList<PackageEntry> packages = new ArrayList<>();

    public static PackageGroup fromJson(JSONObject jsonObject) {
        PackageGroup packageGroup = new PackageGroup();

        try {
            packageGroup.spid = jsonObject.getString("spid");
        } catch (JSONException jsonexc) {
            jsonexc.printStackTrace();
        }
        try {
            packageGroup.created = jsonObject.getString("created");
        } catch (JSONException jsonexc) {
            jsonexc.printStackTrace();
        }
        try {
            // A bad element ends the loop, keeping the entries parsed before it. A missing
            // "packages" key leaves the list empty.
            JSONArray packagesArray = jsonObject.getJSONArray("packages");
            for (int i = 0; i < packagesArray.length(); i++) {
                packageGroup.packages.add(PackageEntry.fromJson(packagesArray.getJSONObject(i)));
            }
        } catch (JSONException jsonexc) {
            jsonexc.printStackTrace();
        }
        return packageGroup;
    }

    /**
     * Returns null for a null group. Each entry goes through PackageEntry.toJson, so key names
     * match what fromJson reads.
     */
    public static JSONObject toJson(PackageGroup packageGroup) {
        if (packageGroup == null) {
            return null;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("spid", packageGroup.spid);
        } catch (JSONException jsonexc) {
            jsonexc.printStackTrace();
        }
        try {
            jsonObject.put("created", packageGroup.created);
        } catch (JSONException jsonexc) {
            jsonexc.printStackTrace();
        }

        JSONArray packagesArray = new JSONArray();
        for (PackageEntry entry : packageGroup.packages) {
            packagesArray.put(PackageEntry.toJson(entry));
        }
        try {
            jsonObject.put("packages", packagesArray);
        } catch (JSONException jsonexc) {
            jsonexc.printStackTrace();
        }

        return jsonObject;
    }

    public final String getSpid() {
        return spid;
    }

    public final ArrayList<PackageEntry> getPackages() {
        return packages;
    }

    /**
     * Expects colon-separated year, month, day, hour, minute and second fields, read in the
     * device's default time zone. The default "0", or any text that does not match, fails to
     * parse, and the method then returns null.
     */
    public final Date getCreatedDate() {
        Date date = null;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy:MM:dd:HH:mm:ss");
            date = sdf.parse(created);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }
}
