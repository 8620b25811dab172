/*
 * The ordered ad profiles of one zone: the order is the waterfall's order.
 */
package com.calldorado.data;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class AdProfileList extends ArrayList<AdProfileModel> {

    /** Each entry of the array is one profile object; an entry that is no object is skipped. */
    public static AdProfileList parseProfiles(JSONArray jsonProfiles) {
        AdProfileList list = new AdProfileList();
        if (jsonProfiles == null) {
            return list;
        }
        for (int i = 0; i < jsonProfiles.length(); i++) {
            try {
                list.add(AdProfileModel.fromJson(jsonProfiles.getJSONObject(i)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    public static AdProfileList fromJson(JSONArray jsonArray) {
        return parseProfiles(jsonArray);
    }

    public static JSONArray toJson(Context context, AdProfileList list) {
        JSONArray array = new JSONArray();
        if (list != null) {
            for (AdProfileModel model : list) {
                if (model != null) {
                    array.put(AdProfileModel.toJson(model));
                }
            }
        }
        return array;
    }

    /** Readies every profile for a new walk of the waterfall. */
    public final void prepare() {
        for (AdProfileModel model : this) {
            if (model != null) {
                model.resetLoad();
            }
        }
    }
}
