/*
 * Helpers of the debug dialog. The network page's events (the default-network callbacks the ad
 * loading services record) are kept in the SDK's preferences as JSON, oldest first.
 */
package com.calldorado.android.ui.debugDialogItems;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ScrollView;

import app.consent.DebugEvent;
import app.consent.NetworkModelList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DebugDialogUtils {

    private static final String PREFS = "calldorado.debug";
    private static final String KEY_NETWORK_MODELS = "networkModels";

    private DebugDialogUtils() {
    }

    /** The scrolling container that each debug page puts its layout into. */
    public static ViewGroup createContainer(Context context) {
        ScrollView container = new ScrollView(context);
        container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return container;
    }

    /** The stored events; an empty list when none are stored. */
    public static NetworkModelList loadNetworkModels(Context context) {
        NetworkModelList list = new NetworkModelList();
        String stored = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_NETWORK_MODELS, "");
        if (stored.isEmpty()) {
            return list;
        }
        try {
            JSONArray array = new JSONArray(stored);
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.getJSONObject(i);
                list.add(new DebugEvent(json.optString("id", null), json.optString("callback", null),
                        json.optString("networkInfo", null), json.optString("additionalInfo", null),
                        json.optLong("timestamp")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /** Replaces the stored events by the given list. */
    public static void saveNetworkModels(Context context, NetworkModelList list) {
        JSONArray array = new JSONArray();
        try {
            for (DebugEvent event : list) {
                JSONObject json = new JSONObject();
                json.putOpt("id", event.getId());
                json.putOpt("callback", event.getCallback());
                json.putOpt("networkInfo", event.getNetworkInfo());
                json.putOpt("additionalInfo", event.getAdditionalInfo());
                json.put("timestamp", event.getTimestamp());
                array.put(json);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_NETWORK_MODELS, array.toString()).apply();
    }
}
