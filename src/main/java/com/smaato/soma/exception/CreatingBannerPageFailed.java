/*
 * A checked exception that only wraps an optional message and cause; each constructor forwards its
 * arguments to Exception without checks.
 */
package com.smaato.soma.exception;

/**
 * If BannerPage creation failed
 */
public class CreatingBannerPageFailed extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * Standard constructor
	 */
	public CreatingBannerPageFailed() {
		super();
	}

	/**
	 * Standard constructor
	 * @param detailMessage which will be included in the Stack trace
	 */
	public CreatingBannerPageFailed(String detailMessage) {
		super(detailMessage);
	}

	/**
	 * Standard constructor
	 * @param throwable which will be included in the Stack trace
	 */
	public CreatingBannerPageFailed(Throwable throwable) {
		// A cause given here doubles as the message through its toString text.
		super(throwable);
	}

	/**
	 * Standard constructor
	 * @param detailMessage which will be included in the Stack trace
	 * @param throwable which will be included in the Stack trace
	 */
	public CreatingBannerPageFailed(String detailMessage, Throwable throwable) {
		// A null cause is allowed here; getCause then returns null.
		super(detailMessage, throwable);
	}

}
