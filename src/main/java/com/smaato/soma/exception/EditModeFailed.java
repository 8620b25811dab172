/*
 * A checked exception carrying only an optional message and cause, which each constructor passes
 * to Exception unchanged.
 */
package com.smaato.soma.exception;

/**
 * Failure of EditMode is detected.
 */
public class EditModeFailed extends Exception {

	/**
	 * Pinned serialization version, not derived from the class members.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Standard constructor
	 */
	public EditModeFailed() {
		super();
	}

	/**
	 * Standard constructor
	 * @param detailMessage which will be included in the Stack trace
	 */
	public EditModeFailed(String detailMessage) {
		super(detailMessage);
	}

	/**
	 * Standard constructor
	 * @param throwable which will be included in the Stack trace
	 */
	public EditModeFailed(Throwable throwable) {
		// The cause's toString becomes the message when the cause is not null.
		super(throwable);
	}

	/**
	 * Standard constructor
	 * @param detailMessage which will be included in the Stack trace
	 * @param throwable which will be included in the Stack trace
	 */
	public EditModeFailed(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

}
