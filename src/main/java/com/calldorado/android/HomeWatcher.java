/*
 * Reacts to the system broadcast for closing system dialogs and logs its reason extra. The
 * home-key and recent-apps branches are empty and the listener interface declares no methods, so
 * logging is the only effect.
 */
package com.calldorado.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class HomeWatcher {
	static final String TAG = HomeWatcher.class.getSimpleName();
	
	HomeWatcherListener listener;
	
	public interface HomeWatcherListener
	{
	
	}
	
	/**
	 * A non-static inner class, so it reads the enclosing watcher's listener field on every
	 * broadcast.
	 */
	class InnerRecevier extends BroadcastReceiver {
        final String SYSTEM_DIALOG_REASON_KEY = "reason";
        final String SYSTEM_DIALOG_REASON_GLOBAL_ACTIONS = "globalactions";
        final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";
        final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();

            // Calls equals on the action, so an intent with a null action would throw here.
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS))
            {
                String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
                if (reason != null)
                {
                    DiagnosticLog.error(TAG, "action:"+action+", reason:"+reason);
                    // The reason is logged even when no listener is set. The branches below run
                    // only when a listener is set.
                    if (listener != null)
                    {
                        if (reason.equals(SYSTEM_DIALOG_REASON_HOME_KEY))
                        {
                            // home key pressed
                        }
                        else if (reason.equals(SYSTEM_DIALOG_REASON_RECENT_APPS))
                        {
                            // recent apps opened
                        }
                    }
                }
            }
        }
    }
}
