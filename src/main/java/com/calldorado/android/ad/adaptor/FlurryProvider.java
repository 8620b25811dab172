/*
 * Adapts the Flurry native-ad SDK to the AdProvider contract. The constructor resolves test-mode
 * credentials into the profile and builds the Flurry agent. prepareAd creates a FlurryAdNative
 * with location, gender and age targeting and registers this class as its listener, and fetchAd
 * then requests an ad. Flurry callbacks either build a FlurryNativeAd view and report onAdLoaded,
 * or report onAdFailed at most once per prepareAd. The lock keeps prepareAd, fetchAd and getAdView
 * from interleaving.
 */
package com.calldorado.android.ad.adaptor;

import android.content.Context;
import android.location.Location;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.calldorado.stats.StatsReceiver;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.DiagnosticLog;
import com.calldorado.android.ad.AdTargeting;
import com.calldorado.data.AdProfileModel;
import com.calldorado.data.AllInOneProfile;
import com.calldorado.util.AppIconLoader;
import com.flurry.android.FlurryAgent;
import com.flurry.android.FlurryAgentListener;
import com.flurry.android.ads.FlurryAdErrorType;
import com.flurry.android.ads.FlurryAdNative;
import com.flurry.android.ads.FlurryAdNativeListener;
import com.flurry.android.ads.FlurryAdTargeting;
import com.flurry.android.ads.FlurryGender;

import java.util.Calendar;

public class FlurryProvider extends AdProvider implements FlurryAdNativeListener {

	private static final String TAG = "F67";
	private final Object lock = new Object();
	private RelativeLayout nativeAdView;
	private FlurryAdNative flurryAdNative = null;
	/**
	 * Set once a failure has gone to the listener, so a thrown fetch exception and a later FETCH
	 * error cannot both report. It is reset by each prepareAd.
	 */
	private boolean failureReported = false;

	public FlurryProvider(Context context, AdProfileModel adProfileModel) {
		super(context, adProfileModel);

		providerName = "flurry";

		adProfileModel.applyTestMode(adProfileModel.isTestMode());

		// An invalid profile returns before the key and unit id are resolved and before the agent
		// is built. prepareAd then bails out too, and fetchAd reports "loader is null".
		if (!adProfileModel.isValid()) {
			DiagnosticLog.warn(TAG, "Flurry profile not valid!");
			return;
		}

		// In test mode the profile's own key and ad unit id are overwritten with fixed test
		// values, so every later read of the profile sees the test credentials.
		final String apiKey = (adProfileModel.isTestMode() ? "P75HX8SXJUQTHAIL8JO8" : adProfileModel.getApiKey());
		adProfileModel.setApiKey(apiKey);

		DiagnosticLog.debug(TAG, "API key: " + apiKey);

		adProfileModel.setAdUnitId((adProfileModel.isTestMode() ? "aftercall_test" : adProfileModel.getAdUnitId()));

		DiagnosticLog.debug(TAG, "AdUnitId: " + adProfileModel.getAdUnitId());

		CalldoradoApplication.getInstance(context).getClientConfig();

		boolean isDebug = CalldoradoApplication.getInstance(context).getClientConfig().isDebugMode();
		// In debug mode the level stays 0 and logging is enabled; otherwise logging is turned off
		// and the level is set to Log.WARN.
		int logLevel = 0;
		if (!isDebug) {
			logLevel = Log.WARN;
		}

		new FlurryAgent.Builder()
				.withListener(new FlurryAgentListener() {

					@Override
					public void onSessionStarted() {
						DiagnosticLog.info(TAG, "Flurry onSessionStarted");
					}

				})
				.withIncludeBackgroundSessionsInMetrics(true)
				.withCaptureUncaughtExceptions(true)
				.withContinueSessionMillis(10000)
				.withLogLevel(logLevel)
				.withLogEnabled(isDebug)
				.build(context, apiKey);
	}

	@Override
	public final void prepareAd() {
		synchronized (lock) {
			if (!profile.isValid()) {
				DiagnosticLog.error(TAG, "Flurry profile not valid");
				return;
			}
			// Returns silently with no listener call and leaves flurryAdNative as it was, so the
			// outcome is left to fetchAd's null check.
			if (TextUtils.isEmpty(profile.getAdUnitId()) || profile.getApiKey() == null) {
				return;
			}

			if (CalldoradoApplication.getInstance(context).getClientConfig().isDebugMode()) {
				DiagnosticLog.debug(TAG, "Flurry adProfileModel = " + profile.toString());
			}

			flurryAdNative = new FlurryAdNative(context, profile.getAdUnitId());
			FlurryAdTargeting flurryAdTargeting = new FlurryAdTargeting();
			flurryAdTargeting.setEnableTestAds(profile.isTestMode());

			Location location = AdTargeting.getLocation(context);
			if (location != null) {
				flurryAdTargeting.setLocation((float) location.getLatitude(),
						(float) location.getLongitude());
			}

			AllInOneProfile allInOneData = CalldoradoApplication.getInstance(context).getTargeting().getProfile("allInOne");
			String gender = allInOneData != null ? allInOneData.gender : null;
			if (!TextUtils.isEmpty(gender)) {
				// Any non-empty value other than "male" or "female" is sent as UNKNOWN; an empty
				// or absent gender sets no gender targeting at all.
				FlurryGender flurryGender = FlurryGender.UNKNOWN;
				if (gender.equals("male")) {
					flurryGender = FlurryGender.MALE;
				} else if (gender.equals("female")) {
					flurryGender = FlurryGender.FEMALE;
				}
				flurryAdTargeting.setGender(flurryGender);
			}

			allInOneData = CalldoradoApplication.getInstance(context).getTargeting().getProfile("allInOne");
			Calendar birthday = allInOneData != null ?
					AdTargeting.parseBirthday(allInOneData.birthday) : null;
			// getAge yields -1 when the age is unknown, for example when no birthday could be
			// parsed, and then no age targeting is set.
			int age = AdTargeting.getAge(birthday);
			if (age != -1) {
				flurryAdTargeting.setAge(age);
			}

			flurryAdNative.setTargeting(flurryAdTargeting);
			// Cleared on each attempt so every new prepare may report exactly one failure.
			failureReported = false;
			flurryAdNative.setListener(this);

			FlurryAgent.onStartSession(context);
		}
	}

	@Override
	public final void fetchAd(final Context context) {
		synchronized (lock) {
			// With fill disabled no request is made, and code 9001 routes to onError, which
			// reports "Forced no fill" before touching its null arguments. The listener must
			// already be set, since this method calls it without a null check.
			if (profile.isLoadEnabled()) {
				if (profile.getApiKey() == null) {
					listener.onAdFailed("API key is null");
					return;
				}
				if (flurryAdNative == null) {
					DiagnosticLog.error(TAG, "onAdFailed loader is null");
					StatsReceiver.broadCastAdCallbackEventProvider(context, "ad_failed", "flurry");
					listener.onAdFailed("loader is null");
					return;
				}

				// Exceptions from the SDK become a single onAdFailed, guarded by failureReported
				// so they are not reported twice.
				try {
					flurryAdNative.fetchAd();
				} catch (Exception e) {
					e.printStackTrace();
					DiagnosticLog.error(TAG, "onAdFailed " + e.getMessage());
					if (listener != null && !failureReported) {
						StatsReceiver.broadCastAdCallbackEventProvider(context, "ad_failed", "flurry");
						listener.onAdFailed(e.getMessage());
						failureReported = true;
					}
				}
			} else {
				// 9001 marks a forced no-fill
				onError(null, null, 9001);
			}
		}
	}

	@Override
	public final ViewGroup getAdView() {
		synchronized (lock) {
			return nativeAdView;
		}
	}

	@Override
	public void onFetched(FlurryAdNative adNative) {
		DiagnosticLog.info(TAG, "onAdLoaded  " + Thread.currentThread());

		StatsReceiver.broadCastAdCallbackEventProvider(context, "ad_loaded", "flurry");

		// An expired ad is dropped with no listener call, so the caller receives neither
		// onAdLoaded nor onAdFailed for it.
		if (!adNative.isExpired()) {
			FlurryNativeAd adView = new FlurryNativeAd(context);
			adView.populateAd(adNative, 0);

			nativeAdView = adView;


			// Registers the built view with the SDK so impressions and clicks are tracked against
			// it.
			adNative.setTrackingView(nativeAdView);

			// Once responseReceived is true, later FETCH errors in onError are ignored, so a
			// success is never followed by a failure report.
			responseReceived = true;
			listener.onAdLoaded();
		}
	}

	@Override
	public void onShowFullscreen(FlurryAdNative adNative) {
		DiagnosticLog.info(TAG, "onShowFullscreen");

		StatsReceiver.broadCastAdCallbackEventProvider(context, "ad_show_fullscreen", "flurry");
	}

	@Override
	public void onCloseFullscreen(FlurryAdNative adNative) {
		DiagnosticLog.info(TAG, "onCloseFullscreen");

		StatsReceiver.broadCastAdCallbackEventProvider(context, "ad_close_fullscreen", "flurry");
	}

	@Override
	public void onAppExit(FlurryAdNative adNative) {
		DiagnosticLog.info(TAG, "onAppExit");

		StatsReceiver.broadCastAdCallbackEventProvider(context, "ad_app_exit", "flurry");
	}

	@Override
	public void onClicked(FlurryAdNative adNative) {

		StatsReceiver.broadCastAdClickEventProvider(context, "flurry");

		DiagnosticLog.info(TAG, "onAdClicked");
		AppIconLoader.logEvent(context, "ad_clicked", "image_name", "clicked_" + "Flurry");
	}

	@Override
	public void onImpressionLogged(FlurryAdNative adNative) {
		DiagnosticLog.info(TAG, "onAdClicked");

		StatsReceiver.broadCastAdCallbackEventProvider(context, "ad_impression", "flurry");
	}

	@Override
	public void onExpanded(FlurryAdNative adNative) {
		DiagnosticLog.info(TAG, "onExpanded");

		StatsReceiver.broadCastAdCallbackEventProvider(context, "ad_expanded", "flurry");
	}

	@Override
	public void onCollapsed(FlurryAdNative adNative) {
		DiagnosticLog.info(TAG, "onCollapsed");

		StatsReceiver.broadCastAdCallbackEventProvider(context, "ad_collapsed", "flurry");
	}

	@Override
	public void onError(FlurryAdNative adNative, FlurryAdErrorType flurryAdErrorType, int errorCode) {
		// Checked first because the forced no-fill call passes a null adNative and a null error
		// type, which the log line and the switch below would dereference.
		if (9001 == errorCode) {
			listener.onAdFailed("Forced no fill");
			return;
		}
		DiagnosticLog.error(TAG, "onError errorCode=" + errorCode
				+ ", adErrorType=" + flurryAdErrorType.toString()
				+ ", adSpace=" + adNative.getAdSpace());
		// Only FETCH errors reach the listener; CLICK and RENDER errors are only logged. A FETCH
		// error is reported only if no ad was loaded and no failure was sent yet, so each attempt
		// yields at most one outcome.
		switch (flurryAdErrorType) {
			case CLICK:
				break;
			case RENDER:
				break;
			case FETCH:
				DiagnosticLog.debug(TAG, "response=" + responseReceived);
				if (!responseReceived) {
					responseReceived = true;
					DiagnosticLog.debug(TAG, "failAlreadyReported=" + failureReported);
					if (!failureReported) {
						StatsReceiver.broadCastAdCallbackEventProvider(context, "ad_failed", "flurry");

						if (flurryAdErrorType != null) {
							listener.onAdFailed(flurryAdErrorType.toString());
						} else {
							listener.onAdFailed("FlurryAdErrorType is null");
						}

						failureReported = true;
					}
				}
				break;
		}

	}
}
