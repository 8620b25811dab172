/*
 * Wraps a MoPub banner view as an ad provider. prepareAd creates the view, picks the ad unit and
 * registers this object as its listener. fetchAd then adds location and keyword targeting and
 * starts one load, and the BannerAdListener callbacks pass each outcome to the inherited listener
 * and broadcast stats events. prepareAd must run before fetchAd and getAdView, because both use
 * the view it creates. The failureReported flag is shared by the load exception path and the
 * error-code callback, so each of those paths reports a failure at most once per prepareAd.
 */
package com.calldorado.android.ad.adaptor;

import android.content.Context;
import android.location.Location;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.calldorado.stats.StatsReceiver;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.DiagnosticLog;
import com.calldorado.android.ad.AdTargeting;
import com.calldorado.data.AdProfileModel;
import com.calldorado.data.AllInOneProfile;
import com.calldorado.util.AppIconLoader;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;

import java.util.Calendar;

public class MopubBannerAdaptor extends AdProvider implements MoPubView.BannerAdListener {
    private final String TAG = MopubBannerAdaptor.class.getSimpleName();
    /**
     * Null until prepareAd runs. Each prepareAd replaces it with a new view, so getAdView returns
     * the view from the latest prepare.
     */
    private MoPubView bannerView;
    /**
     * Set when a failure has been forwarded to the listener. Cleared only in prepareAd, which
     * starts a new load cycle.
     */
    private boolean failureReported = false;
    public static int maxRetries = 65;

    public MopubBannerAdaptor(Context context, AdProfileModel adProfile) {
        super(context, adProfile);
        providerName = "mopub";
    }

    @Override
    public final void prepareAd() {
        bannerView = new MoPubView(context);

        // Test mode uses the fixed test ad unit. Otherwise the profile supplies the ad unit.
        if (profile.isTestMode()) {
            bannerView.setAdUnitId("252412d5e9364a05ab77d9396346d73d");
        } else {
            bannerView.setAdUnitId(profile.getAdUnitId());
        }

        // With autorefresh off, the view loads only when fetchAd calls loadAd, so every request is
        // driven by the caller.
        bannerView.setAutorefreshEnabled(false);
        failureReported = false;
        bannerView.setBannerAdListener(this);
    }

    @Override
    public final void fetchAd(Context context) {
        DiagnosticLog.debug(TAG, "requestAd  " + Thread.currentThread());

        // When requests are not allowed, nothing is loaded. The failure goes through
        // onBannerFailed(null, null), which the listener receives as "Forced nofill".
        if (profile.isLoadEnabled()) {

            Location location = AdTargeting.getLocation(context);
            if (location != null) {
                bannerView.setLocation(location);
            }

            // Create keywords
            String keywords = "";

            AllInOneProfile allInOneProfile = CalldoradoApplication.getInstance(context).getTargeting().getProfile("allInOne");
            String gen = null;
            if (allInOneProfile != null) {
                gen = allInOneProfile.gender;
            }

            // Only "male" and "female" are mapped. Any other value leaves g empty and adds no
            // gender keyword, so a profile with gender "male" yields "m_gender:m".
            if (!TextUtils.isEmpty(gen)) {
                String g = "";
                if (gen.equals("male")) g = "m";
                else if (gen.equals("female")) g = "f";
                if (!g.isEmpty()) keywords = keywords + "m_gender:" + g;
            }

            // Age
            AllInOneProfile allInOneProfile2 = CalldoradoApplication.getInstance(context).getTargeting().getProfile("allInOne");
            Calendar c = null;
            if (allInOneProfile2 != null) {
                c = AdTargeting.parseBirthday(allInOneProfile2.birthday);
            }

            // getAge's -1 means no age, and the age is then left out. Each later keyword is
            // appended with a comma only when the string is already non-empty; a female profile
            // aged 30 gives "m_gender:f,m_age:30".
            int age = AdTargeting.getAge(c);
            if (age != -1) {
                if (!keywords.isEmpty()) {
                    keywords = keywords + ",m_age:" + String.valueOf(age);
                } else {
                    keywords = "m_age:" + String.valueOf(age);
                }
            }

            String maritalStatus = AdTargeting.getMaritalStatus(context);
            if (!TextUtils.isEmpty(maritalStatus)) {
                if (!keywords.isEmpty()) {
                    keywords = keywords + ",m_marital:" + maritalStatus;
                } else {
                    keywords = "m_marital:" + maritalStatus;
                }
            }

            // Keywords are set only when at least one was collected, so an empty string is never
            // sent.
            if (!keywords.isEmpty()) {
                bannerView.setKeywords(keywords);
            }

            try {
                bannerView.loadAd();
                // The size is read immediately after loadAd and copied into the profile, so the
                // profile holds the view's size at that moment.
                profile.width = bannerView.getAdWidth();
                profile.height = bannerView.getAdHeight();
            } catch (Exception e) {
                e.printStackTrace();
                DiagnosticLog.debug(TAG, "onAdFailed " + e.getMessage());

                // A load exception goes through the same once-only guard as onBannerFailed, so a
                // later error callback in the same cycle does not report again.
                if (listener != null && !failureReported) {
                    StatsReceiver.broadCastAdCallbackEventProvider(context,
                            "ad_failed", "mopub");
                    listener.onAdFailed(e.getMessage());
                    failureReported = true;
                }
            }
        } else {
            onBannerFailed(null, null);
        }
    }

    @Override
    public final ViewGroup getAdView() {
        DiagnosticLog.debug(TAG, "getAdView  " + Thread.currentThread());
        return bannerView;
    }

    // Implement BannerAdListener
    @Override
    public void onBannerLoaded(MoPubView banner) {
        DiagnosticLog.info(TAG, "onAdLoaded  " + Thread.currentThread());

        StatsReceiver.broadCastAdCallbackEventProvider(context, "ad_loaded", "mopub");
        // Successful loads are not gated by failureReported. Every load callback is broadcast and
        // forwarded.
        listener.onAdLoaded();
    }

    @Override
    public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {
        DiagnosticLog.debug(TAG, "onAdFailed  " + Thread.currentThread());
        // A null banner comes only from the disallowed-request branch in fetchAd. That path skips
        // the stats broadcast and the failureReported guard.
        if (banner == null) {
            listener.onAdFailed("Forced nofill");
        } else {
            DiagnosticLog.info(TAG, "onAdFailed errorCode = " + (errorCode != null ? errorCode.name() : null));

            if (!failureReported) {
                StatsReceiver.broadCastAdCallbackEventProvider(context,
                        "ad_failed", "mopub");

                // When the code is non-null, its toString becomes the failure message passed to
                // the listener.
                if (errorCode != null) {
                    listener.onAdFailed(errorCode.toString());
                } else {
                    listener.onAdFailed("MoPubErrorCode is null");
                }
                failureReported = true;
            }
        }
    }

    @Override
    public void onBannerClicked(MoPubView banner) {
        DiagnosticLog.debug(TAG, "onAdClicked  " + Thread.currentThread());

        // The click broadcast uses the banner's own context, while the tracking event below uses
        // the adaptor's context.
        StatsReceiver.broadCastAdClickEventProvider(banner.getContext(), "mopub");
        AppIconLoader.trackEvent(
                context,
                "ad_clicked",
                "image_name",
                "clicked_"
                        + "Mopub");
    }

    @Override
    public void onBannerExpanded(MoPubView banner) {
        DiagnosticLog.info(TAG, "onAdExpanded");
        StatsReceiver.broadCastAdCallbackEventProvider(context, "ad_expanded", "mopub");
    }

    @Override
    public void onBannerCollapsed(MoPubView banner) {
        DiagnosticLog.info(TAG, "onAdCollapsed");
        StatsReceiver.broadCastAdCallbackEventProvider(context, "ad_collapsed", "mopub");
    }
}
