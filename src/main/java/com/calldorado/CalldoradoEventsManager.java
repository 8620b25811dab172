/*
 * Relays SDK loading progress to one registered CalldoradoEventCallback through a lazily created
 * shared instance. Loaders call startLoadingSDK, then either finishedLoadingSDK or onLoadingError.
 * The last two first clear the configuration's sdkLoading flag, which is all their Context is used
 * for. With no callback set, each call only logs.
 */
package com.calldorado;

import android.content.Context;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.DiagnosticLog;

/**
 * Informs a registered callback about the SDK loading state
*/
public class CalldoradoEventsManager {
    private static final String TAG = CalldoradoEventsManager.class.getSimpleName();

    public static CalldoradoEventsManager instance;
    private CalldoradoEventCallback callback;

    /**
     * Creates the instance on the first call and returns that same one afterwards.
     */
    public static CalldoradoEventsManager getInstance() {
        if(instance == null) {
            instance = new CalldoradoEventsManager();
        }
        return instance;
    }

    public void setCalldoradoEventCallback(CalldoradoEventCallback callback) {
        // Only one callback is held: a new one replaces the old, and null stops notifications.
        this.callback = callback;
    }

    /**
     * Call this when starting to load the SDK
     */
    public void startLoadingSDK() {
        DiagnosticLog.debug(TAG, "Loading started... callback = " + callback);
        if(callback != null) {
            callback.onLoadingStarted();
        }
    }

    /**
     * Call this when finished loading calldorado
     */
    public void finishedLoadingSDK(Context context) {
        DiagnosticLog.debug(TAG, "Loading finished... callback = " + callback);
        // Cleared before notifying, so code run from the callback already reads sdkLoading as
        // false.
        CalldoradoApplication.fromContext(context).getConfiguration().setSdkLoading(false);
        if(callback != null) {
            callback.onLoadingFinished();
        }
    }

    /**
     * Call this when an error occurred during loading
     */
    public void onLoadingError(String errorMessage, Context context) {
        DiagnosticLog.debug(TAG, "Loading error... callback = " + callback);
        CalldoradoApplication.fromContext(context).getConfiguration().setSdkLoading(false);
        if(callback != null) {
            callback.onLoadingError(errorMessage);
        }
    }

    public interface CalldoradoEventCallback {

        /**
         * Sent when SDK loading is started
         */
        void onLoadingStarted();

        /**
         * Sent when SDK loading is finished
         */
        void onLoadingFinished();

        /**
         * Sent when SDK loading encounters an error
         */
        void onLoadingError(String errorMessage);

    }
}
