/*
 * Holds a named list of CardAction objects and converts it to and from JSON, handing each action
 * to CardAction's own converters.
 */
package com.calldorado.android.ui.CardList;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CardMenu implements Serializable {
    private String name = "search";
    private ArrayList<CardAction> actions = new ArrayList<>();

    /**
     * Each key is read separately, so a missing name keeps "search" while actions still load. If
     * the actions array is missing or any entry is not a JSON object, the list stays empty,
     * because it is only assigned after the loop finishes.
     */
    protected static CardMenu fromJson(JSONObject jsonObject) {
        CardMenu cardMenu = new CardMenu();
        try {
            cardMenu.name = jsonObject.getString("name");
        } catch (JSONException e) {
            // missing name: keep the default
        }
        try {
            JSONArray actions = jsonObject.getJSONArray("actions");
            ArrayList<CardAction> cardActions = new ArrayList<>();

            for (int x = 0; x < actions.length(); x++) {
                cardActions.add(CardAction.fromJson(actions.getJSONObject(x)));
            }

            cardMenu.actions = cardActions;
        } catch (JSONException e) {
            // missing or malformed actions: keep the default
        }

        return cardMenu;
    }

    public static JSONObject toJson(CardMenu menu) {
        // A null menu gives null rather than an empty object. The name and actions keys are
        // written separately, so a failure on one still leaves the other.
        if (menu == null) return null;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("name", menu.name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONArray actions = new JSONArray();

        for (CardAction a : menu.actions) {
            actions.put(CardAction.toJson(a));
        }
        try {
            jsonObject.put("actions", actions);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }
}
