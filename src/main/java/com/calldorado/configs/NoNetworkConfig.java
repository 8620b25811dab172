package com.calldorado.configs;

import android.content.Context;

/**
 * Remembers that a request failed for want of a network, until reset.
 */
public class NoNetworkConfig extends BaseConfig {

	NoNetworkConfig(Context context) {
		super(context, "no_network");
	}

	public boolean isNoNetwork() {
		return prefs.getBoolean("noNetwork", false);
	}

	public void setNoNetwork(boolean noNetwork) {
		put("noNetwork", noNetwork);
	}

	public void reset() {
		put("noNetwork", false);
	}
}
