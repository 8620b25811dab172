/*
 * Base for adapters that bind a Google UnifiedNativeAd to a view: subclasses implement
 * bindNativeAd and renderAd, and getNativeAdView returns the protected nativeAdView as is, which
 * stays null until a subclass sets it.
 */
package com.calldorado.android.ad.adaptor;

import android.content.Context;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

public abstract class AbstractNativeAdAdapter {

	protected Context context;
	protected UnifiedNativeAdView nativeAdView;
	
	
	public AbstractNativeAdAdapter(Context context) {
		this.context = context;
		
	}

	protected abstract void renderAd();
	
	protected abstract void bindNativeAd(UnifiedNativeAd nativeAd);
	
	protected final UnifiedNativeAdView getNativeAdView() {
		return nativeAdView;
	}
}
