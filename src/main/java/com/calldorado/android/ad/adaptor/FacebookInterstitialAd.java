/*
 * Loads and shows a Facebook Audience Network interstitial. loadAd builds the ad from the
 * profile's ad unit id and attaches a listener that forwards SDK events to the controller
 * callback, the base-class listener, the shared statistics and a stats broadcast tagged
 * "facebook", then starts the load. The adLoaded flag, set by the load callback and cleared before
 * each request, gates showAd. destroy releases the SDK ad, after which isExpired reports true.
 */
package com.calldorado.android.ad.adaptor;

import android.content.Context;
import android.text.TextUtils;

import com.calldorado.stats.StatsReceiver;
import com.calldorado.android.DiagnosticLog;
import com.calldorado.android.ad.interfaces.AdControllerCallback;
import com.calldorado.android.ad.interstitial.BaseInterstitialAd;
import com.calldorado.data.AdProfileModel;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.util.Random;

/**
 * Adapter for loading Facebook interstitial ads
 *
 */
public class FacebookInterstitialAd extends BaseInterstitialAd {
	private static final String TAG = FacebookInterstitialAd.class.getSimpleName();

	private InterstitialAd interstitialAd;
	/**
	 * Set only by onAdLoaded and cleared before each request, so showAd waits for the current ad's
	 * load callback.
	 */
	private boolean adLoaded = false;

	public FacebookInterstitialAd(Context context, AdProfileModel profileModel,
								  AdControllerCallback adControllerCallback) {
		this.context = context;
		this.profileModel = profileModel;
		this.adControllerCallback = adControllerCallback;
	}

	/**
	 * In test mode one of these is picked at random and joined to the ad unit id with a #
	 * separator.
	 */
	private final String[] placementTypes = {
			"IMG_16_9_APP_INSTALL",
			"IMG_16_9_LINK",
			"VID_HD_16_9_46S_APP_INSTALL",
			"VID_HD_16_9_46S_LINK",
			"VID_HD_16_9_15S_APP_INSTALL",
			"VID_HD_16_9_15S_LINK",
			"VID_HD_9_16_39S_APP_INSTALL",
			"VID_HD_9_16_39S_LINK",
			"CAROUSEL_IMG_SQUARE_APP_INSTALL",
			"CAROUSEL_IMG_SQUARE_LINK"};


	@Override
	public void loadAd(final Context context) {
		// profileModel must be non-null here; a null ad unit id stops the load with only a log
		// entry, leaving any earlier interstitialAd in place.
		String adUnitId = profileModel.getAdUnitId();

		if(adUnitId!=null){
			if(profileModel.isTestMode()){
				// An empty id in test mode falls back to a placeholder; the final id has the form
				// type#id, for example IMG_16_9_LINK#1234.
				if(TextUtils.isEmpty(adUnitId)){
					adUnitId= "YOUR_PLACEMENT_ID";
				}
				Random r = new Random();
				int randomNumber = r.nextInt(placementTypes.length);
				adUnitId = placementTypes[randomNumber] + "#" + adUnitId;
			}

			DiagnosticLog.debug(TAG,"Facebook AdUnitId = "+adUnitId);
			if (interstitialAd != null) {
				interstitialAd.destroy();
			}
			interstitialAd = new InterstitialAd(context, adUnitId);

			interstitialAd.setAdListener(new InterstitialAdListener() {

				@Override
				public void onInterstitialDisplayed(Ad ad) {
					DiagnosticLog.debug(TAG, "onInterstitialDisplayed");

					StatsReceiver.broadCastAdCallbackEventProvider(context, "ad_interstitial_displayed", "facebook");

				}

				@Override
				public void onInterstitialDismissed(Ad ad) {
					DiagnosticLog.debug(TAG, "onInterstitialDismissed");

					if(listener!=null){
						DiagnosticLog.debug(TAG, "onInterstitialDismissed()   adInterface not null");

						listener.onAdClosed();
					}
					StatsReceiver.broadCastAdCallbackEventProvider(context, "ad_interstitial_closed", "facebook");

				}

				@Override
				public void onError(Ad ad, AdError adError) {
					// The controller receives the SDK's message text, and the listener receives
					// the numeric error code.
					DiagnosticLog.error(TAG,"onAdFailed errorCode = " + adError.getErrorCode() + ", message: " + adError.getErrorMessage());
					if(adControllerCallback!=null){
						adControllerCallback.onAdFailed(adError.getErrorMessage());
					}
					if(listener!=null){
						listener.onAdFailed(adError.getErrorCode());
					}

					StatsReceiver.broadCastAdCallbackEventProvider(context, "ad_interstitial_failed", "facebook");
					adStatistics.setLoading(false);
				}

				@Override
				public void onAdLoaded(Ad ad) {
					DiagnosticLog.debug(TAG, "onAdLoaded");
					// This flag is what showAd checks; the loaded broadcast is sent only when
					// adControllerCallback is set.
					adLoaded = true;
					if (adControllerCallback != null) {
						adControllerCallback.onAdLoaded();

						StatsReceiver.broadCastAdCallbackEventProvider(context, "ad_interstitial_loaded", "facebook");

						DiagnosticLog.debug(TAG, "adControllerCallback is something");


					}
					else {
						DiagnosticLog.debug(TAG, "adControllerCallback is null");
					}

					if (listener != null) {
						listener.onAdReady();
						DiagnosticLog.debug(TAG, "adInterface is something");
					}
					else {
						DiagnosticLog.debug(TAG, "adInterface is null");
					}

					adStatistics.setLoading(false);
				}

				@Override
				public void onAdClicked(Ad ad) {
					DiagnosticLog.debug(TAG, "onAdClicked");

					StatsReceiver.broadCastAdCallbackEventProvider(context, "ad_interstitial_click", "facebook");

				}

				@Override
				public void onLoggingImpression(Ad ad) {
					DiagnosticLog.debug(TAG, "onAdImpression");

					StatsReceiver.broadCastAdCallbackEventProvider(context, "ad_interstitial_impression", "facebook");


				}
			});


			// Cleared before the request so a previous load's readiness does not carry over.
			adLoaded = false;
			adStatistics.setLoading(true);
			interstitialAd.loadAd();
			DiagnosticLog.debug(TAG, "Requesting facebook interstitial");

			StatsReceiver.broadCastAdCallbackEventProvider(context, "ad_interstitial_requested", "facebook");
		}
		else{
			DiagnosticLog.error(TAG, "Adunit ID is null for facebook interstitial. Not starting interstitial load.");
		}

	}

	@Override
	public boolean showAd() {
		if(interstitialAd!=null){
			if (adLoaded) {
				interstitialAd.show();
				DiagnosticLog.debug(TAG, "Showing Facebook interstitial");
				return true;

			} else {
				DiagnosticLog.warn(TAG, "Facebook interstitial not ready");
			}
		}else{
			DiagnosticLog.error(TAG, "Facebook interstitial ad is null");
		}
		return false;
	}

	@Override
	public void destroy() {
		// The null check makes a second destroy call do nothing.
		if (interstitialAd != null) {
			interstitialAd.destroy();
			interstitialAd = null;
		}
	}

	@Override
	public boolean isExpired() {
		if (interstitialAd != null) {
			// Delegates to the SDK's invalidation check; a destroyed or never-created ad counts as
			// expired.
			return interstitialAd.isAdInvalidated();
		} else {
			return true;
		}
	}
}
