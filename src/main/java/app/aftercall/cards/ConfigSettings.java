/*
 * Serializable settings holding an integer id and a list of package names, converted to and from
 * JSON. fromJson reads the id from "cclid" and each name from the "packet" field of the objects in
 * the "package" array. toJson writes the same shape back, so output from one can be read by the
 * other.
 */
package app.aftercall.cards;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ConfigSettings implements Serializable {
    ArrayList<String> packets;
    int cclid;

    public ConfigSettings() {
        this.packets = new ArrayList<>();
        this.cclid = 0;
    }

    /**
     * Each field is read in its own try. A missing or mistyped id keeps 0, and a missing array
     * keeps an empty list. A bad element stops the loop but keeps the names already added.
     */
    public static ConfigSettings fromJson(JSONObject json) throws JSONException {
        ConfigSettings configSettings = new ConfigSettings();
        try {
            configSettings.cclid = json.getInt("cclid");
        } catch (JSONException e) {
        }
        try {
            JSONArray packetJsonArray = json.getJSONArray("package");
            for (int i = 0; i < packetJsonArray.length(); i++) {
                configSettings.packets.add(packetJsonArray.getJSONObject(i).getString("packet"));
            }
        } catch (JSONException e) {
        }
        return configSettings;
    }

    /**
     * Returns null for null input; packet names are wrapped one per object to match the shape
     * fromJson reads.
     */
    public static JSONObject toJson(ConfigSettings configSettings) {
        if (configSettings == null) return null;
        JSONObject json = new JSONObject();
        try {
            json.put("cclid", configSettings.cclid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            JSONArray packets = new JSONArray();
            for (String packetName : configSettings.packets) {
                JSONObject packet = new JSONObject();
                packet.put("packet", packetName);
                packets.put(packet);
            }
            json.put("package", packets);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    
    public ArrayList<String> getPackets() {
        return this.packets;
    }

    /**
     * Stores the given list itself, so later changes the caller makes to it show up here.
     */
    public void setPackets(ArrayList<String> arrayList) {
        this.packets = arrayList;
    }

    
    public int getCclid() {
        return this.cclid;
    }

    public void setCclid(int i) {
        this.cclid = i;
    }

}
