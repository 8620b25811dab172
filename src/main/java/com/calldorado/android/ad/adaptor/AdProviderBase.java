/*
 * Holds the call flags and the listener that providers share. setListener must run before
 * fetching, since FlurryProvider calls the listener without a null check on several paths.
 */
package com.calldorado.android.ad.adaptor;

public abstract class AdProviderBase {

	protected boolean isIncoming;
	protected boolean isBusiness;
	protected boolean isInContacts;
	protected boolean isSpam;
	protected AdProviderListener listener;

	public final void setCallFlags(boolean incoming, boolean business,
								   boolean inContacts, boolean spam) {
		isIncoming = incoming;
		isBusiness = business;
		isInContacts = inContacts;
		isSpam = spam;
	}

	public final void setListener(AdProviderListener listener) {
		this.listener = listener;
	}

	public interface AdProviderListener {
		void onAdLoaded();
		void onAdFailed(String message);
	}
}
