/*
 * Loads Google Ad Manager (DFP) ads for subclasses and reports their outcome. fetchAd and
 * prepareAd run under one lock and hand off to the subclass's performAdRequest and setupAdView;
 * getAdView returns whatever container the subclass registered through setAdContainer. One
 * AdListener, created on first use, turns SDK callbacks into error labels, analytics events, calls
 * on the inherited listener, and "com.sdk.event.ad" broadcasts aimed at a package found at run
 * time. adClosed mutes open, click and close reports until the next impression, and
 * failureReported limits onAdFailed to one call per setup.
 */
package com.calldorado.android.ad.adaptor;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import com.calldorado.analytics.AdEventLogger;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.DiagnosticLog;
import com.calldorado.stats.StatsReceiver;
import com.calldorado.data.AdProfileModel;
import com.calldorado.util.AppIconLoader;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

public abstract class AbstractDfpLoader extends AdProvider {
    /**
     * Read only by decode and getTargetPackage, which pick entries by position, so changing or
     * reordering any byte changes every string built from it.
     */
    private static final byte[] encodedStrings = {63, 4, 93, 52, 21, -2, 22, 5, 2, 3, -46, 61, 20, 7, 14, -7, 17, 14,
            -62, 29, 52, 7, 14, -7, 27, 4, 6, 23, -28, 25, 10, 16, -2, 14, 6, -15, 27, 20, 0};
    private static final String logTag = AbstractDfpLoader.class.getSimpleName();
	/**
	 * These labels go to listener.onAdFailed and into the failure broadcast; the network label
	 * also triggers the debug-mode failure report.
	 */
	private final String noFillCode = "ERROR_CODE_NO_FILL";
	private final String internalErrorCode = "ERROR_CODE_INTERNAL_ERROR";
	private final String invalidRequestCode = "ERROR_CODE_INVALID_REQUEST";
	private final String networkErrorCode = "ERROR_CODE_NETWORK_ERROR";
	private final String unknownErrorMessage = "DFP Error";
	/**
	 * Label for the internal code 99, which fetchAd sends when loading is disabled.
	 */
	private final String forcedNoFillCode = "ERROR_CODE_FORCED_NO_FILL";
	private ViewGroup adContainer2;
	private AdListener adListener;
	/**
	 * Set by onAdClosed and cleared only by onAdImpression; while true, open, click and close
	 * callbacks report nothing.
	 */
	private boolean adClosed = false;
	/**
	 * Protected so a subclass can reset it in setupAdView and apply the same one-failure rule in
	 * its own error paths.
	 */
	protected boolean failureReported = false;
	/**
	 * Guards fetchAd, prepareAd and getAdView, so a request never overlaps view setup or a read of
	 * the container.
	 */
	private final Object lock = new Object();

	public AbstractDfpLoader(Context context,
							 AdProfileModel adProfileModel) {
		super(context, adProfileModel);
		providerName = "dfp";
	}
	
	@Override
	public final void fetchAd(Context context) {
		
		synchronized(lock) {
			if(this.profile.isLoadEnabled()) {
				performAdRequest(context);
			}
			else {
				if(adListener != null) {
					// 99 is mapped by the listener to the forced no-fill label; if getAdListener
					// has never been called, adListener is null and a disabled load reports
					// nothing.
					adListener.onAdFailedToLoad(99);
				}

			}
		}	
	}

	/**
	 * Runs under the lock from prepareAd; getAdView only ever returns the container passed to
	 * setAdContainer.
	 */
	public abstract void setupAdView();

	public abstract void performAdRequest(Context context);

	@Override
	public final ViewGroup getAdView() {
		synchronized (lock) {
			return adContainer2;
		}

	}

	@Override
	public final void prepareAd() {
		synchronized (lock) {
			this.setupAdView();
		}
	}


	protected final AdListener getAdListener() {
		// Built once and reused, so adClosed and failureReported carry across every reload that
		// uses this listener.
		if(adListener == null) {
			adListener = new AdListener() {

				@Override
				public final void onAdFailedToLoad(int errorCode) {
					String errorCodeString;
					// For example, AdRequest.ERROR_CODE_NO_FILL yields "ERROR_CODE_NO_FILL", 99
					// yields "ERROR_CODE_FORCED_NO_FILL", and any unlisted code yields "DFP
					// Error".
					switch (errorCode) {
						case 99:
							errorCodeString = forcedNoFillCode;
							break;
						case AdRequest.ERROR_CODE_INTERNAL_ERROR:
							errorCodeString = internalErrorCode;
							break;
						case AdRequest.ERROR_CODE_INVALID_REQUEST:
							errorCodeString = invalidRequestCode;
							break;
						case AdRequest.ERROR_CODE_NETWORK_ERROR:
							errorCodeString = networkErrorCode;
							break;
						case AdRequest.ERROR_CODE_NO_FILL:
							errorCodeString = noFillCode;
							break;
						default:
							errorCodeString = unknownErrorMessage;
							break;
					}

					// Only in debug mode: a network error or a profile that forces no fill also
					// reports a provider failure under the name "DFP".
					if (networkErrorCode.equals(errorCodeString) || profile.isForcedNoFill()) {

						if (CalldoradoApplication.getInstance(context).getClientConfig().isDebugMode()) {
							DiagnosticLog.warn(logTag, "Showing debug activity network tab, skipping aftercall!!!");
							reportProviderFailure(context, "DFP");
						}
					}

					AdEventLogger.logEvent(context, "DFPLoader", "onAdFailedToLoad()", "Ad errorcode=" + errorCodeString);
					DiagnosticLog.error(logTag, "onAdFailed errorCode = " + errorCodeString);
					// Only the first failure since failureReported was last cleared reaches the
					// listener; the broadcast below goes out for every failure.
					if(!failureReported) {
						StatsReceiver.broadCastAdCallbackEventProvider(context, "ad_failed", "dfp");
						listener.onAdFailed(errorCodeString);
						failureReported = true;
					}
					Intent intent = new Intent();
					intent.setPackage(getTargetPackage(context));
					intent.setAction("com.sdk.event.ad");
					// The extra carries the raw code and its label, e.g.
					// "onAdFailedToLoad#99#ERROR_CODE_FORCED_NO_FILL".
					intent.putExtra("adEvent", "onAdFailedToLoad#" + errorCode + "#" + errorCodeString);
					context.sendBroadcast(intent);
				}

				@Override
				public final void onAdLoaded() {
					AdEventLogger.logEvent(context, "DFPLoader", "onAdLoaded()", "Ad succes");
					DiagnosticLog.info(logTag, "onAdLoaded  " + Thread.currentThread());
					StatsReceiver.broadCastAdCallbackEventProvider(context, "ad_loaded", "dfp");
					// Success is reported only when a container is registered; without one the
					// load is only logged and broadcast.
					if(getAdView() != null) {
						responseReceived = true;
						listener.onAdLoaded();
					}

					Intent intent = new Intent();
					intent.setPackage(getTargetPackage(context));
					intent.setAction("com.sdk.event.ad");
					intent.putExtra("adEvent", "onAdLoaded");
					context.sendBroadcast(intent);
				}

				@Override
				public final void onAdOpened() {
					if(!adClosed)
					{
						AdEventLogger.logEvent(context, "DFPLoader", "onAdOpened()", "clicked on ad");
						DiagnosticLog.debug(logTag, "onAdOpened  " + Thread.currentThread());
						Intent intent = new Intent();
						intent.setPackage(getTargetPackage(context));
						intent.setAction("com.sdk.event.ad");
						intent.putExtra("adEvent", "onAdOpened");
						context.sendBroadcast(intent);
						// Calls this listener's own onAdClicked, so every open is also counted as
						// a click, and both are muted after a close.
						onAdClicked();
					}

				}


				@Override
				public final void onAdClosed() {
					if(!adClosed) {
						DiagnosticLog.debug(logTag, "onAdClosed  " + Thread.currentThread());
						StatsReceiver.broadCastAdCallbackEventProvider(context, "ad_closed", "dfp");
						Intent intent = new Intent();
						intent.setPackage(getTargetPackage(context));
						intent.setAction("com.sdk.event.ad");
						intent.putExtra("adEvent", "onAdClosed");
						context.sendBroadcast(intent);
					}
					// Set after the report, so only the first close since the last impression is
					// broadcast.
					adClosed = true;
				}

				@Override
				public final void onAdLeftApplication() {
					DiagnosticLog.debug(logTag, "onAppExit " + Thread.currentThread());
					StatsReceiver.broadCastAdCallbackEventProvider(context, "ad_app_exit", "dfp");
					Intent intent = new Intent();
					intent.setPackage(getTargetPackage(context));
					intent.setAction("com.sdk.event.ad");
					intent.putExtra("adEvent", "onAdLeftApplication");
					context.sendBroadcast(intent);
				}

				@Override
				public final void onAdClicked()
				{
					if(!adClosed) {
						DiagnosticLog.debug(logTag, "onAdClicked  " + Thread.currentThread());
						StatsReceiver.broadCastAdClickEventProvider(context, "dfp");
						AppIconLoader.sendEvent(context, "ad_clicked", "image_name", "clicked_".concat(String.valueOf("DFP")));

						Intent intent = new Intent();
						intent.setPackage(getTargetPackage(context));
						intent.setAction("com.sdk.event.ad");
						intent.putExtra("adEvent", "onAdClicked");
						context.sendBroadcast(intent);
					}
				}

				@Override
				public final void onAdImpression()
				{
					DiagnosticLog.debug(logTag, "onAdImpression  " + Thread.currentThread());
					Intent intent = new Intent();
					intent.setPackage(getTargetPackage(context));
					intent.setAction("com.sdk.event.ad");
					intent.putExtra("adEvent", "onAdImpression");
					context.sendBroadcast(intent);
					StatsReceiver.broadCastAdCallbackEventProvider(context, "ad_impression", "dfp");
					// Re-enables open, click and close reports for the new impression.
					adClosed = false;
				}
			};
		}
		return adListener;
	}

	public final void setAdContainer(ViewGroup adContainer2) {
		this.adContainer2 = adContainer2;
	}

	// Resolves the package the ad event broadcast is sent to, via reflection on the context.
	private static String getTargetPackage(Context context) {
		try {
			try {
				// The class name, the method name and the arguments to decode all come from table
				// entries, so the reflective target is fixed entirely by encodedStrings.
				byte startByte = (byte) (encodedStrings[8] - 1);
				byte offsetByte = (byte) -startByte;
				// The method is looked up with no parameter types and invoked on the context with
				// no arguments.
				return (String) Class.forName(decode(startByte, offsetByte, (byte) -offsetByte))
						.getMethod(decode((byte) encodedStrings[38], (byte) encodedStrings[4], (byte) encodedStrings[38]), null)
						.invoke(context, null);
			} catch (Throwable e) {
				// Reflective invoke wraps an exception thrown inside the target; rethrowing the
				// cause surfaces the underlying exception instead of the wrapper.
				Throwable cause = e.getCause();
				if (cause != null) {
					throw cause;
				}
				throw e;
			}
		} catch (Throwable thrown) {
			// Rethrows any throwable, checked or not, without declaring it; the RuntimeException
			// return type only lets the call sit after throw.
			throw sneakyThrow(thrown);
		}
	}

	// Rebuilds a string from the encoded table.
	private static String decode(short start, byte offset, byte lengthFactor) {
		// Output length is lengthFactor * 9 + 14, e.g. a factor of 1 gives 23 bytes.
		int length = lengthFactor * 9 + 14;
		byte[] table = encodedStrings;
		// The first byte is 103 - start * 6; each later byte i adds table[offset + 4 + i] - 8 to
		// the one before it.
		int value = 103 - start * 6;
		int position = offset + 4;
		byte[] out = new byte[length];
		int index = -1;
		int last = length - 1;
		if (table == null) {
			value = value + last - 8;
		}
		while (true) {
			index++;
			out[index] = (byte) value;
			position++;
			if (index == last) {
				// This String constructor sets each char's high byte to 0, so every output byte
				// maps directly to a char from 0 to 255.
				return new String(out, 0);
			}
			value = value + table[position] - 8;
		}
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
