/*
 * The user's settings as the SDK sends them to its server when they changed since the server's
 * copy (CalldoradoStartup): the settings id, the client id, when the payload was built and the
 * eleven flags (Setting).
 */
package com.calldorado.data;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingsPayload {

    private int cstId;
    private String clientId;
    private long timestamp;
    private Setting settings;

    public void setCstId(int cstId) {
        this.cstId = cstId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    /** Stamps the payload with the time it was built. */
    public void build() {
        timestamp = System.currentTimeMillis();
    }

    public void setSettings(Setting settings) {
        this.settings = settings;
    }

    public static JSONObject toJson(SettingsPayload payload) {
        JSONObject json = new JSONObject();
        try {
            json.put("cstid", payload.cstId);
            json.put("clid", payload.clientId);
            json.put("ts", payload.timestamp);
            if (payload.settings != null) {
                json.put("settings", Setting.toJson(payload.settings));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
