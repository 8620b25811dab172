/*
 * A checked exception carrying only an optional message and cause; each constructor forwards them
 * unchanged to Exception.
 */
package com.smaato.soma.exception;

/**
 * When failed to expand banner this exception is thrown.
 */
public class ExpandingBannerFailed extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * Standard constructor
	 */
	public ExpandingBannerFailed() {
		super();
	}

	/**
	 * Standard constructor
	 * @param detailMessage which will be included in the Stack trace
	 */
	public ExpandingBannerFailed(String detailMessage) {
		// Without a cause, getCause returns null unless initCause is called once afterwards.
		super(detailMessage);
	}

	/**
	 * Standard constructor
	 * @param throwable which will be included in the Stack trace
	 */
	public ExpandingBannerFailed(Throwable throwable) {
		super(throwable);
	}

	/**
	 * Standard constructor
	 * @param detailMessage which will be included in the Stack trace
	 * @param throwable which will be included in the Stack trace
	 */
	public ExpandingBannerFailed(String detailMessage, Throwable throwable) {
		// When printed, the cause appears after this exception's own trace as a Caused by section.
		super(detailMessage, throwable);
	}
	
	
}
