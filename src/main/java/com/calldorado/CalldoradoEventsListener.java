/*
 * Turns the SDK's loading-state broadcasts into calls on the abstract onLoadingStarted and
 * onLoadingFinished hooks. A subclass receives them only after it is registered with
 * INTENT_FILTER. broadcastSDKLoadingState is the sending side. Error broadcasts are logged but
 * reach no hook.
 */
package com.calldorado;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.calldorado.android.DiagnosticLog;

abstract public class CalldoradoEventsListener extends BroadcastReceiver {
    private static final String TAG = CalldoradoEventsListener.class.getSimpleName();
    /**
     * Built during class initialization, before the ACTION_ lines below. This works only because
     * those are compile-time constant Strings, which are inlined; computed values would still be
     * null at this point.
     */
    public static final IntentFilter INTENT_FILTER = createIntentFilter();


    public static final String ACTION_SDK_LOADING_STARTED = "sdk_loading_started";
    public static final String ACTION_SDK_LOADING_FINISHED = "sdk_loading_finished";
    public static final String ACTION_SDK_LOADING_ERROR = "sdk_loading_error";

    private Context context;

    public CalldoradoEventsListener() {
    }

    /**
     * IntentFilter with filters for all events
     */
    public static IntentFilter createIntentFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_SDK_LOADING_STARTED);
        filter.addAction(ACTION_SDK_LOADING_FINISHED);
        filter.addAction(ACTION_SDK_LOADING_ERROR);
        return filter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {


        DiagnosticLog.debug(TAG, "onReceive");
        // Keeps the context of the latest broadcast in the instance field.
        this.context = context;
        String action = intent.getAction();

        switch (action) {
            case ACTION_SDK_LOADING_STARTED: {
                DiagnosticLog.debug(TAG, "Loading started...");
                onLoadingStarted();
                break;
            }

            case ACTION_SDK_LOADING_FINISHED: {
                DiagnosticLog.debug(TAG, "Loading finished...");
                onLoadingFinished();
                break;
            }

            case ACTION_SDK_LOADING_ERROR: {
                DiagnosticLog.debug(TAG, "Loading error...");
                break;
            }
        }
    }

    /**
     * Broadcasts an SDK loading state event
     */
    public static void broadcastSDKLoadingState(Context context, String action) {
        // The Intent carries only an action, with no extras or target, so every receiver
        // registered for that action gets it.
        Intent intent = new Intent(action);
        context.sendBroadcast(intent);
    }

    public abstract void onLoadingStarted();

    public abstract void onLoadingFinished();

}
