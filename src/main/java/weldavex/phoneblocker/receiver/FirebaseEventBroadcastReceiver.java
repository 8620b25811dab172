package weldavex.phoneblocker.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Logs Firebase Analytics events for every process of the app: logFBEvent sends the event as a broadcast to this
 * receiver, which runs in the main process and logs it there.
 */
public class FirebaseEventBroadcastReceiver extends BroadcastReceiver {

    public static final String ACTION_LOG_EVENT = "weldavex.phoneblocker.LOG_FIREBASE_EVENT";
    private static final String EXTRA_EVENT_NAME = "event_name";
    private static final String EXTRA_EVENT_PARAMS = "event_params";

    public static void logFBEvent(Context context, String eventName, Bundle params) {
        Intent intent = new Intent(ACTION_LOG_EVENT)
                .setClass(context, FirebaseEventBroadcastReceiver.class)
                .putExtra(EXTRA_EVENT_NAME, eventName)
                .putExtra(EXTRA_EVENT_PARAMS, params);
        context.sendBroadcast(intent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String eventName = intent.getStringExtra(EXTRA_EVENT_NAME);
        if (eventName == null) return;
        FirebaseAnalytics.getInstance(context).logEvent(eventName, intent.getBundleExtra(EXTRA_EVENT_PARAMS));
    }
}
