package app.aftercall.cards;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the user's choices on the after-call screens: for the live-news sheet, how often each topic
 * (by the hash of its id) was selected, in the "cdo_action_tracker" preferences.
 */
public final class ActionTracker {

    private static ActionTracker instance;
    private final SharedPreferences prefs;

    private ActionTracker(Context context) {
        prefs = context.getSharedPreferences("cdo_action_tracker", Context.MODE_PRIVATE);
    }

    public static synchronized ActionTracker getInstance(Context context) {
        if (instance == null) {
            instance = new ActionTracker(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    public void trackTopicSelected(int topicHash) {
        String key = "topic_selected_" + topicHash;
        prefs.edit().putInt(key, prefs.getInt(key, 0) + 1).apply();
    }
}
