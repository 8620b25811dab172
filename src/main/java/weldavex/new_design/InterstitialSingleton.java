/*
 * Holds one Google Mobile Ads interstitial for the settings screen. loadSettingsInterstitial
 * creates and requests a fresh ad each time it is called, replacing the previous one.
 * showSettingsInterstitial must come after at least one load, since until then mInterstitialAd is
 * null. It shows the ad only if the load has finished and then attaches a listener that passes
 * events to the caller's InterstitialInterface.
 */
package weldavex.new_design;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import weldavex.new_design.interfaces.InterstitialInterface;

public class InterstitialSingleton {
    private static InterstitialSingleton ourInstance;

    /**
     * Read on every load, so changing this field affects only later loads.
     */
    public String adUnitID = "YOUR_AD_UNIT_ID";

    public com.google.android.gms.ads.InterstitialAd mInterstitialAd;


    private InterstitialSingleton() {
    }

    public static InterstitialSingleton getInstance() {
        if (ourInstance == null) {
            ourInstance = new InterstitialSingleton();
        }
        return ourInstance;
    }

    /// Method for load Setting Interstitial
    public void loadSettingsInterstitial(Context context) {
        // init settings interstitial
        mInterstitialAd = new InterstitialAd(context);
        // Each call makes a new InterstitialAd, so a listener set on an earlier one no longer
        // receives events.
        mInterstitialAd.setAdUnitId(adUnitID);

        // request ad
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        Log.d("AdUnitID", adUnitID);
    }

    public void showSettingsInterstitial(final InterstitialInterface interstitialInterface) {
        // show Ad
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            // ad not ready (still loading or failed) -> report failure to caller
            if (interstitialInterface != null) {
                // An internal-error code stands for "not loaded yet" as well as "load failed", and
                // no listener is attached on this path.
                interstitialInterface.eventOnAdFailed(AdRequest.ERROR_CODE_INTERNAL_ERROR);
            }
            return;
        }

        // add listener
        mInterstitialAd.setAdListener(new AdListener() {
            // The listener is attached after show(), so it receives only the events that happen
            // after that call.
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // if interstitialInterface is null -> abort
                if (interstitialInterface != null) {
                    interstitialInterface.eventOnAdFailed(errorCode);
                }
            }

            @Override
            public void onAdClosed() {
                // if interstitialInterface is null -> abort
                if (interstitialInterface != null) {
                    interstitialInterface.eventAdClosed();
                }
                Log.i("Ads", "onAdClosed");
            }

            @Override
            public void onAdClicked() {
                // if interstitialInterface is null -> abort
                if (interstitialInterface != null) {
                    interstitialInterface.eventOnAdClicked();
                }
            }

            @Override
            public void onAdLeftApplication() {
                // if interstitialInterface is null -> abort
                if (interstitialInterface != null) {
                    interstitialInterface.eventonAdLeftApplication();
                }
            }
        });
    }
}
