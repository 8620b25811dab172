// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads): an ad service, and its AAR is not
// served here. A plain no-op with only the members the code calls; it serves no ads, so every load reports
// "no fill" to its listener.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdOpened() {
    }

    public void onAdLoaded() {
    }

    public void onAdClicked() {
    }

    public void onAdImpression() {
    }
}
