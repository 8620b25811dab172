package unnamed;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Writes single values into the app's default preferences.
 */
public final class PreferenceUtil {

	private PreferenceUtil() {
	}

	public static void putBoolean(Context context, String key, boolean value) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).apply();
	}
}
