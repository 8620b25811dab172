// Stand-in for Facebook Audience Network (com.facebook.android:audience-network-sdk): an ad SDK not served by any
// registry here. A plain no-op with only the members the code calls; it serves no ads, so every load reports
// "no fill" to its listener.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

public abstract class NativeAdBase implements Ad {
    /** Error code of a load that found no ad. */
    static final int NO_FILL_ERROR_CODE = 1001;

    public enum MediaCacheFlag {
        NONE, ALL
    }

    public static class Image {
        public int getWidth() {
            return 0;
        }

        public int getHeight() {
            return 0;
        }
    }

    private final String placementId;
    private NativeAdListener adListener;

    NativeAdBase(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(NativeAdListener adListener) {
        this.adListener = adListener;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    @Override
    public void loadAd() {
        loadAd(MediaCacheFlag.ALL);
    }

    /** Serves nothing: the listener hears "no fill". */
    public void loadAd(MediaCacheFlag flag) {
        if (adListener != null) {
            adListener.onError(this, new AdError(NO_FILL_ERROR_CODE, "No fill"));
        }
    }

    @Override
    public void destroy() {
    }

    public String getAdvertiserName() {
        return null;
    }

    public String getAdBodyText() {
        return null;
    }

    public String getAdCallToAction() {
        return null;
    }

    public Image getAdCoverImage() {
        return null;
    }

    public void registerViewForInteraction(View view, MediaView mediaView, List<View> clickableViews) {
    }
}
