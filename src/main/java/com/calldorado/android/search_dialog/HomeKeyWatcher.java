package com.calldorado.android.search_dialog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Tells its listener when the home key is pressed, from the system's close-dialogs broadcast,
 * between startWatch and stopWatch.
 */
final class HomeKeyWatcher {

    interface HomeKeyListener {
        void onHomePressed();
    }

    private final Context context;
    private final IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    private HomeKeyListener listener;
    private BroadcastReceiver receiver;

    HomeKeyWatcher(Context context) {
        this.context = context;
    }

    void setOnHomePressedListener(HomeKeyListener listener) {
        this.listener = listener;
        this.receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("homekey".equals(intent.getStringExtra("reason")) && HomeKeyWatcher.this.listener != null) {
                    HomeKeyWatcher.this.listener.onHomePressed();
                }
            }
        };
    }

    void startWatch() {
        if (receiver != null) {
            context.registerReceiver(receiver, filter);
        }
    }

    void stopWatch() {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
        }
    }
}
