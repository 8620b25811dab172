/*
 * Loads a Facebook Audience Network native ad and wraps it in a FacebookCdoNativeAd layout.
 * prepareAd creates the NativeAd (a random sample placement in test mode) with this object as its
 * listener, and fetchAd starts the load under the same lock. onAdLoaded builds the view, keeps it
 * for getAdView and writes its size onto the profile. responseReceived and errorReported limit
 * onAdFailed to one call, and clicked limits click reports to one per impression. When loading is
 * enabled, fetchAd does nothing until prepareAd has created nativeAd.
 */
package com.calldorado.android.ad.adaptor;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.calldorado.analytics.AdEventLogger;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.DiagnosticLog;
import com.calldorado.android.ad.AbstractNativeAd;
import com.calldorado.stats.StatsReceiver;
import com.calldorado.data.AdProfileModel;
import com.calldorado.util.AppIconLoader;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdListener;

import java.util.Random;

public class FacebookNativeLoader extends AdProvider implements NativeAdListener {

    public static int placementCount = 16;
    private final String logTag = FacebookNativeLoader.class.getSimpleName();
    private NativeAd nativeAd;
    private RelativeLayout adLayout;
    private final Object lock = new Object();
    private boolean errorReported = false;
    private boolean clicked = false;

    public FacebookNativeLoader(Context context, AdProfileModel adProfileModel) {
        super(context, adProfileModel);
        providerName = "facebook";

    }

    @Override
    public final void prepareAd() {
        DiagnosticLog.debug(logTag, "size = " + profile.getAdSize());

        // Clears errorReported so the new ad can report one failure; responseReceived is left
        // unchanged here.
        errorReported = false;
        String placementId = profile.getAdUnitId();
        if (profile.isTestMode()) {
            // Test mode picks a random sample placement type
            String s[] = { "IMG_16_9_APP_INSTALL", "IMG_16_9_LINK", "VID_HD_16_9_46S_APP_INSTALL", "VID_HD_16_9_46S_LINK", "VID_HD_16_9_15S_APP_INSTALL",
            "VID_HD_16_9_15S_LINK", "VID_HD_9_16_39S_APP_INSTALL", "VID_HD_9_16_39S_LINK", "CAROUSEL_IMG_SQUARE_APP_INSTALL", "CAROUSEL_IMG_SQUARE_LINK"};
            // The index is in [0, s.length), so every sample type can be chosen.
            int rand = new Random().nextInt(s.length);

            // For example, "IMG_16_9_LINK" becomes "IMG_16_9_LINK#YOUR_PLACEMENT_ID".
            placementId = s[rand].concat("#YOUR_PLACEMENT_ID");

        }
        // Created and wired under the lock, so fetchAd never sees a NativeAd without its listener.
        synchronized (lock) {
            nativeAd = new NativeAd(context, placementId);
            nativeAd.setAdListener(this);
        }

    }


    @Override
    public void onError(Ad ad, AdError adError) {
        String errorMessage = adError.getErrorMessage();

        AdEventLogger.logEvent(context, "FacebookLoader", "onError()", "ad error=" + adError.getErrorMessage());
        // In debug mode, code 1000 or a profile that forces no fill also reports a provider
        // failure under "Facebook".
        if(adError.getErrorCode() == 1000 || profile.isForcedNoFill()) {

            if(CalldoradoApplication.getInstance(context).getClientConfig().isDebugMode()) {
                DiagnosticLog.warn(logTag, "Showing debug activity network tab, skipping aftercall!!!");
                reportProviderFailure(context, "Facebook");
            }

        }
        DiagnosticLog.error(logTag, "onAdFailed errorMessage = "+ errorMessage + ", errorCode = " + adError.getErrorCode());
        if (ad != null)
        {
            DiagnosticLog.error(logTag, "onFailedToReceiveAd ad getPlacementId = " + ad.getPlacementId());
        }

        // Both flags must be clear, so only the first error reaches the listener; both are set
        // before the call.
        if (!responseReceived && !errorReported)
        {
            responseReceived = true;
            errorReported = true;

            StatsReceiver.broadCastAdCallbackEventProvider(context, "ad_failed", "facebook");
            // A listener exception on this path is swallowed, and a null message is sent as an
            // empty string.
            if (errorMessage != null) {
                try {
                    listener.onAdFailed(errorMessage);
                } catch (Exception e) {

                }
            } else {
                listener.onAdFailed("");
            }

        }
    }

    @Override
    public void onAdLoaded(Ad ad) {
        AdEventLogger.logEvent(context, "FacebookLoader", "onAdLoaded()", "ad succes");
        DiagnosticLog.info(logTag, "onAdLoaded  " + Thread.currentThread());
        StatsReceiver.broadCastAdCallbackEventProvider(context, "ad_loaded", "facebook");
        // Callbacks for any ad other than the current nativeAd stop here after the stats
        // broadcast, such as one replaced by a later prepareAd.
        if (ad != nativeAd) {
            DiagnosticLog.error(logTag, "Ad not macthing request");
            return;
        }

        if (ad != null) {
            DiagnosticLog.info(logTag, "ad=" + ad.toString() + ", native ad=" + nativeAd.toString());
        }


        try {
            AbstractNativeAd advView;
            // "IMAGE" builds type 0; any other size, including null, builds type 1.
            if ("IMAGE".equals(profile.getAdSize())) {
                DiagnosticLog.debug(logTag, "IMAGE");
                advView = new FacebookCdoNativeAd(context, 0);
            } else {
                DiagnosticLog.debug(logTag, "VIDEO");
                advView = new FacebookCdoNativeAd(context, 1);
            }

            advView.setClickZone(CalldoradoApplication.getInstance(context).getClientConfig().getFbClickZone());
            advView.initViews(CalldoradoApplication.getInstance(context).getClientConfig().getNativeViewSettings());

            // Any exception while building or populating skips the assignment below, so adLayout
            // keeps its old value and the catch reports the failure.
            advView.populateAd(nativeAd);

            adLayout = advView;

            DiagnosticLog.info(logTag, "adHeight from face  " + adLayout.getHeight());

            // The width comes from the built view and the height is fixed at 250; non-image sizes
            // are rewritten on the profile as "VIDEO".
            profile.width = ((FacebookCdoNativeAd) advView).getMyWidth();
            profile.height = 250;
            if(!"IMAGE".equals(profile.getAdSize())) {
                profile.setAdSize("VIDEO");
            }
            responseReceived = true;
            listener.onAdLoaded();
        } catch (Exception ex) {
            ex.printStackTrace();
            DiagnosticLog.info(logTag, "onAdFailed " + ex.getMessage());
            // The same one-time rule as onError, so a build failure is not reported after an
            // earlier error.
            if (!responseReceived && !errorReported) {
                responseReceived = true;
                errorReported = true;

                StatsReceiver.broadCastAdCallbackEventProvider(context, "ad_failed", "facebook");
                try {
                    listener.onAdFailed("Exception " + ex.getMessage());
                } catch (Exception e) {

                }

            }
        }
    }

    @Override
    public void onAdClicked(Ad ad) {
        // Only the first click after an impression is reported; onLoggingImpression clears the
        // flag.
        if(!clicked)
        {
            DiagnosticLog.info(logTag, "onAdClicked");
            AdEventLogger.logEvent(context, "FacebookLoader", "onAdClickedEvent()", "clicked on ad");
            StatsReceiver.broadCastAdClickEventProvider(context, "facebook");
            AppIconLoader.sendEvent(context, "ad_clicked", "image_name", "clicked_".concat(String.valueOf("Facebook")));
        }
        clicked = true;
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        DiagnosticLog.info(logTag, "onAdImpression");

        StatsReceiver.broadCastAdCallbackEventProvider(context, "ad_impression", "facebook");
        clicked = false;
    }

    @Override
    public void onMediaDownloaded(Ad ad) {

    }


    @Override
    public final void fetchAd(Context context) {

        synchronized (lock) {
            if (profile.isLoadEnabled()) {
                if (nativeAd != null) {
                    AdEventLogger.logEvent(context, "FacebookLoader", "requestAd()", "start request");
                    try {
                        // Asks the SDK to cache all media before the load is reported.
                        nativeAd.loadAd(NativeAdBase.MediaCacheFlag.ALL);
                    } catch (SecurityException e) {
                        e.printStackTrace();
                        DiagnosticLog.debug(logTag, "onAdFailed " + e.getMessage());
                        // This path checks and sets only responseReceived, while the general catch
                        // below checks and sets errorReported.
                        if (responseReceived == false) {
                            responseReceived = true;

                            StatsReceiver.broadCastAdCallbackEventProvider(context, "ad_failed", "facebook");
                            listener.onAdFailed(e.getMessage());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        DiagnosticLog.debug(logTag, "onAdFailed " + e.getMessage());
                        if (listener != null && !errorReported) {

                            StatsReceiver.broadCastAdCallbackEventProvider(context, "ad_failed", "facebook");
                            listener.onAdFailed(e.getMessage());
                            errorReported = true;
                        }
                    }
                }
            } else {
                // A disabled load goes through onError with no ad, so it follows the same single
                // failure report with the message "Forced no fill".
                onError(null, new NoFillAdError("Forced no fill"));
            }

        }
    }

    @Override
    public final ViewGroup getAdView() {
        synchronized (lock) {
            return adLayout;
        }

    }
}
