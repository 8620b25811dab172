package com.calldorado.ui.settings.data_models;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

/**
 * The settings of the SDK settings screen, kept as a JSON array in the preferences file
 * "cdo_settings_store" so that they outlive a restart.
 */
public class SettingsStore extends ArrayList<Setting2> {

	private static final String PREFS = "cdo_settings_store";
	private static final String KEY = "settings";

	public Setting2 getSetting(SettingName name) {
		for (Setting2 setting : this) {
			if (setting.getName().equals(name)) {
				return setting;
			}
		}
		return null;
	}

	public boolean hasSetting(String name) {
		return getSetting(new SettingName(name)) != null;
	}

	/** An unreadable or absent store loads empty. */
	public static SettingsStore load(Context context) {
		SettingsStore store = new SettingsStore();
		String saved = prefs(context).getString(KEY, null);
		if (saved != null) {
			try {
				JSONArray array = new JSONArray(saved);
				for (int i = 0; i < array.length(); i++) {
					store.add(Setting2.fromJson(array.getJSONObject(i)));
				}
			} catch (JSONException e) {
				store.clear();
			}
		}
		return store;
	}

	public static void save(Context context, SettingsStore store) {
		if (context == null || store == null) {
			return;
		}
		JSONArray array = new JSONArray();
		try {
			for (Setting2 setting : store) {
				array.put(setting.toJson());
			}
		} catch (JSONException e) {
			return;
		}
		prefs(context).edit().putString(KEY, array.toString()).commit();
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}
}
