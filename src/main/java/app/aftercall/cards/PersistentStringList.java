package app.aftercall.cards;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public final class PersistentStringList extends ArrayList<String> {
    private Context context;
    private String key;
    private SharedPreferences prefs;

    public final void add(int i, String value) {
        super.add(i, value);
        save();
    }

    public final boolean add(String value) {
        return addToFront(value);
    }

    public final String set(int i, String value) {
        String previous = super.set(i, value);
        save();
        return previous;
    }

    public PersistentStringList(Context context, String key) {
        this.context = context;
        this.key = key;
        this.prefs = this.context.getSharedPreferences("cdo_pager", Context.MODE_PRIVATE);
        String string = this.context.getSharedPreferences("cdo_pager", Context.MODE_PRIVATE).getString(this.key, null);
        if (string != null) {
            load(string);
        }
    }

    private void save() {
        String json = new JSONArray(this).toString();
        this.prefs.edit().putString(this.key, json).apply();
    }

    private void load(String json) {
        clear();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                super.add(size(), (String) array.get(i));
                save();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public final boolean remove(Object obj) {
        boolean remove = super.remove(obj);
        save();
        return remove;
    }

    public final boolean addToFront(String value) {
        super.add(0, value);
        save();
        return true;
    }

    public final String remove(int i) {
        String removed = super.remove(i);
        save();
        return removed;
    }
}
