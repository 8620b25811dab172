/*
 * A final checked exception, so it has no subclasses; its four constructors forward an optional
 * message and cause to Exception and add no state.
 */
package com.smaato.soma.exception;

/**
 * Thrown when incrementing of the counter, which counts the number of shown ads today, failed.
 */
public final class IncrementingAdsShownTodayFailedException extends Exception {
	
	/**
	 * Standard constructor
	 */
	public IncrementingAdsShownTodayFailedException() {
		// Neither message nor cause is set; getMessage returns null.
		super();
	}

	/**
	 * Standard constructor
	 * @param detailMessage which will be included in the Stack trace
	 */
	public IncrementingAdsShownTodayFailedException(String detailMessage) {
		super(detailMessage);
	}

	/**
	 * Standard constructor
	 * @param throwable which will be included in the Stack trace
	 */
	public IncrementingAdsShownTodayFailedException(Throwable throwable) {
		// A cause ArithmeticException("overflow") yields the message
		// "java.lang.ArithmeticException: overflow".
		super(throwable);
	}

	/**
	 * Standard constructor
	 * @param detailMessage which will be included in the Stack trace
	 * @param throwable which will be included in the Stack trace
	 */
	public IncrementingAdsShownTodayFailedException(String detailMessage,
			Throwable throwable) {
		// The message is kept as given.
		super(detailMessage, throwable);
	}

	
}
