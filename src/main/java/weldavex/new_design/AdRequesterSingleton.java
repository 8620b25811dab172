/*
 * Starts one Audience Network native banner ad load for each ad slot found in a call-log list and
 * reports the outcomes to an InAppAdListener. Each NativeBannerAdItem receives its own
 * NativeBannerAd, which stays on the item, and a listener that updates the item's error state.
 * Errors from an item's second failure are either reported at once or, if they arrive while the
 * first pass over the list is still running, collected and handed over together when the pass
 * ends. The singleton keeps the Context from its first creation and the flag that marks that first
 * pass as done.
 */
package weldavex.new_design;

import android.content.Context;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;

import weldavex.new_design.interfaces.InAppAdListener;
import weldavex.new_design.lists.CallLogItemList;
import weldavex.new_design.models.BaseCallLogItem;
import weldavex.new_design.models.NativeBannerAdItem;

import java.util.ArrayList;

public class AdRequesterSingleton {
    private static final String TAG = AdRequesterSingleton.class.getSimpleName();

    private static AdRequesterSingleton instance;

    /**
     * Placement id passed to every NativeBannerAd this class creates; DEBUG_AD_PREFIX is never
     * read here.
     */
    private final String LIVE_AD_UNIT = "YOUR_PLACEMENT_ID";
    private final String DEBUG_AD_PREFIX = "IMG_16_9_LINK#";
    /**
     * Set to true at the end of the first requestNativeBannerAds call and never reset, so on later
     * calls every second failure is reported directly.
     */
    private boolean listRunThroughDone = false;

    private Context context;

    private AdRequesterSingleton(Context context) {
        this.context = context;

    }

    /**
     * Only the Context from the first call is kept; contexts passed later are ignored.
     */
    public static AdRequesterSingleton getInstance(Context context) {
        if (instance == null)
            instance = new AdRequesterSingleton(context);

        return instance;
    }

    public void requestNativeBannerAds(final CallLogItemList callLog, final InAppAdListener inAppAdListener) {
        // Holds items whose second failure arrives before the loop finishes, so the listener gets
        // one batched call instead of separate ones.
        final ArrayList<NativeBannerAdItem> failedAds = new ArrayList<>();

        for (BaseCallLogItem item : callLog) {
            // Only ad slots are loaded; ordinary call-log entries are skipped.
            if (item instanceof NativeBannerAdItem) {
                Log.d(TAG, "requestNativeBannerAds: enter");

                final NativeBannerAdItem nativeAd = (NativeBannerAdItem) item;

                NativeBannerAd unifiedNativeBannerAd = new NativeBannerAd(context, LIVE_AD_UNIT);

                NativeAdListener adListener = new NativeAdListener() {

                    @Override
                    public void onMediaDownloaded(Ad ad) {
                        Log.d(TAG, "onMediaDownloaded");
                        if (inAppAdListener != null) {
                            inAppAdListener.onMediaDownloaded();
                        }
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // Ad error callback
                        Log.e(TAG, "onError! Code=" + adError.getErrorCode() + ", Message=" + adError.getErrorMessage());
                        nativeAd.setError(true);
                        nativeAd.setErrorMessage(adError.getErrorMessage());
                        // The count lives on the item and is never reset here, so it accumulates
                        // across calls; reporting happens only when it reaches exactly 2, and
                        // further failures stay silent.
                        nativeAd.setErrorCount(nativeAd.getErrorCount() + 1);
                        if (nativeAd.getErrorCount() == 2 && inAppAdListener != null) {
                            if (listRunThroughDone)
                                inAppAdListener.onError(nativeAd);
                            else
                                failedAds.add(nativeAd);
                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        Log.i(TAG, "onAdLoaded");

                        // A later success clears the error flag but not the error count.
                        nativeAd.setError(false);
                        if (inAppAdListener != null) {
                            inAppAdListener.onAdSucces();
                        }
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        Log.d(TAG, "onAdClicked");
                        if (inAppAdListener != null) {
                            inAppAdListener.onAdClicked();
                        }
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        Log.d(TAG, "onLoggingImpression");
                        if (inAppAdListener != null) {
                            inAppAdListener.onLoggingImpression();
                        }
                    }
                };

                // Load ad
                unifiedNativeBannerAd.loadAd(
                        unifiedNativeBannerAd.buildLoadAdConfig()
                                .withAdListener(adListener)
                                .build());
                // The ad object is stored on the item so that the view code can use it once the
                // load has finished.
                nativeAd.setNativeBannerAd(unifiedNativeBannerAd);

            }
        }

        listRunThroughDone = true;

        // The list is filled only when the listener is non-null, so a non-empty list means this
        // call cannot dereference null.
        if (!failedAds.isEmpty()) {
            inAppAdListener.onRunningThroughListDone(failedAds);
        }
    }
}
