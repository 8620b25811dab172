/*
 * A list of search items the server sends for the SDK to keep (ClientConfig.setItemList), stepped
 * through by its index; as JSON {"items": [item objects]}.
 */
package com.calldorado.data;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ItemList implements Serializable {

    private final ArrayList<Item> items = new ArrayList<>();

    public ArrayList<Item> getItems() {
        return items;
    }

    public static ItemList fromJson(JSONObject json) {
        ItemList list = new ItemList();
        JSONArray array = json == null ? null : json.optJSONArray("items");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item != null) {
                list.items.add(Item.fromJson(item));
            }
        }
        return list;
    }

    public static JSONObject toJson(ItemList list) {
        JSONObject json = new JSONObject();
        JSONArray array = new JSONArray();
        for (Item item : list.items) {
            array.put(Item.toJson(item));
        }
        try {
            json.put("items", array);
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
