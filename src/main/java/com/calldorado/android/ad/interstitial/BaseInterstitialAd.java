/*
 * Base of the interstitial adapters that AdAdapterFactory.createInterstitialAdapter makes: the
 * profile to load, who hears the outcome (the controller callback and the listener), the counts
 * of its loads and the targeting to send. loadAd must run before showAd.
 */
package com.calldorado.android.ad.interstitial;

import android.content.Context;

import com.calldorado.ad.Targeting;
import com.calldorado.android.ad.interfaces.AdControllerCallback;
import com.calldorado.configs.SessionConfig;
import com.calldorado.data.AdProfileModel;

public abstract class BaseInterstitialAd {

    /** Events of the interstitial for the screen that shows it. */
    public interface InterstitialListener {
        void onAdReady();

        void onAdFailed(int errorCode);

        void onAdClosed();
    }

    protected Context context;
    protected AdProfileModel profileModel;
    protected AdControllerCallback adControllerCallback;
    protected InterstitialListener listener;
    protected final AdStatistics adStatistics = new AdStatistics();
    protected SessionConfig sessionInfo;
    protected Targeting targetingProvider;

    public final void setListener(InterstitialListener listener) {
        this.listener = listener;
    }

    public final void setTargetingProvider(Targeting targetingProvider) {
        this.targetingProvider = targetingProvider;
    }

    public abstract void loadAd(Context context);

    public abstract boolean showAd();

    public abstract void destroy();

    public abstract boolean isExpired();
}
