// Stand-in for the MoPub SDK (com.mopub:mopub-sdk-banner): an ad SDK not served by any registry here. A plain
// no-op with only the members the code calls; it serves no ads, so every load reports "no fill" to its
// listener.
package com.mopub.mobileads;

import android.content.Context;
import android.location.Location;
import android.widget.FrameLayout;

public class MoPubView extends FrameLayout {

    public interface BannerAdListener {
        void onBannerLoaded(MoPubView banner);

        void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode);

        void onBannerClicked(MoPubView banner);

        void onBannerExpanded(MoPubView banner);

        void onBannerCollapsed(MoPubView banner);
    }

    private BannerAdListener bannerAdListener;

    public MoPubView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAutorefreshEnabled(boolean enabled) {
    }

    public void setBannerAdListener(BannerAdListener listener) {
        bannerAdListener = listener;
    }

    public void setLocation(Location location) {
    }

    public void setKeywords(String keywords) {
    }

    /** Serves nothing: the listener hears "no fill". */
    public void loadAd() {
        if (bannerAdListener != null) {
            bannerAdListener.onBannerFailed(this, MoPubErrorCode.NO_FILL);
        }
    }

    public int getAdWidth() {
        return 0;
    }

    public int getAdHeight() {
        return 0;
    }
}
