/*
 * A final exception type that extends AdReceiveFailed; every constructor hands its arguments to
 * the matching AdReceiveFailed constructor, so a catch of AdReceiveFailed also catches it.
 */
package com.smaato.soma.exception;

/**
 * Failed to receive Ad of the Fullscreen Banner type.
 */
public final class FullScreenBannerFailedToReceiveAd extends AdReceiveFailed {

	/**
	 * Fixed serialization version, not computed from the class shape.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Standard constructor
	 */
	public FullScreenBannerFailedToReceiveAd() {
		// No message or cause is passed on.
		super();
	}

	/**
	 * Standard constructor
	 * @param detailMessage which will be included in the Stack trace
	 */
	public FullScreenBannerFailedToReceiveAd(String detailMessage) {
		super(detailMessage);
	}

	/**
	 * Standard constructor
	 * @param throwable which will be included in the Stack trace
	 */
	public FullScreenBannerFailedToReceiveAd(Throwable throwable) {
		super(throwable);
	}

	/**
	 * Standard constructor
	 * @param detailMessage which will be included in the Stack trace
	 * @param throwable which will be included in the Stack trace
	 */
	public FullScreenBannerFailedToReceiveAd(String detailMessage,
			Throwable throwable) {
		// Both message and cause go to the superclass, in this order.
		super(detailMessage, throwable);
	}

	
}
