/*
 * Wraps a Facebook interstitial for the InterstitialAdBase flow. loadAd creates the ad for the
 * configured placement and registers a listener. The listener forwards load, error and dismiss
 * events to the controller callback and adInterface, and broadcasts a stats event for each SDK
 * callback. Then loadAd starts loading. show displays the ad only once it has loaded, isExpired
 * asks the SDK whether the ad was invalidated, and destroy releases it. Until loadAd runs, show
 * and isExpired only take their no-ad paths.
 */
package com.calldorado.android.ad.adaptor;

import android.content.Context;
import android.text.TextUtils;

import com.calldorado.stats.StatsReceiver;
import com.calldorado.android.Logger;
import com.calldorado.android.ad.interfaces.AdControllerCallback;
import com.calldorado.android.ad.interstitial.InterstitialAdBase;
import com.calldorado.data.AdRequestConfig;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.util.Random;

/**
 * Loads and shows Facebook interstitial ads.
 */
public class FacebookInterstitialLoader extends InterstitialAdBase {

        private static final String TAG = "K2Y";

        /**
         * Reset on every loadAd and set only in onAdLoaded, so show never displays an ad from an
         * earlier, unfinished request.
         */
        private boolean loaded = false;
        private InterstitialAd interstitialAd;
        /**
         * Used only in test mode: loadAd picks one entry at random and prefixes it to the
         * placement id.
         */
        private final String[] adFormats = {
                "IMG_16_9_APP_INSTALL",
                "IMG_16_9_LINK",
                "VID_HD_16_9_46S_APP_INSTALL",
                "VID_HD_16_9_46S_LINK",
                "VID_HD_16_9_15S_APP_INSTALL",
                "VID_HD_16_9_15S_LINK",
                "VID_HD_9_16_39S_APP_INSTALL",
                "VID_HD_9_16_39S_LINK",
                "CAROUSEL_IMG_SQUARE_APP_INSTALL",
                "CAROUSEL_IMG_SQUARE_LINK"
        };

        /**
         * The three fields assigned here are inherited from InterstitialAdBase.
         */
        public FacebookInterstitialLoader(Context context, AdRequestConfig res, AdControllerCallback controllerCallback) {
            this.context = context;
            this.requestConfig = res;
            this.controllerCallback = controllerCallback;
        }

        @Override
        public void loadAd(final Context context) {
            String adUnitId = requestConfig.getAdUnitId();
            // A null id only logs an error. No callback fires and the loading state is left
            // unchanged.
            if (adUnitId != null) {

                if (requestConfig.isTestMode()) {
                    // An empty id is replaced by the fixed literal. Example: placement P with
                    // random index 1 gives "IMG_16_9_LINK#P".
                    String fbPlacementId = (TextUtils.isEmpty(adUnitId)) ? "YOUR_PLACEMENT_ID" : adUnitId;
                    int groove = new Random().nextInt(adFormats.length);
                    adUnitId = adFormats[groove] + "#" + fbPlacementId;
                }
                Logger.d(TAG, "Facebook AdUnitId = " + adUnitId);

                // Each call creates a new SDK ad object, and it replaces the field after the
                // previous one is destroyed.
                if (interstitialAd != null) {
                    interstitialAd.destroy();
                }
                interstitialAd = new InterstitialAd(context, adUnitId);
                interstitialAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        // Interstitial displayed callback
                        Logger.d(TAG, "onInterstitialDisplayed");

                        StatsReceiver.broadCastAdCallbackEventProvider(context, "ad_interstitial_displayed", "facebook");
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        // Interstitial dismissed callback
                        Logger.d(TAG, "onInterstitialDismissed");
                        // adInterface can be null, so every callback checks it before forwarding.
                        if (adInterface != null) {
                            Logger.d(TAG,"onInterstitialDismissed()   adInterface not null");
                            adInterface.onDismissed();
                        }
                        StatsReceiver.broadCastAdCallbackEventProvider(context, "ad_interstitial_closed", "facebook");
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // Ad error callback
                        Logger.e(TAG, "onAdFailed errorCode = " + adError.getErrorCode() + ", message: " + adError.getErrorMessage());

                        // On error, the controller is told first, then adInterface receives the
                        // SDK error code, the stats event is broadcast, and the loading flag is
                        // cleared.
                        if (controllerCallback != null) {
                            controllerCallback.onAdFailed();
                        }

                        if (adInterface != null) {
                            adInterface.onError(adError.getErrorCode());
                        }
                        StatsReceiver.broadCastAdCallbackEventProvider(context, "ad_interstitial_failed", "facebook");

                        loadingState.setLoading(false);
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        Logger.d(TAG, "onAdLoaded");
                        loaded = true;
                        // The loaded stats broadcast is sent only when a controller callback is
                        // set.
                        if (controllerCallback != null) {

                            controllerCallback.onAdLoaded();
                            StatsReceiver.broadCastAdCallbackEventProvider(context, "ad_interstitial_loaded", "facebook");
                            Logger.d(TAG, "adControllerCallback is something");
                        } else {
                            Logger.d(TAG, "adControllerCallback is null");
                        }
                        if (adInterface != null) {
                            adInterface.onAdLoaded();
                            Logger.d(TAG, "adInterface is something");
                        } else {
                            Logger.d(TAG, "adInterface is null");
                        }

                        loadingState.setLoading(false);
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        // Ad clicked callback
                        Logger.d(TAG, "onAdClicked");

                        StatsReceiver.broadCastAdCallbackEventProvider(context, "ad_interstitial_click", "facebook");
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        // Ad impression logged callback
                        Logger.d(TAG, "onAdImpression");

                        StatsReceiver.broadCastAdCallbackEventProvider(context, "ad_interstitial_impression", "facebook");
                    }
                });
                // The flag is cleared and loading marked before the request starts, so show waits
                // for this request's onAdLoaded.
                loaded = false;
                loadingState.setLoading(true);
                interstitialAd.loadAd();
                Logger.d(TAG, "Requesting facebook interstitial");

            } else {
                Logger.e(TAG, "Adunit ID is null for facebook interstitial. Not starting interstitial load.");
            }
        }

        @Override
        public boolean show() {
            // Returns true on every path. Readiness only decides whether the SDK's show is called.
            boolean shouldShow = true;
            if (interstitialAd != null) {
                if (loaded) {
                    interstitialAd.show();
                    Logger.d(TAG, "Showing Facebook interstitial");
                } else {
                    Logger.w(TAG, "Facebook interstitial not ready");
                }
            } else {
                Logger.e(TAG, "Facebook interstitial ad is null");
            }
            return shouldShow;
        }

        @Override
        public void destroy() {
            // Clearing the field sends later show and isExpired calls down their no-ad branches:
            // show logs an error and isExpired returns true.
            if (interstitialAd != null) {
                interstitialAd.destroy();
                interstitialAd = null;
            }
        }

        @Override
        public boolean isExpired() {
            // With no ad object the result stays true, so a missing ad counts as expired.
            boolean value = true;
            if (interstitialAd != null){
                value = interstitialAd.isAdInvalidated();
            }
            return value;
        }
}
