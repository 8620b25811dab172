/*
 * Loads unified native ads through the Google Mobile Ads AdLoader. setupAdView builds the loader
 * together with its callbacks, and performAdRequest builds a request and starts the load. When an
 * ad loads, a NativeAdAdaptor renders and binds it, the resulting view becomes the ad container,
 * and the inherited listener is told. Every lifecycle callback broadcasts stats and also sends a
 * package-targeted "com.sdk.event.ad" broadcast through sendAdEvent. setupAdView must run before
 * performAdRequest, which fails at once when adLoader is null. adDismissed links the callbacks:
 * onAdClosed sets it, onAdImpression clears it, and opens, clicks and closes are ignored while it
 * is set.
 */
package com.calldorado.android.ad.adaptor;

import android.content.Context;
import android.content.Intent;

import com.calldorado.stats.StatsReceiver;
import com.calldorado.analytics.AdEventLogger;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.DiagnosticLog;
import com.calldorado.data.AdProfileModel;
import com.calldorado.util.AppIconLoader;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

public class DfpNativeAdaptor extends AbstractDfpLoader {
    private final String logTag2 = DfpNativeAdaptor.class.getSimpleName();
    private String placementId;
    private AdLoader adLoader;
    private UnifiedNativeAdView nativeAdView;
    /**
     * These are the failure messages that onAdFailedToLoad maps the numeric error codes to before
     * passing them to the listener.
     */
    private final String errInternal = "ERROR_CODE_INTERNAL_ERROR";
    private final String errInvalidRequest = "ERROR_CODE_INVALID_REQUEST";
    private final String errNetwork = "ERROR_CODE_NETWORK_ERROR";
    private final String errNoFill = "ERROR_CODE_NO_FILL";
    private final String errUnknown = "DFP Error";
    private final String errForcedNoFill = "ERROR_CODE_FORCED_NO_FILL";
    private static int retryLimit = 148;
    /**
     * True after a close and until the next impression. While it is true, onAdOpened, onAdClicked
     * and onAdClosed do nothing but keep the flag set.
     */
    private boolean adDismissed = false;

    public DfpNativeAdaptor(Context context, AdProfileModel adProfile) {
        super(context, adProfile);
        DiagnosticLog.debug(logTag2, "dfp native constructor");
    }

    @Override
    public final void setupAdView() {


        String adUnitToUse = "";
        // Test mode uses a fixed example native unit. Otherwise the profile's ad unit is used
        // unchanged.
        if (profile.isTestMode()) {
            adUnitToUse = "/6499/example/native";
        } else {
            String sDfpAdUnit = profile.getAdUnitId();
            adUnitToUse = sDfpAdUnit;
        }

        // Cleared before building the loader, so a failure from this setup can be reported again.
        failureReported = false;
        DiagnosticLog.debug(logTag2, "AdUnitToUse= " + adUnitToUse);

        try {

            adLoader = new AdLoader.Builder(context, adUnitToUse)
                    .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                        @Override
                        public final void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                            DiagnosticLog.debug(logTag2, "onUnifiedNativeAdLoaded()  " + Thread.currentThread());
                            // Each loaded ad gets a new NativeAdAdaptor. It is rendered, then
                            // bound, and its view is read afterward.
                            NativeAdAdaptor nativeAdAdaptor = new NativeAdAdaptor(context, placementId);
                            nativeAdAdaptor.renderAd();
                            nativeAdAdaptor.bindNativeAd(unifiedNativeAd);
                            nativeAdView = nativeAdAdaptor.getNativeAdView();
                            // The container is installed before responseReceived and onAdLoaded,
                            // so a listener reacting to the load already finds the view set.
                            setAdContainer(nativeAdView);
                            AdEventLogger.logEvent(context, "DFPNativeLoader", "onAdLoaded()", "ad succes");

                            StatsReceiver.broadCastAdCallbackEventProvider(context, "ad_loaded", "dfp");
                            sendAdEvent("onAdLoaded");
                            responseReceived = true;
                            listener.onAdLoaded();
                        }
                    }).withAdListener(new AdListener() {
                        @Override
                        public final void onAdFailedToLoad(int errorCode) {
                            DiagnosticLog.debug(logTag2, "onAdFailedToLoad()    errorCode = " + String.valueOf(errorCode));

                            String error = null;
                            // Maps the SDK code to a message. For example, 3 becomes
                            // "ERROR_CODE_NO_FILL", 99 becomes "ERROR_CODE_FORCED_NO_FILL", and an
                            // unlisted code such as 5 becomes "DFP Error".
                            switch (errorCode) {
                                case 0:
                                    error = errInternal;
                                    break;
                                case 1:
                                    error = errInvalidRequest;
                                    break;
                                case 2:
                                    error = errNetwork;
                                    break;
                                case 3:
                                    error = errNoFill;
                                    break;
                                case 99:
                                    error = errForcedNoFill;
                                    break;
                                default:
                                    error = errUnknown;
                                    break;
                            }

                            // A provider failure is reported only when the debug network tab is
                            // enabled and the error is a network error or the profile has debug
                            // enabled.
                            if (errNetwork.equals(error) || profile.isForcedNoFill()) {
                                if (CalldoradoApplication.getInstance(context).getClientConfig().isDebugMode()) {
                                    DiagnosticLog.warn(logTag2, "Showing debug activity network tab, skipping aftercall!!!");
                                    reportProviderFailure(context, "DFP");
                                }
                            }

                            AdEventLogger.logEvent(context, "DFPLoader", "onAdFailedToLoad()", "Ad errorcode=" + String.valueOf(error));
                            DiagnosticLog.error(logTag2,
                                    "onAdFailed errorCode = " + String.valueOf(error));

                            // Report the failure only once
                            if (!failureReported) {
                                StatsReceiver.broadCastAdCallbackEventProvider(context,
                                        "ad_failed", "dfp");
                                listener.onAdFailed(error);
                                failureReported = true;
                            }
                            // This event is sent on every failure, even after the listener was
                            // already told. Code 3, for example, sends
                            // "onAdFailedToLoad#3#ERROR_CODE_NO_FILL".
                            sendAdEvent("onAdFailedToLoad#" + errorCode + "#" + error);
                        }

                        @Override
                        public final void onAdLeftApplication() {
                            DiagnosticLog.debug(logTag2, "onAdLeftApplication() " + Thread.currentThread());
                            StatsReceiver.broadCastAdCallbackEventProvider(context,
                                    "ad_app_exit", "dfp");
                            sendAdEvent("onAdLeftApplication");
                        }

                        @Override
                        public final void onAdOpened() {
                            // After a close, opens are ignored until the next impression clears
                            // adDismissed.
                            if (!adDismissed) {
                                AdEventLogger.logEvent(context, "DFPLoader", "onAdOpened()", "clicked on ad");
                                DiagnosticLog.debug(logTag2, "onAdOpened  " + Thread.currentThread());
                                sendAdEvent("onAdOpened");
                                // An open is also handled as a click, so it goes through the same
                                // adDismissed gate and the same click tracking.
                                onAdClicked();
                            }
                        }

                        @Override
                        public final void onAdClosed() {
                            if (!adDismissed) {
                                DiagnosticLog.debug(logTag2, "onAdClosed  " + Thread.currentThread());
                                StatsReceiver.broadCastAdCallbackEventProvider(context,
                                        "ad_closed", "dfp");
                                sendAdEvent("onAdClosed");

                            }
                            // Set whether or not the close was handled, so only the first close
                            // after an impression is broadcast.
                            adDismissed = true;
                        }

                        @Override
                        public final void onAdClicked() {
                            if (!adDismissed) {
                                DiagnosticLog.debug(logTag2, "onAdClicked  " + Thread.currentThread());
                                StatsReceiver.broadCastAdClickEventProvider(context, "dfp");
                                AppIconLoader.trackEvent(
                                        context,
                                        "ad_clicked",
                                        "image_name",
                                        "clicked_"
                                                + "DFP");
                                sendAdEvent("onAdClicked");
                            }
                        }

                        @Override
                        public final void onAdImpression() {
                            DiagnosticLog.debug(logTag2, "onAdImpression  " + Thread.currentThread());
                            sendAdEvent("onAdImpression");
                            StatsReceiver.broadCastAdCallbackEventProvider(context,
                                    "ad_impression", "dfp");
                            // An impression starts a new display, so open, click and close
                            // handling is enabled again.
                            adDismissed = false;
                        }

                    }).withNativeAdOptions(new NativeAdOptions.Builder().build()).build();

        } catch (Exception e) {
            e.printStackTrace();
            DiagnosticLog.debug(logTag2, "adFailed " + e.getMessage());

            // The listener may not be attached yet when setup throws, so the failure is forwarded
            // only if a listener exists and none was reported before.
            if (listener != null && !failureReported) {
                StatsReceiver.broadCastAdCallbackEventProvider(context,
                        "ad_failed", "dfp");
                listener.onAdFailed(e.getMessage());
                failureReported = true;
            }
        }
    }

    @Override
    public final void performAdRequest(Context context) {

        DiagnosticLog.debug(logTag2, "requestFromBase");

        // Request type 1 makes the factory return an AdRequest.Builder, which matches this cast.
        AdRequest adRequest = ((AdRequest.Builder) DfpRequestFactory.createRequestBuilder(context, 1)).build();

        // Do not show banners on test devices
        if (adRequest != null && adRequest.isTestDevice(context)) {
            // Test mode lets test devices load. Otherwise the listener gets "Test device" and the
            // method returns before any request is made.
            if (!profile.isTestMode()) {
                if (listener != null) {
                    listener.onAdFailed("Test device");
                }
                return;
            }
        }

        // A null loader means setupAdView was not run or threw. That case, like a loadAd
        // exception, reaches the listener with a null message.
        if (adLoader != null && adRequest != null) {
            try {
                adLoader.loadAd(adRequest);

            } catch (Exception e) {
                e.printStackTrace();

                if (listener != null) {
                    listener.onAdFailed(null);
                }
            }

        } else {
            if (listener != null) {
                listener.onAdFailed(null);
            }
        }
    }

    /**
     * Sends one broadcast per ad lifecycle event, delivered only to the package name that the
     * reflective call returns for the adaptor's context. Any throwable from the lookup or the send
     * is rethrown unchecked, so it reaches whichever ad callback called this.
     */
    private void sendAdEvent(String adEvent) {
        try {
            Intent cdoIntent = new Intent();
            Context appContext = context;
            String cdoPackageName;
            // Resolves the target package reflectively through encoded class and method names
            try {
                byte classKey = (byte) (encodedKeys[8] - 1);
                Class<?> targetClass = Class.forName(decodeKey(classKey, (byte) classKey, (byte) encodedKeys[38]));
                byte methodKey = (byte) encodedKeys[38];
                byte methodStartKey = (byte) methodKey;
                cdoPackageName = (String) targetClass.getMethod(decodeKey(methodKey, methodStartKey, (byte) (methodStartKey + 1)), (Class<?>[]) null).invoke(appContext, (Object[]) null);
            } catch (Throwable e) {
                // Unwraps the reflective call's cause, so the exception raised by the invoked
                // method is the one that escapes, not the reflection wrapper.
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }

            // Limits delivery to that single package. The event name travels in the "adEvent"
            // extra.
            cdoIntent.setPackage(cdoPackageName);
            cdoIntent.setAction("com.sdk.event.ad");
            cdoIntent.putExtra("adEvent", adEvent);
            context.sendBroadcast(cdoIntent);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }
    /**
     * Read only by decodeKey. The class-name key is taken from index 8 and the method-name key
     * from index 38.
     */
    private static final byte[] encodedKeys = {
            4, -4, 72, -100, 21, -2, 22, 5, 2, 3, -46, 61, 20, 7, 14, -7,
            17, 14, -62, 29, 52, 7, 14, -7, 27, 4, 6, 23, -28, 25, 10, 16,
            -2, 14, 6, -15, 27, 20, 0
    };

    /**
     * Builds a string of lengthKey*9+14 chars. The first char is 103 - startKey*6, and each later
     * char is the previous one plus the next table byte minus 8, reading from index offset*22+4.
     */
    private static String decodeKey(byte lengthKey, byte startKey, short offset) {
        int sum = 103 - startKey * 6;
        int keyLength = lengthKey * 9 + 14;
        byte[] keys = encodedKeys;
        int i = offset * 22 + 4;
        byte[] array = new byte[keyLength];
        int j;
        if (keys == null) {
            int previous = i;
            i++;
            sum = keyLength + previous - 8;
            j = 0;
        } else {
            j = 0;
        }

        while (true) {
            array[j] = (byte) sum;
            if (++j == keyLength) {
                // The zero high byte turns each byte into the char with the same low eight bits.
                return new String(array, 0);
            }
            byte next = keys[i];
            i++;
            sum = sum + next - 8;
        }
    }

    // Rethrows a checked throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown as-is, while the
        // call site sees only an unchecked type.
        throw (T) thrown;
    }

}
