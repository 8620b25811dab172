/*
 * Holds the state shared by network ad loaders: the context, the request config that supplies the
 * ad unit id, a loaded flag, the provider name and the ad container. Subclasses implement the
 * abstract start, request and view methods. A static helper opens the debug activity on a failure
 * tab for a named provider.
 */
package com.calldorado.android.ad.adaptor;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import com.calldorado.android.ad.AdContainer;
import com.calldorado.android.ui.debugDialogItems.DebugActivity;
import com.calldorado.data.AdRequestConfig;

/**
 * Base loader for the ad networks.
 */
public abstract class BaseAdLoader extends AdLoaderBase
{

    protected Context context;
    protected AdRequestConfig adResponse;
    /**
     * Starts false. Subclasses set it once an ad is ready; AdmobNativeLoader does this in both of
     * its load callbacks.
     */
    protected boolean loaded = false;
    protected String providerName;
    protected AdContainer adContainer;

    public BaseAdLoader(Context context, AdRequestConfig adResponse)
    {
        this.context = context;
        this.adResponse = adResponse;
    }


    public abstract void startLoading();
    public abstract ViewGroup getAdView();


    public abstract void requestAd(Context context);


    public final String getProviderName() {
        return providerName;
    }

    /**
     * Returns null when no config was given, instead of throwing.
     */
    public final String getAdUnitId()
    {
        if (adResponse == null)
            return null;

        return adResponse.getAdUnitId();
    }


    @Override
    public String toString() {
        return "AdLoader{" +
                "isIncoming=" + adsEnabled +
                ", isBusiness=" + testMode +
                ", isInContacts=" + hasVideo +
                ", response=" + loaded +
                ", providerName='" + providerName + '\'' +
                ", adUnitId='" + ((adResponse == null) ? null : adResponse.getAdUnitId()) + '\'' +
                ", adContainer=" + adContainer +
                '}';
    }


    /**
     * Opens the debug screen for the provider that failed.
     * @param ctx
     * @param failedProvider
     */
    public static void showDebugFailure(Context ctx, String failedProvider)
    {
        Intent debug = new Intent(ctx, DebugActivity.class);
        // The extras pass tab index 4, the current time and the failing provider's name to
        // DebugActivity.
        debug.putExtra("DEEPLINK_TAB_KEY", 4);
        debug.putExtra("DEEPLINK_TIMESTAMP_KEY", System.currentTimeMillis());
        debug.putExtra("DEEPLINK_PROVIDER_FAIL_KEY", failedProvider);

        // NEW_TASK lets this start from a context that is not an Activity. CLEAR_TOP brings an
        // already open DebugActivity forward instead of stacking a second one.
        debug.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                | Intent.FLAG_FROM_BACKGROUND
                );
        ctx.startActivity(debug);


    }
}
