/*
 * Abstract base for a single ad network adapter. A subclass sets providerName, keeps the context
 * and profile, and is driven through prepareAd, then fetchAd, then getAdView once the listener
 * inherited from AdProviderBase has reported a load. reportProviderFailure is a static helper that
 * opens the debug screen with a failure reason.
 */
package com.calldorado.android.ad.adaptor;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import com.calldorado.android.ad.AdContainer;
import com.calldorado.ui.debug_dialog_items.DebugActivity;
import com.calldorado.data.AdProfileModel;

public abstract class AdProvider extends AdProviderBase {

	protected String providerName;

	protected boolean responseReceived = false;

	protected Context context;

	protected AdProfileModel profile;

	protected AdContainer adContainer;


	public AdProvider(Context c, AdProfileModel adProfileModel) {
		context = c;
		profile = adProfileModel;
	}

	public final String getProviderName() {
		return providerName;
	}

	public final String getAdUnitId() {
		// Returns null instead of throwing when no profile was supplied.
		return profile == null ? null : profile.getAdUnitId();
	}

	public abstract void prepareAd();

	public abstract void fetchAd(Context context);

	public abstract ViewGroup getAdView();


	@Override
	public String toString() {
		return new StringBuilder("AdLoader{isIncoming=").append(isIncoming)
				.append(", isBusiness=").append(isBusiness)
				.append(", isInContacts=").append(isInContacts)
				.append(", response=").append(responseReceived)
				.append(", providerName='").append(providerName)
				.append('\'').append(", adUnitId='").append(getAdUnitId())
				.append('\'')
				.append(", adContainer=").append(adContainer)
				.append('}').toString();
	}

	/**
	 * The extras carry a tab key, the time of this call and the reason, so the debug screen can
	 * show when and why a provider failed.
	 */
	public static void reportProviderFailure(Context context,
											 String providerFailReason) {
		Intent intent = new Intent(context, DebugActivity.class);
		intent.putExtra("DEEPLINK_TAB_KEY", 5);
		intent.putExtra("DEEPLINK_TIMESTAMP_KEY",
				System.currentTimeMillis());
		intent.putExtra("DEEPLINK_PROVIDER_FAIL_KEY",
				providerFailReason);
		// FLAG_ACTIVITY_NEW_TASK is needed because the context passed in may be the application
		// context, which cannot start an activity without it.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_FROM_BACKGROUND);
		context.startActivity(intent);
	}

}
