/*
 * Loads a Smaato banner for one ad profile and reports the outcome to the shared listener.
 * prepareAd must run first. It creates the BannerView and parses the ad space and publisher ids,
 * reporting failure and stopping on bad numbers. It then fixes the dimension and the profile's
 * size and registers this object for banner and landing-page callbacks. fetchAd adds location,
 * gender, age and keyword targeting, then starts an async load whose result arrives in onReceiveAd
 * as onAdLoaded or onAdFailed. getAdView shows the banner again after a landing-page close has
 * hidden it.
 */
package com.calldorado.android.ad.adaptor;

import android.content.Context;
import android.graphics.Color;
import android.location.Location;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.calldorado.analytics.AdEventLogger;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.DiagnosticLog;
import com.calldorado.android.ad.AdTargeting;
import com.calldorado.stats.StatsReceiver;
import com.calldorado.data.AdProfileModel;
import com.calldorado.data.AllInOneProfile;
import com.calldorado.util.AppIconLoader;
import com.smaato.soma.AdDimension;
import com.smaato.soma.AdDownloaderInterface;
import com.smaato.soma.AdListenerInterface;
import com.smaato.soma.BannerStateListener;
import com.smaato.soma.BannerView;
import com.smaato.soma.BaseView;
import com.smaato.soma.ReceivedBannerInterface;
import com.smaato.soma.bannerutilities.constant.BannerStatus;
import com.smaato.soma.internal.requests.settings.UserSettings;

import java.util.Calendar;

public class SmaatoBannerAdaptor extends AdProvider implements AdListenerInterface,
        BannerStateListener {
    public static int adRequestSeq = 1;
    private final String logTag = SmaatoBannerAdaptor.class.getSimpleName();
    private BannerView bannerView;
    /**
     * Set by onReceiveAd once a banner answer has come in.
     */
    private boolean listenerNotified = false;

    public SmaatoBannerAdaptor(Context context, AdProfileModel adProfileModel) {
        super(context, adProfileModel);
        providerName = "smaato";
    }

    @Override
    public final void prepareAd() {
        bannerView = new BannerView(context);
        long adSpaceId, publisherId;
        try {
            // With fixed ids both ids are 0; otherwise both must parse as longs, or the catch
            // below runs.
            if (profile.isTestMode()) {
                DiagnosticLog.warn(logTag, "Using fixed adunitid and publisherid");
                adSpaceId = 0;
                publisherId = 0;
            } else {
                adSpaceId = Long.parseLong(profile.getAdUnitId());
                publisherId = Long.parseLong(profile.getPublisherId());
            }
        } catch (NumberFormatException e) {
            AdEventLogger.logError(context, "SmaatoLoader", "setup()", e.toString());
            DiagnosticLog.debug(logTag, "" + "AdUnitId: " + profile.getAdUnitId() + "" + ",      " +
                    "publisherId: " + profile.getPublisherId());
            DiagnosticLog.debug(logTag, "onAdFailed " + e.getMessage());
            StatsReceiver.broadCastAdCallbackEventProvider(context, "ad_failed", "smaato");
            listener.onAdFailed(e.getMessage());
            e.printStackTrace();
            return;
        }

        DiagnosticLog.debug(logTag, "" + "adSpaceId: " + adSpaceId + ", " + "publisherId: " + publisherId);
        bannerView.getAdSettings().setAdspaceId(adSpaceId);
        bannerView.getAdSettings().setPublisherId(publisherId);
        String sizeConfig = profile.getAdSize();
        // A null or empty size becomes a single space, which matches no case and falls to the
        // default.
        if (sizeConfig != null && sizeConfig.length() != 0) {

        } else {
            sizeConfig = " ";
        }
        // Each case sets the SDK dimension and records the size name and pixel size in the
        // profile; the interstitial cases leave adWidth and adHeight as they were.
        switch (sizeConfig) {


            case "MEDIUMRECTANGLE":


                bannerView.getAdSettings().setAdDimension(AdDimension.MEDIUMRECTANGLE);
                profile.setAdSize("MEDIUMRECTANGLE");

                profile.width = 300;
                profile.height = 250;
                break;


            case "WIDESKYSCRAPER":
                bannerView.getAdSettings().setAdDimension(AdDimension.WIDESKYSCRAPER);
                profile.setAdSize("WIDESKYSCRAPER");


                profile.width = 0;
                profile.height = 0;
                break;


            case "INTERSTITIAL_PORTRAIT":


                bannerView.getAdSettings().setAdDimension(AdDimension
                .INTERSTITIAL_PORTRAIT);
                profile.setAdSize("INTERSTITIAL_PORTRAIT");

                break;


            case "INTERSTITIAL_LANDSCAPE":

                profile.setAdSize("INTERSTITIAL_LANDSCAPE");
                bannerView.getAdSettings().setAdDimension(AdDimension
                .INTERSTITIAL_LANDSCAPE);
                break;


            case "LEADERBOARD":
                profile.setAdSize("LEADERBOARD");
                bannerView.getAdSettings().setAdDimension(AdDimension.LEADERBOARD);

                profile.width = 728;
                profile.height = 90;
                break;


            case "NOT_SET":
                profile.setAdSize("NOT_SET");
                bannerView.getAdSettings().setAdDimension(AdDimension.NOT_SET);

                profile.width = 1200;
                profile.height = 627;
                break;


            case "SKYSCRAPER":
                profile.setAdSize("SKYSCRAPER");
                bannerView.getAdSettings().setAdDimension(AdDimension.SKYSCRAPER);

                profile.width = 120;
                profile.height = 600;
                break;


            case "DEFAULT":
                profile.setAdSize("DEFAULT");
                bannerView.getAdSettings().setAdDimension(AdDimension.DEFAULT);

                profile.width = 320;
                profile.height = 50;
                break;


            default:
                profile.setAdSize("MEDIUMRECTANGLE");
                bannerView.getAdSettings().setAdDimension(AdDimension.MEDIUMRECTANGLE);

                profile.width = 300;
                profile.height = 250;
                break;
        }

        // The configured size is always replaced by a medium rectangle
        profile.setAdSize("MEDIUMRECTANGLE");
        bannerView.getAdSettings().setAdDimension(AdDimension.MEDIUMRECTANGLE);

        // 300 by 250 matches the 250 dp height that fetchAd gives the banner's layout.
        profile.width = 300;
        profile.height = 250;

        bannerView.setBackgroundColor(Color.TRANSPARENT);
        bannerView.setScalingEnabled(false);
        // With auto-reload off, the SDK does not refresh the banner on its own; a new banner needs
        // another fetchAd.
        bannerView.setAutoReloadEnabled(false);
        // Add AdListener
        bannerView.addAdListener(this);
        bannerView.setBannerStateListener(this);
    }

    @Override
    public void onWillOpenLandingPage(BaseView baseView) {
        DiagnosticLog.debug(logTag, "onAdClicked" + Thread.currentThread() + "");
        StatsReceiver.broadCastAdClickEventProvider(bannerView.getContext(), "smaato");
        AppIconLoader.trackEvent(context, "ad_clicked", "image_name", "clicked_" + "Smaato");
    }


    @Override
    public void onWillCloseLandingPage(BaseView baseView) {
        DiagnosticLog.debug(logTag, "onAdClosed" + Thread.currentThread() + "");
        StatsReceiver.broadCastAdCallbackEventProvider(context, "ad_closed", "smaato");
        if (bannerView != null) {
            bannerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onReceiveAd(AdDownloaderInterface adDownloaderInterface, ReceivedBannerInterface receivedBannerInterface) {

        // listenerNotified is set on the first callback, whatever its outcome.
        if (!listenerNotified) {
            listenerNotified = true;
        }
        // Only SUCCESS counts as loaded; any other status passes the SDK's error message to
        // onAdFailed.
        if (receivedBannerInterface.getStatus() == BannerStatus.SUCCESS) {
            DiagnosticLog.debug(logTag, "onAdLoaded on thread = " + Thread.currentThread() +
                    "");
            StatsReceiver.broadCastAdCallbackEventProvider(context, "ad_loaded", "smaato");

            listener.onAdLoaded();
        } else {
            DiagnosticLog.error(logTag, "onAdFailed " + "\n" +
                    "Banner.getErrorCode() = " + receivedBannerInterface.getErrorCode() + "\n" +
                    "Banner.getErrorMessage() = " + receivedBannerInterface.getErrorMessage() + "\n" +
                    "" + "Status = " + receivedBannerInterface.getStatus());
            StatsReceiver.broadCastAdCallbackEventProvider(context, "ad_failed", "smaato");
            listener.onAdFailed(receivedBannerInterface.getErrorMessage());
        }
    }

    @Override
    public final void fetchAd(Context context) {
        DiagnosticLog.debug(logTag, "requestAd" + "  " + Thread.currentThread() + "");

        // With fill disabled no request is made, and the listener, if set, gets "Forced nofill".
        if (profile.isLoadEnabled()) {

            // Set UserSettings
            Location location = AdTargeting.getLocation(context);

            // A known location is sent as coordinates; without one, the SDK is allowed to find the
            // location itself.
            if (location != null) {
                bannerView.getUserSettings().setLatitude(location.getLatitude());
                bannerView.getUserSettings().setLongitude(location.getLongitude());
            } else {
                bannerView.setLocationUpdateEnabled(true);
            }


            AllInOneProfile targetSettings =
                    CalldoradoApplication.from(context).getTargeting().getProfile("allInOne");
            String gender = targetSettings != null ? targetSettings.gender : null;


            // Only "male" and "female" map to SDK values; any other non-empty value is sent as
            // UNSET, and an empty value leaves gender untouched.
            if (!TextUtils.isEmpty(gender)) {
                UserSettings.Gender smaatoGender = UserSettings.Gender.UNSET;
                if (gender.equals("male")) {
                    smaatoGender = UserSettings.Gender.MALE;
                } else if (gender.equals("female")) {
                    smaatoGender = UserSettings.Gender.FEMALE;
                }
                bannerView.getUserSettings().setUserGender(smaatoGender);
            }

            // The targeting profile is read again for each field, and a missing profile skips that
            // field.
            AllInOneProfile targetSettings2 =
                    CalldoradoApplication.from(context).getTargeting().getProfile("allInOne");
            Calendar bDay = targetSettings2 != null ? AdTargeting.parseBirthday(targetSettings2.birthday) : null;

            int age = AdTargeting.getAge(bDay);

            // -1 is treated as no known age, so age stays unset, e.g. when there is no profile and
            // bDay is null.
            if (age != -1) {
                bannerView.getUserSettings().setAge(age);
            }


            AllInOneProfile targetSettings3 =
                    CalldoradoApplication.from(context).getTargeting().getProfile("allInOne");
            String keyWord = targetSettings3 != null ? targetSettings3.keywords : null;

            if (!TextUtils.isEmpty(keyWord)) {
                bannerView.getUserSettings().setKeywordList(keyWord);
            }

            try {

                // The load is asynchronous, so only an exception thrown while starting it reaches
                // the catch; the real result comes later through onReceiveAd.
                bannerView.asyncLoadNewBanner();

                // Width wraps the banner and height is fixed at 250 dp, applied after the load has
                // started.
                ViewGroup.LayoutParams nativeAdLayout =
                        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT
                                , AppIconLoader.dpToPx(250, context));

                bannerView.setLayoutParams(nativeAdLayout);
            } catch (Exception e) {
                AdEventLogger.logError(context, logTag, "requestAd()", e.toString());
                e.printStackTrace();
                DiagnosticLog.debug(logTag, "onAdFailed " + e.getMessage());
                StatsReceiver.broadCastAdCallbackEventProvider(context, "ad_failed", "smaato");
                listener.onAdFailed(e.getMessage());
            }
        } else {
            if (listener != null) {
                listener.onAdFailed("Forced nofill");
            }
        }
    }


    @Override
    public final ViewGroup getAdView() {
        DiagnosticLog.debug(logTag, "getAdView" + "  " + Thread.currentThread() + "");
        // Returns null if prepareAd never ran.
        if (bannerView != null) {
            bannerView.setVisibility(View.VISIBLE);
        }
        return bannerView;
    }
}
