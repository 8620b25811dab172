/*
 * Banner DFP loader. setupAdView builds a PublisherAdView, sets its unit ID and sizes from the
 * profile (Google's sample unit in test mode), writes pixel dimensions onto the profile and
 * attaches the shared listener. performAdRequest then loads a request on that view, and exceptions
 * thrown by loadAd follow the same one-time failure report as listener failures. Static helpers
 * map size names to dimensions.
 */
package com.calldorado.android.ad.adaptor;

import android.content.Context;

import com.calldorado.analytics.AdEventLogger;
import com.calldorado.android.DiagnosticLog;
import com.calldorado.stats.StatsReceiver;
import com.calldorado.data.AdProfileModel;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

public class DfpBannerLoader extends AbstractDfpLoader {

    private final String logTag3 = DfpBannerLoader.class.getSimpleName();

    private PublisherAdView adView;


    public DfpBannerLoader(Context context, AdProfileModel adProfileModel) {
        super(context, adProfileModel);
        DiagnosticLog.debug(logTag3, toString());
    }

    @Override
    public String toString() {
        return "DFPLoader{" +
                "adSize='" + profile.getAdSize() + '\'' +
                ", adUnitId='" + profile.getAdUnitId() + '\'' +
                '}';
    }

    @Override
    public final void setupAdView() {
        adView = new PublisherAdView(context);
        setAdContainer(adView);

        if(profile.isTestMode()) {
            adView.setAdUnitId("ca-app-pub-3940256099942544/6300978111");
            adView.setAdSizes(AdSize.MEDIUM_RECTANGLE);
        } else
        {
            // A null unit ID becomes an empty string.
            adView.setAdUnitId(profile.getAdUnitId() != null ? profile.getAdUnitId() : "");
            if("BANNER".equals(profile.getAdSize()))
            {
                adView.setAdSizes(AdSize.BANNER);
            }
            else
            {
                DiagnosticLog.debug(logTag3, "adProfileModel.getAdsize() = " + profile.getAdSize());
                // Every size other than "BANNER", including "MEDIUM_RECTANGLE", is parsed by
                // DfpRequestFactory.
                adView.setAdSizes(DfpRequestFactory.parseAdSizes(profile.getAdSize()));
            }
        }

        // The dimensions follow the profile's size even in test mode, where the view itself uses
        // MEDIUM_RECTANGLE; any other name gives 0 by 0.
        if (profile.getAdSize().equals("MEDIUM_RECTANGLE"))
        {
            profile.width = 300;
            profile.height = 250;
        }
        else if (profile.getAdSize().equals("BANNER"))
        {
            profile.width = 320;
            profile.height = 50;
        }
        else
        {
           profile.width = 0;
           profile.height = 0;
        }
        // Cleared before the listener is attached, so each prepared view can report one failure.
        failureReported = false;
        adView.setAdListener(getAdListener());
    }

    @Override
    public final void performAdRequest(Context context) {

        AdEventLogger.logEvent(context, "DFPLoader", "requestAd()", "start request");
        DiagnosticLog.debug(logTag3, "requestAd  " + Thread.currentThread());
        PublisherAdRequest request = ((PublisherAdRequest.Builder) DfpRequestFactory.createRequestBuilder(context, 0)).build();
        try
        {
                // If setupAdView has not run, adView is null and the exception raised here is
                // reported as a failure by the catch below.
                adView.loadAd(request);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            DiagnosticLog.debug(logTag3, "adFailed " + e.getMessage());
            if(listener != null && !failureReported) {
                StatsReceiver.broadCastAdCallbackEventProvider(context, "ad_failed", "dfp");
                listener.onAdFailed(e.getMessage());
                failureReported = true;
            }
        }
    }

    /**
     * For example, "NATIVE_MEDRECT" gives 300 and an unknown name gives -1; a null name throws
     * from the switch.
     */
    public static int getWidthForSize(String sizeString)
    {
        switch (sizeString)
        {
            case "BANNER":
                return 320;
            case "MEDIUM_RECTANGLE":
                return 300;
            case "NATIVE_MEDRECT":
                return 300;
        }

        return -1;
    }

    /**
     * Counterpart of getWidthForSize: "BANNER" gives 50, both rectangle names give 250, and
     * anything else gives -1.
     */
    public static int getHeightForSize(String sizeString)
    {
        switch (sizeString)
        {
            case "BANNER":
                return 50;
            case "MEDIUM_RECTANGLE":
                return 250;
            case "NATIVE_MEDRECT":
                return 250;
        }

        return -1;
    }
}
