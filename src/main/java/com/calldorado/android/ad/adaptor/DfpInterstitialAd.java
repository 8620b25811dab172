/*
 * Loads and shows a Google Ad Manager (DFP) interstitial through the Google Mobile Ads SDK. loadAd
 * picks the ad unit and attaches a listener that forwards each SDK event to the controller
 * callback, the base-class listener, the shared ad statistics and a stats broadcast tagged "dfp".
 * It then builds a request from location, profile gender, birthday, the family flag, keywords and
 * URL-encoded targeting extras. showAd displays only after the SDK reports the ad as loaded, so
 * loadAd must run first, and destroy drops the ad so later showAd calls return false.
 */
package com.calldorado.android.ad.adaptor;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;

import com.calldorado.stats.StatsReceiver;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.DiagnosticLog;
import com.calldorado.android.ad.AdTargeting;
import com.calldorado.android.ad.interfaces.AdControllerCallback;
import com.calldorado.android.ad.interstitial.BaseInterstitialAd;
import com.calldorado.data.AdProfileModel;
import com.calldorado.data.AllInOneProfile;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.google.android.gms.ads.mediation.admob.AdMobExtras;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

/**
 * Adapter for loading Google DFP interstitial ads
 *
 */
public class DfpInterstitialAd extends BaseInterstitialAd {
	private static final String TAG = DfpInterstitialAd.class.getSimpleName();

	/**
	 * Created anew on every loadAd call; it is null before the first load and after destroy, which
	 * is the case showAd checks for.
	 */
	private PublisherInterstitialAd interstitialAd;
	private Thread loadThread = null;
	
	public DfpInterstitialAd(Context context, AdProfileModel profileModel, AdControllerCallback adControllerCallback){
		this.context = context;
		this.profileModel = profileModel;
		this.adControllerCallback = adControllerCallback;
	}
	
	@Override
	public void loadAd(final Context context) {
		this.context = context;
		interstitialAd = new PublisherInterstitialAd(context);
		String adUnitID;

		// With no profile model no ad unit id is set on the ad, but the request is still built and
		// sent below.
		if(profileModel != null) {
			// Test mode replaces the configured id with a fixed test unit and writes it back into
			// the profile, so later reads of the profile see the id actually used.
			if (profileModel.isTestMode()) {
				adUnitID = "ca-app-pub-3940256099942544/1033173712";
				profileModel.setAdUnitId(adUnitID);
			} else {
				adUnitID = profileModel.getAdUnitId();
				profileModel.setAdUnitId(adUnitID);
			}
			DiagnosticLog.debug(TAG, "adProfileModel.getAdunitID() = " + profileModel.getAdUnitId());
			interstitialAd.setAdUnitId(profileModel.getAdUnitId());
		}

		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				// Counts accumulate in the inherited adStatistics; only the load count moves here,
				// and the loading flag is left as it is.
				adStatistics.setLoadCount(adStatistics.getLoadCount() + 1);
				DiagnosticLog.info(TAG, "Interstitial ready");
				if (adControllerCallback != null) {
					adControllerCallback.onAdLoaded();
				}
				if (listener != null) {
					listener.onAdReady();
				}
				StatsReceiver.broadCastAdCallbackEventProvider(context, "ad_interstitial_loaded", "dfp");
				super.onAdLoaded();
			}

			@Override
			public void onAdFailedToLoad(int i) {
				adStatistics.setFailCount(adStatistics.getFailCount() + 1);
				// errorMessage turns the SDK code into text for the log and the controller, while
				// the listener receives the raw integer.
				DiagnosticLog.error(TAG, "An errorcode " + i + " = " + errorMessage(i));
				if (adControllerCallback != null) {
					adControllerCallback.onAdFailed(errorMessage(i));
				}
				if (listener != null) {
					listener.onAdFailed(i);
				}
				adStatistics.setLoading(false);
				StatsReceiver.broadCastAdCallbackEventProvider(context, "ad_interstitial_failed", "dfp");
				super.onAdFailedToLoad(i);
			}

			@Override
			public void onAdClosed() {
				DiagnosticLog.debug(TAG, "onAdClosed");
				if(listener!=null){
					listener.onAdClosed();
				}
				StatsReceiver.broadCastAdCallbackEventProvider(context, "ad_interstitial_closed", "dfp");

				super.onAdClosed();
			}

			@Override
			public void onAdLeftApplication() {
				DiagnosticLog.debug(TAG, "onAppExit, onAdClicked");
				// Leaving the app is what records a click in the statistics; onAdClicked below
				// only broadcasts.
				adStatistics.recordClick();
				StatsReceiver.broadCastAdCallbackEventProvider(context, "ad_interstitial_left_application", "dfp");

				super.onAdLeftApplication();
			}

			@Override
			public void onAdOpened() {
				DiagnosticLog.debug(TAG, "onAdOpened");
				StatsReceiver.broadCastAdCallbackEventProvider(context, "ad_interstitial_displayed", "dfp");

				super.onAdOpened();
			}


			@Override
			public void onAdClicked() {
				DiagnosticLog.debug(TAG, "onAdClicked");

				StatsReceiver.broadCastAdCallbackEventProvider(context, "ad_interstitial_click", "dfp");

				super.onAdClicked();
			}

			@Override
			public void onAdImpression() {
				DiagnosticLog.debug(TAG, "onAdImpression");

				StatsReceiver.broadCastAdCallbackEventProvider(context, "ad_interstitial_impression", "dfp");

				super.onAdImpression();
			}
		});

		// Targeting pairs travel as AdMob network extras, which are attached after all other
		// request fields are set.
		AdMobExtras extras = new AdMobExtras(buildExtras());

		PublisherAdRequest.Builder builder = new PublisherAdRequest.Builder();

		Location location = AdTargeting.getLocation(context);
		if (location != null)
			builder.setLocation(location);

		// The allInOne profile is looked up again for each field below; a null profile or empty
		// value skips that targeting field.
		AllInOneProfile mAllInOneProfile = CalldoradoApplication.getInstance(context).getTargeting().getProfile("allInOne");
		String gender = mAllInOneProfile != null ? mAllInOneProfile.gender : null;
		if (!TextUtils.isEmpty(gender)) {
			// Only the exact lowercase strings male and female map to a gender; any other
			// non-empty value, such as Male, becomes unknown.
			builder.setGender(gender.equals("male") ? PublisherAdRequest.GENDER_MALE : (gender
					.equals("female") ? PublisherAdRequest.GENDER_FEMALE
					: PublisherAdRequest.GENDER_UNKNOWN));
		}
		Calendar birthday = null;
		AllInOneProfile allIn = CalldoradoApplication.getInstance(context).getTargeting()
				.getProfile("allInOne");
		if (allIn != null)
			birthday = AdTargeting.parseBirthday(allIn.birthday);
		if (birthday != null) {
			builder.setBirthday(birthday.getTime());
		}
		// The family flag is always set explicitly, true only when AdTargeting.isParent reports a
		// parent.
		if (AdTargeting.isParent(context))
			builder.setIsDesignedForFamilies(true);
		else
			builder.setIsDesignedForFamilies(false);

		AllInOneProfile allInOneProfile = CalldoradoApplication.getInstance(context).getTargeting()
				.getProfile("allInOne");
		String keywords = allInOneProfile != null ? allInOneProfile.keywords : null;

		if (!TextUtils.isEmpty(keywords)) {
			// Pieces are added untrimmed, so "a, b" adds " b" with its leading space, and "a,,b"
			// also adds an empty keyword.
			String[] keyword = keywords.split(",");
			for (String key : keyword) {
				builder.addKeyword(key);
			}
		}

		builder.addNetworkExtras(extras);

		final PublisherAdRequest request = builder.build();

		if (interstitialAd != null) {
			// The runnable counts the request, starts the SDK load and broadcasts the request
			// event; run() executes it on the calling thread, so all three steps finish before
			// loadAd returns.
			loadThread = new Thread(new Runnable() {

				@Override
				public void run() {
					DiagnosticLog.debug(TAG, "loading DFP interstitial from loadThread");
					adStatistics.setRequestCount(adStatistics.getRequestCount() + 1);
					interstitialAd.loadAd(request);
					StatsReceiver.broadCastAdCallbackEventProvider(context, "ad_interstitial_requested", "dfp");

				}
			});

			loadThread.run();
		}
	}

	@Override
	public boolean showAd() {
		if (interstitialAd != null) {
			DiagnosticLog.debug(TAG, "Trying to display interstitial");

			// isLoaded stays false until the SDK's onAdLoaded for the current request, and in that
			// case no show is counted.
			if (interstitialAd.isLoaded()) {
				DiagnosticLog.debug(TAG, "Displaying loaded interstitial");

				adStatistics.setShowCount(adStatistics.getShowCount() + 1);
				interstitialAd.show();
				return true;
			} else {
				DiagnosticLog.warn(TAG, "Interstitial not loaded");
				return false;
			}
		} else {
			DiagnosticLog.warn(TAG, "Can't display interstitial because it is null");
			return false;
		}
	}

	@Override
	public void destroy() {
		// After this showAd returns false until loadAd creates a new ad.
		interstitialAd = null;
		System.gc();
	}

	@Override
	public boolean isExpired() {
		// Always false, so a loaded DFP ad is never reported as expired.
		return false;
	}

	/**
	 * Refreshes the inherited sessionInfo as a side effect, then URL-encodes each targeting value
	 * as UTF-8 (a value "a b" becomes "a+b"); keys are stored unencoded.
	 */
	private Bundle buildExtras() {
		sessionInfo = CalldoradoApplication.getInstance(context).getConfigs().getSessionState();
		Bundle bundle = new Bundle();
		
		Hashtable<String, String> map = buildTargetingMap();

		for (String key : map.keySet()) {
			try {
				String encodedStr = null;
				encodedStr = URLEncoder.encode(map.get(key), "UTF-8");
				bundle.putString(key, encodedStr);
				DiagnosticLog.debug(TAG, "Tageting info: " + key + "=" + encodedStr);

			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
			
		return bundle;
	}
	
	/**
	 * The list is read as key, value, key, value: for [age, 30, city, Oslo] the map gets age=30
	 * and city=Oslo, and a repeated key keeps its last value. With an odd count the second next()
	 * throws, the exception is caught and the loop ends, dropping the unpaired key. A null key or
	 * value makes Hashtable.put throw, and that pair is skipped.
	 */
	private Hashtable<String, String> buildTargetingMap(){
		Hashtable<String, String> map = new Hashtable<String, String>();		
		
		List<String> targetingList = null;
		
		if(targetingProvider!=null){
			targetingList = targetingProvider.getTargetingParams();
		}
		
		if (targetingList != null) {
			// the list holds alternating key and value entries
			for (Iterator<String> i = targetingList.iterator(); i.hasNext();) {
				try {
					map.put(i.next(), i.next());

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
	
		return map;
	}
	
	/**
	 * Maps the SDK error codes 0 to 3 to short texts; any other code reads as Unknown error.
	 */
	private static String errorMessage(int i) {
		switch (i) {
			case 3:
				return "No fill";
			case 0:
				return "Internal error";
			case 2:
				return "Network Error";
			case 1:
				return "Invalid request";
			default:
				return "Unknown error";

		}
	}
}
