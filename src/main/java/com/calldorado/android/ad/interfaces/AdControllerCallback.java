/*
 * Told by an interstitial adapter whether its ad loaded or failed to load.
 */
package com.calldorado.android.ad.interfaces;

public interface AdControllerCallback {
    void onAdLoaded();

    void onAdFailed(String message);
}
