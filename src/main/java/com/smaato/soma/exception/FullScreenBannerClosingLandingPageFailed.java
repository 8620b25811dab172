/*
 * A final, concrete checked exception under the abstract ClosingLandingPageFailed, so it can be
 * thrown where the base cannot, and it can be caught either by its own type or by the base.
 */
package com.smaato.soma.exception;

/**
 * If Fullscreen Banner closing Landing page failed.
 */
public final class FullScreenBannerClosingLandingPageFailed extends ClosingLandingPageFailed {

	/**
	 * Fixed serialization version for this class, separate from the base class's own.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Standard constructor
	 */
	public FullScreenBannerClosingLandingPageFailed() {
		super();
	}

	/**
	 * Standard constructor
	 * @param detailMessage which will be included in the Stack trace
	 */
	public FullScreenBannerClosingLandingPageFailed(String detailMessage) {
		super(detailMessage);
	}

	/**
	 * Standard constructor
	 * @param throwable which will be included in the Stack trace
	 */
	public FullScreenBannerClosingLandingPageFailed(Throwable throwable) {
		// The cause passes through two constructors to Exception, so it still becomes the message.
		super(throwable);
	}

	/**
	 * Standard constructor
	 * @param detailMessage which will be included in the Stack trace
	 * @param throwable which will be included in the Stack trace
	 */
	public FullScreenBannerClosingLandingPageFailed(String detailMessage,
			Throwable throwable) {
		super(detailMessage, throwable);
	}

	
}
