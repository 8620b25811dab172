package com.obrazo.sdk.workers;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Entry point of the ObraZo tracking SDK: init with the app's key, then start or stop tracking,
 * and clear the user's data on request. The state lives in the SDK's own preference file.
 */
public final class TrackingManager {

    static final String PREFS = "obrazo_tracking";
    static final String KEY_API_KEY = "api_key";
    static final String KEY_TRACKING = "tracking_enabled";
    static final String KEY_USER_ID = "user_id";

    private TrackingManager() {
    }

    /**
     * Receives the outcome of {@link #clearUserData}.
     */
    public interface ClearUserDataListener {
        void onResult(boolean success);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Keeps the key; tracking itself starts only with {@link #startTracking}.
     */
    public static void init(Context context, String key) {
        prefs(context).edit().putString(KEY_API_KEY, key).apply();
    }

    /**
     * Turns tracking on and gives the user an id, unless init has not stored a key yet.
     */
    public static void startTracking(Context context) {
        SharedPreferences prefs = prefs(context);
        if (prefs.getString(KEY_API_KEY, null) == null) {
            return;
        }
        SharedPreferences.Editor editor = prefs.edit().putBoolean(KEY_TRACKING, true);
        if (prefs.getString(KEY_USER_ID, null) == null) {
            editor.putString(KEY_USER_ID, UUID.randomUUID().toString());
        }
        editor.apply();
    }

    public static void stopTracking(Context context) {
        prefs(context).edit().putBoolean(KEY_TRACKING, false).apply();
    }


    /**
     * Stops tracking and removes the user's id; the key stays. The listener learns whether the
     * change was written.
     */
    public static void clearUserData(Context context, ClearUserDataListener listener) {
        boolean cleared = prefs(context).edit()
                .remove(KEY_USER_ID)
                .putBoolean(KEY_TRACKING, false)
                .commit();
        listener.onResult(cleared);
    }
}
