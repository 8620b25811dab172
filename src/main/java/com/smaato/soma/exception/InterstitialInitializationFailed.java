/*
 * A checked exception keeping no state; each constructor forwards its optional message and cause
 * unchanged to Exception.
 */
package com.smaato.soma.exception;

public class InterstitialInitializationFailed extends Exception {

	public InterstitialInitializationFailed() {
		super();
	}

	public InterstitialInitializationFailed(String detailMessage) {
		super(detailMessage);
	}

	public InterstitialInitializationFailed(Throwable throwable) {
		super(throwable);
	}

	public InterstitialInitializationFailed(String detailMessage,
			Throwable throwable) {
		super(detailMessage, throwable);
	}

}
