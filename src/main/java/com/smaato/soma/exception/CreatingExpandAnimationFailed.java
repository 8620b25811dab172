/*
 * A checked exception that only carries an optional message and cause, with each constructor
 * handing them unchanged to Exception.
 */
package com.smaato.soma.exception;

/**
 * If creating Expand animation failed.
 */
public class CreatingExpandAnimationFailed extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * Standard constructor
	 */
	public CreatingExpandAnimationFailed() {
		// The stack trace is captured when this object is built, not when it is thrown.
		super();
	}

	/**
	 * Standard constructor
	 * @param detailMessage which will be included in the Stack trace
	 */
	public CreatingExpandAnimationFailed(String detailMessage) {
		super(detailMessage);
	}

	/**
	 * Standard constructor
	 * @param throwable which will be included in the Stack trace
	 */
	public CreatingExpandAnimationFailed(Throwable throwable) {
		super(throwable);
	}

	/**
	 * Standard constructor
	 * @param detailMessage which will be included in the Stack trace
	 * @param throwable which will be included in the Stack trace
	 */
	public CreatingExpandAnimationFailed(String detailMessage,
			Throwable throwable) {
		// The message is kept as passed, not derived from the cause.
		super(detailMessage, throwable);
	}

}
