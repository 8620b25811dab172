/*
 * Pairs a package name with its Setting. Both are read from the "package" and "settings" keys and
 * written back under the same keys.
 */
package com.calldorado.data;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public final class PackageEntry implements Serializable {

    private String packageName = "";
    /**
     * Null when the JSON has no "settings" array or it could not be read, in which case
     * getSettings returns null.
     */
    private Setting settings;

    public final Setting getSettings() {
        return settings;
    }

    public final String getPackageName() {
        return packageName;
    }

    public static PackageEntry fromJson(JSONObject jsonObject) {
        PackageEntry entry = new PackageEntry();

        try {
            entry.packageName = jsonObject.getString("package");
        } catch (JSONException ignored) {
        }

        try {
            entry.settings = Setting.createSetting(jsonObject.getJSONArray("settings"));
        } catch (JSONException ignored) {
        }
        return entry;
    }

    /**
     * Returns null for a null entry. Any field whose value is null is left out of the JSON rather
     * than written.
     */
    public static JSONObject toJson(PackageEntry packageEntry) {
        if (packageEntry == null) {
            return null;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            if (packageEntry.packageName != null) {
                jsonObject.put("package", packageEntry.packageName);
            }
        } catch (JSONException jsonexc) {
            jsonexc.printStackTrace();
        }
        try {
            if (packageEntry.settings != null) {
                jsonObject.put("settings", Setting.toJson(packageEntry.settings));
            }
        } catch (JSONException jsonexc) {
            jsonexc.printStackTrace();
        }
        return jsonObject;
    }
}
