/*
 * Keeps a list of reminders that mirrors itself into the private "cdo_pager" SharedPreferences
 * file as a JSON array, stored under the key given to the constructor. The constructor reads that
 * string back and rebuilds the list. After that, each add, remove or set call goes through a
 * helper that changes the list and then writes the whole list again with apply. Adding without an
 * index puts the reminder at the front.
 */
package com.calldorado.ui.shared_wic_aftercall.viewpager.pages.reminder_page;

import android.content.Context;
import android.content.SharedPreferences;

import common.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class ReminderList extends ArrayList<Reminder> {
    private static final String TAG = "Kbc";

    private String key;
    private Context context;
    private SharedPreferences prefs;

    @Override
    public void add(int index, Reminder element) {
        insertAt(index, element);
    }

    @Override
    public boolean add(Reminder element) {
        // Always returns true, since the element is placed at index 0 rather than appended.
        return prepend(element);
    }

    @Override
    public Reminder remove(int index) {
        return removeAt(index);
    }

    @Override
    public Reminder set(int index, Reminder element) {
        return replaceAt(index, element);
    }

    public ReminderList(Context context, String key) {
        this.context = context;
        this.key = key;
        prefs = context.getSharedPreferences("cdo_pager", Context.MODE_PRIVATE);

        String s = this.context.getSharedPreferences("cdo_pager", Context.MODE_PRIVATE).getString(key, null);

        if (s != null) {
            loadFromJson(s);
        }
    }

    private String toJson() {
        JSONArray items = new JSONArray();


        for (Reminder r : this) {
            JSONObject o = new JSONObject();
            try {

                // Only these four fields are stored, so a reloaded reminder starts with notified
                // false.
                o.put("color", r.getColor());
                o.put("title", r.getTitle());
                o.put("date", r.getDate());
                o.put("id", r.getId());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            items.put(o);
        }
        Logger.debug(TAG, "toJsonString: " + items.toString());
        return items.toString();
    }

    private void loadFromJson(String json) {
        clear();
        JSONArray arr;

        try {
            arr = new JSONArray(json);
        } catch (JSONException e) {

            return;
        }

        // Entries that cannot be parsed are skipped
        for (int i = arr.length() - 1; i >= 0; i--) {
            try {
                JSONObject o = arr.getJSONObject(i);

                // Walking backwards and prepending keeps the stored order: for [A, B, C] the list
                // becomes [C], then [B, C], then [A, B, C]. Each prepend also rewrites the stored
                // string, so skipped entries drop out of storage.
                prepend(new Reminder(o.getString("title"), o.getLong("date"), o.getInt("color"), o.getInt("id")));

            } catch (JSONException ignored) {
            }
        }
    }

    final public Reminder replaceAt(int index, Reminder newItem) {
        Reminder old = super.set(index, newItem);
        String json = toJson();
        prefs.edit().putString(key, json).apply();

        return old;
    }

    @Override
    public boolean remove(Object element) {
        // The list is saved even when no element matched.
        boolean b = super.remove(element);

        String json = toJson();
        prefs.edit().putString(key, json).apply();
        return b;
    }

    final public Reminder removeAt(int indexToRemove) {
        // An index past the end returns null without saving; a negative index still reaches
        // ArrayList and throws.
        if (indexToRemove >= size()) return null;
        Reminder r = super.remove(indexToRemove);

        String json = toJson();
        prefs.edit().putString(key, json).apply();

        return r;
    }

    final private void insertAt(int index, Reminder element) {
        super.add(index, element);
        String json = toJson();
        prefs.edit().putString(key, json).apply();
    }

    // New items are inserted at the front of the list
    final public boolean prepend(Reminder element) {
        insertAt(0, element);
        return true;
    }

}
