/*
 * Callbacks of the ad loading: the services that start a load hear its result here.
 */
package com.calldorado.android.ad;

public final class AdLoadingCallbacks {

    private AdLoadingCallbacks() {
    }

    public interface AdLoadingListener {
        /** The waterfall ended; null when it had nothing to load. */
        void onAdLoadingFinished(AdResultSet adResultSet);
    }
}
