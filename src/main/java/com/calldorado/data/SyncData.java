/*
 * The server's billing-sync order: the campaign id (cid) under which the SDK checks the user's
 * purchases with GoogleSyncService; "0" means no check.
 */
package com.calldorado.data;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class SyncData implements Serializable {

    private String cid = "0";

    public String getCid() {
        return cid;
    }

    public static SyncData fromJson(JSONObject json) {
        SyncData syncData = new SyncData();
        if (json != null) {
            syncData.cid = json.optString("cid", "0");
        }
        return syncData;
    }

    public static JSONObject toJson(SyncData syncData) {
        JSONObject json = new JSONObject();
        try {
            json.put("cid", syncData.cid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
