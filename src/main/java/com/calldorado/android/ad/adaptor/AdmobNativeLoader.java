/*
 * Loads a Google native ad that may arrive as either a content ad or an app install ad.
 * createAdView builds an AdLoader with one callback per format. Whichever callback fires builds
 * its own binder layout, binds the ad, attaches the view, marks the loader loaded and notifies
 * adListener. loadAd then sends a request through that AdLoader, so createAdView must run first or
 * the load is reported as failed. Other ad events reach the listener from createAdListener.
 */
package com.calldorado.android.ad.adaptor;

import android.content.Context;

import com.calldorado.analytics.AdAnalytics;
import com.calldorado.android.Logger;
import com.calldorado.data.AdRequestConfig;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.NativeAdView;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

public class AdmobNativeLoader extends NetworkAdLoader
{
    private final String tag = AdmobNativeLoader.class.getSimpleName();

    private AdLoader adLoader;
    private NativeAdView adView;

    public AdmobNativeLoader(Context context,
                             AdRequestConfig adResponse)
    {
        super(context, adResponse);
    }

    @Override
    public final void createAdView()
    {
        MobileAds.initialize(context, (adResponse.isTestMode()) ? "/6499/example/native" : adResponse.getTestAdUnitId());

        // In test mode the loader uses the fixed test unit string; otherwise it uses the config's
        // ad unit id.
        AdLoader.Builder builder = new AdLoader.Builder(context, (adResponse.isTestMode()) ? "/6499/example/native" : adResponse.getAdUnitId());
        Logger.d(tag, "AdUnitID= " + adResponse.getAdUnitId());
        // Both format callbacks follow the same steps and differ only in the binder class.
        // Whichever fires last replaces adView.
        adLoader = builder.forContentAd(new NativeContentAd.OnContentAdLoadedListener()
        {
            @Override
            public void onContentAdLoaded(NativeContentAd nativeAd) {
                Logger.d(tag, "Admob native content ad loaded -success");
                // The binder builds its layout, binds the ad and yields the view that is attached
                // to the container.
                ContentAdBinder adBinder = new ContentAdBinder(context);
                adBinder.buildLayout();
                adBinder.bindNativeAd(nativeAd);
                adView = adBinder.getView();
                attachAdView(adView);
                AdAnalytics.trackEvent(context,"AdmobNativeInstallLoader", "onAdLoaded()", "ad succes");
                // loaded is set before the listener is called, so a listener that checks it
                // already sees true.
                loaded = true;
                adListener.onAdLoaded();
            }
        }).forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener()
        {
            @Override
            public void onAppInstallAdLoaded(NativeAppInstallAd nativeAppInstallAd)
            {
                Logger.d(tag, "Admob native install ad loaded -success");
                NativeInstallAdAdaptor adAdapter = new NativeInstallAdAdaptor(context);
                adAdapter.buildLayout();
                adAdapter.bindNativeAd(nativeAppInstallAd);
                adView = adAdapter.getView();
                attachAdView(adView);
                // Both formats send the same analytics labels, so analytics does not tell them
                // apart.
                AdAnalytics.trackEvent(context,"AdmobNativeInstallLoader", "onAdLoaded()", "ad succes");
                loaded = true;
                adListener.onAdLoaded();
            }

        }).withAdListener(createAdListener()).build();
    }

    @Override
    public final void loadAd(Context context)
    {
        // Built the same way as the banner loader's request.
        AdRequest.Builder builder = (AdRequest.Builder) AdRequestFactory.createRequestBuilder(context, 1);
        AdRequest adRequest = builder.build();

        // A null AdLoader means createAdView has not run. That case, or a null request, reports a
        // failure without loading.
        if (adLoader != null && adRequest != null)
        {
            try
            {
                adLoader.loadAd(adRequest);
            }
            catch (Exception e)
            {
                // A failure thrown by the SDK is reported to the listener with a null argument,
                // the same as the missing-loader path.
                e.printStackTrace();
                if (adListener != null)
                {
                    adListener.onAdFailed(null);
                }
            }
        }
        else
        {
            if (adListener != null)
            {
                adListener.onAdFailed(null);
            }
        }

    }


}
