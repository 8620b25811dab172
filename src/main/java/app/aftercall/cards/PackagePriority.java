/*
 * Serializable pairing of a package name with a Setting, converted to and from JSON under the keys
 * "package" and "settings". Conversion of the settings array is delegated to Setting.
 */
package app.aftercall.cards;

import com.calldorado.ui.settings.data_models.Setting;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public final class PackagePriority implements Serializable {
    private String packageName = "";
    private Setting settings;

    public Setting getSettings() {
        return this.settings;
    }

    public String getPackageName() {
        return this.packageName;
    }


    /**
     * Parse failures are swallowed per field: a missing package name keeps the empty default, and
     * a missing or invalid settings array leaves settings null.
     */
    public static PackagePriority fromJson(JSONObject json) {
        PackagePriority packagePriority = new PackagePriority();
        try {
            packagePriority.packageName = json.getString("package");
        } catch (JSONException e) {
        }
        try {
            packagePriority.settings = Setting.createSetting(json.getJSONArray("settings"));
        } catch (JSONException e) {
        }
        return packagePriority;
    }

    /**
     * Returns null for null input and omits keys whose values are null; fromJson accepts missing
     * keys, so this output can be read back.
     */
    public static JSONObject toJson(PackagePriority packagePriority) {
        if (packagePriority == null) {
            return null;
        }
        JSONObject json = new JSONObject();
        try {
            if (packagePriority.packageName != null) {
                json.put("package", packagePriority.packageName);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            if (packagePriority.settings != null) {
                json.put("settings", Setting.toJson(packagePriority.settings));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
