package com.calldorado.configs;

import android.content.Context;

import com.calldorado.data.Search;

/**
 * Call settings: how long a call must last to count as completed, the shortest call of interest,
 * and whether the first call has been seen.
 */
public class CallConfig extends BaseConfig {

	CallConfig(Context context) {
		super(context, "call");
	}

	public long getCompletedCallTimeMs() {
		return prefs.getLong("completedCallTimeMs", 10_000L);
	}

	public int getMinCallSeconds() {
		return prefs.getInt("minCallSeconds", 10);
	}

	public boolean isFirstCall() {
		return prefs.getBoolean("firstCall", true);
	}

	public void markFirstCallDone() {
		put("firstCall", false);
	}

	/**
	 * The search for the call in progress (server reply or contact); null until one is made. It is
	 * the one the older configuration keeps (ClientConfig.getSearch), which the after-call screen
	 * and the last-call screen read.
	 */
	public Search getSearch() {
		return com.calldorado.android.CalldoradoApplication.getInstance(context).getConfig().getSearch();
	}

	public void setSearch(Search search, String from) {
		com.calldorado.android.CalldoradoApplication.getInstance(context).getConfig().setSearch(search);
	}
}
