package com.calldorado.configs;

import android.content.Context;

/**
 * Whether the user gave consent to data collection; the same flag the session reads.
 */
public class ConsentConfig {

	private final SessionConfig session;

	ConsentConfig(SessionConfig session) {
		this.session = session;
	}

	public boolean isConsentGiven() {
		return session.isConsentGiven();
	}

	public void setConsentGiven(boolean given) {
		session.setConsentGiven(given);
	}
}
