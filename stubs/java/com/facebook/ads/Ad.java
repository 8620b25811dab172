// Stand-in for Facebook Audience Network (com.facebook.android:audience-network-sdk): an ad SDK not served by any
// registry here. A plain no-op with only the members the code calls; it serves no ads, so every load reports
// "no fill" to its listener.
package com.facebook.ads;

public interface Ad {
    String getPlacementId();

    void loadAd();

    void destroy();
}
