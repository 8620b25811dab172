/*
 * An abstract checked exception that cannot be thrown directly; concrete subclasses such as
 * FullScreenBannerClosingLandingPageFailed reach Exception through these constructors, so one
 * catch of this type covers every subclass.
 */
package com.smaato.soma.exception;

/**
 * If closing Landing page failed.
 */
public abstract class ClosingLandingPageFailed extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * Standard constructor
	 */
	public ClosingLandingPageFailed() {
		super();
	}

	/**
	 * Standard constructor
	 * @param detailMessage which will be included in the Stack trace
	 */
	public ClosingLandingPageFailed(String detailMessage) {
		// With only a message, getCause returns null until initCause is called once.
		super(detailMessage);
	}

	/**
	 * Standard constructor
	 * @param throwable which will be included in the Stack trace
	 */
	public ClosingLandingPageFailed(Throwable throwable) {
		super(throwable);
	}

	/**
	 * Standard constructor
	 * @param detailMessage which will be included in the Stack trace
	 * @param throwable which will be included in the Stack trace
	 */
	public ClosingLandingPageFailed(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

}
