// Stand-in for the Flurry SDK (com.flurry.android:analytics and :ads): an analytics and ad SDK not served by any
// registry here. A plain no-op with only the members the code calls; it serves no ads, so every fetch reports
// a FETCH error to its listener, and it reports no release version.
package com.flurry.android.ads;

import android.content.Context;
import android.view.View;

public class FlurryAdNative {
    private final String adSpace;
    private FlurryAdNativeListener listener;

    public FlurryAdNative(Context context, String adSpace) {
        this.adSpace = adSpace;
    }

    public void setTargeting(FlurryAdTargeting targeting) {
    }

    public void setListener(FlurryAdNativeListener listener) {
        this.listener = listener;
    }

    /** Serves nothing: the listener hears a FETCH error. */
    public void fetchAd() {
        if (listener != null) {
            listener.onError(this, FlurryAdErrorType.FETCH, 0);
        }
    }

    public boolean isExpired() {
        return true;
    }

    public void setTrackingView(View view) {
    }

    public String getAdSpace() {
        return adSpace;
    }

    public FlurryAdNativeAsset getAsset(String name) {
        return null;
    }
}
