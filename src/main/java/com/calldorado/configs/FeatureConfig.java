package com.calldorado.configs;

import android.content.Context;

import com.calldorado.util.OverlayPermission;

/**
 * Smaller feature settings of the SDK's screens, reached under the names the callers use:
 * ads (interstitials, ad tracking), overlay, live news, weather cache, the top bar's text and the
 * banner.
 */
public class FeatureConfig extends BaseConfig {

	FeatureConfig(Context context) {
		super(context, "features");
	}

	public boolean isInterstitialFromAppEnabled() {
		return prefs.getBoolean("interstitialFromApp", false);
	}

	public void setAdTrackingAllowed(boolean allowed) {
		put("adTrackingAllowed", allowed);
	}

	public boolean isAdTrackingAllowed() {
		return prefs.getBoolean("adTrackingAllowed", false);
	}

	public boolean isOverlayGranted(Context context) {
		return OverlayPermission.canDrawOverlays(context);
	}

	/** The caller-id window needs the overlay permission to show. */
	public boolean isOverlayRequired(Context context) {
		return prefs.getBoolean("overlayRequired", true);
	}

	public boolean isInAppReaderEnabled() {
		return prefs.getBoolean("inAppReader", false);
	}

	/** The last weather reply kept, "{}" when none. */
	public String getCachedWeatherJson() {
		return prefs.getString("cachedWeather", "{}");
	}

	public void setCachedWeatherJson(String json) {
		put("cachedWeather", json);
	}

	/** The host app's text for the SDK's top bar; null for its name. */
	public String getTopBarText() {
		return prefs.getString("topBarText", null);
	}

	public void setBannerState(boolean shown) {
		put("bannerState", shown);
	}

	public boolean getBannerState() {
		return prefs.getBoolean("bannerState", true);
	}
}
