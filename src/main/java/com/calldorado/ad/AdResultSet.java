/*
 * Outcome of one AdLoader2 load for a screen placement: the waterfall's result (its provider holds
 * the ad view) and where the load came from.
 */
package com.calldorado.ad;

import com.calldorado.android.ad.adaptor.AdProvider;

public class AdResultSet {

    public enum LoadedFrom {
        AFTERCALL_INTENT, LIVE_NEWS
    }

    private final com.calldorado.android.ad.AdResultSet result;
    private final LoadedFrom loadedFrom;

    AdResultSet(com.calldorado.android.ad.AdResultSet result, LoadedFrom loadedFrom) {
        this.result = result;
        this.loadedFrom = loadedFrom;
    }

    public final boolean hasFill() {
        return result.isFillSuccess();
    }

    /** The network adapter that loaded the ad; its getAdView is the view to show. */
    public final AdProvider getAdProvider() {
        return result.getAdLoader();
    }

    public final LoadedFrom getLoadedFrom() {
        return loadedFrom;
    }
}
