/*
 * Builds a Google native express ad view that spans the full width at a fixed height, and loads it
 * within the NetworkAdLoader flow. createAdView must run before loadAd. If no view exists yet,
 * loadAd reports a failure to the listener. The view is passed to attachAdView and wired to the
 * listener from createAdListener, so the base class receives the load results.
 */
package com.calldorado.android.ad.adaptor;

import android.content.Context;
import android.widget.RelativeLayout;

import com.calldorado.data.AdRequestConfig;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;

/**
 * Implements support for admob banner ads.
 */
public class AdmobBannerLoader extends NetworkAdLoader
{
    /**
     * Each instance holds its own config's id, set by the constructor and used by
     * createAdView.
     */
    private String adUnitId = "ca-app-pub-0000000000000000/0000000000";
    /**
     * Height in dp, paired with AdSize.FULL_WIDTH so the ad fills the width of its container.
     */
    private int adHeight = 250;

    private final String tag = AdmobBannerLoader.class.getSimpleName();

    private NativeExpressAdView adView;
    private VideoController videoController;

    public AdmobBannerLoader(Context context,
                             AdRequestConfig adResponse)
    {
        super(context, adResponse);
        adUnitId = adResponse.getAdUnitId();
    }



    @Override
    public final void createAdView()
    {
        adView = new NativeExpressAdView(context);
        attachAdView(adView);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        adView.setLayoutParams(layoutParams);
        adView.setAdUnitId(adUnitId);
        adView.setAdSize(new AdSize(AdSize.FULL_WIDTH, adHeight));
        // Video creatives start with sound off.
        VideoOptions videoOptions =
                new VideoOptions.Builder()
                        .setStartMuted(true)
                        .build();
        adView.setVideoOptions(videoOptions);

        videoController = adView.getVideoController();

        adView.setAdListener(createAdListener());
    }

    @Override
    public final void loadAd(Context context)
    {
        // The cast relies on the shared factory returning an AdRequest.Builder for this call.
        AdRequest.Builder builder = (AdRequest.Builder) AdRequestFactory.createRequestBuilder(context, 1);
        AdRequest adRequest = builder.build();

        // A missing view (createAdView not yet called) or a null request takes the else branch and
        // reports a failure without loading.
        if (adView != null && adRequest != null)
        {
            try
            {
                adView.loadAd(adRequest);
            }
            catch (Exception e)
            {
                // A failure thrown here is reported like a missing view: onAdFailed with a null
                // argument, if a listener is set.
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
