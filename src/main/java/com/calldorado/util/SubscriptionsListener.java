/*
 * Logs each change to the device's active subscriptions and then passes it on to a Callback.
 * Requires API 22.
 */
package com.calldorado.util;

import android.annotation.TargetApi;
import android.telephony.SubscriptionManager;

import com.calldorado.android.Logger;

@TargetApi(22)
public class SubscriptionsListener extends SubscriptionManager.OnSubscriptionsChangedListener {
    private static final String TAG = "";
    private Callback callback;

    public interface Callback {
        void onChanged();
    }

    public SubscriptionsListener(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onSubscriptionsChanged() {
        super.onSubscriptionsChanged();

        Logger.log(TAG, "onSubscriptionsChanged");
        // Throws if the constructor was given a null callback.
        this.callback.onChanged();
    }
}
