/*
 * A checked exception whose four constructors only pass an optional message and cause on to
 * Exception.
 */
package com.smaato.soma.exception;

public class GettingBannerPositionFailed extends Exception {

	public GettingBannerPositionFailed() {
		super();
	}

	public GettingBannerPositionFailed(String detailMessage) {
		super(detailMessage);
	}

	public GettingBannerPositionFailed(Throwable throwable) {
		super(throwable);
	}

	public GettingBannerPositionFailed(String detailMessage,
			Throwable throwable) {
		super(detailMessage, throwable);
	}

}
