// Stand-in for Facebook Audience Network (com.facebook.android:audience-network-sdk): an ad SDK not served by any
// registry here. A plain no-op with only the members the code calls; it serves no ads, so every load reports
// "no fill" to its listener.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    private final String placementId;
    private InterstitialAdListener adListener;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener adListener) {
        this.adListener = adListener;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    /** Serves nothing: the listener hears "no fill". */
    @Override
    public void loadAd() {
        if (adListener != null) {
            adListener.onError(this, new AdError(NativeAdBase.NO_FILL_ERROR_CODE, "No fill"));
        }
    }

    public boolean show() {
        return false;
    }

    public boolean isAdInvalidated() {
        return true;
    }

    @Override
    public void destroy() {
    }
}
