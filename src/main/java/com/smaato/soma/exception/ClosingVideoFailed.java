/*
 * A checked exception that only carries an optional message and cause, which each constructor
 * passes unchanged to Exception.
 */
package com.smaato.soma.exception;

/**
 * If closing Video failed.
 */
public class ClosingVideoFailed extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * Standard constructor
	 */
	public ClosingVideoFailed() {
		// The stack trace is captured when this object is built, not when it is thrown.
		super();
	}

	/**
	 * Standard constructor
	 * @param detailMessage which will be included in the Stack trace
	 */
	public ClosingVideoFailed(String detailMessage) {
		super(detailMessage);
	}

	/**
	 * Standard constructor
	 * @param throwable which will be included in the Stack trace
	 */
	public ClosingVideoFailed(Throwable throwable) {
		// Example: a cause IllegalStateException("gone") yields the message
		// "java.lang.IllegalStateException: gone".
		super(throwable);
	}

	/**
	 * Standard constructor
	 * @param detailMessage which will be included in the Stack trace
	 * @param throwable which will be included in the Stack trace
	 */
	public ClosingVideoFailed(String detailMessage, Throwable throwable) {
		// The given message wins over the cause's text.
		super(detailMessage, throwable);
	}

}
