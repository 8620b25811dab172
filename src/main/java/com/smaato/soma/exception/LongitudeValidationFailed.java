/*
 * A checked exception adding no state to Exception; each constructor forwards its optional message
 * and cause unchanged, so throwing code must declare or catch it.
 */
package com.smaato.soma.exception;

/**
 * Thrown when validation of Longitude was failed.
 */
public class LongitudeValidationFailed extends Exception {

	/**
	 * Fixed so serialization does not compute a version from the class shape.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Standard constructor
	 */
	public LongitudeValidationFailed() {
		super();
	}

	/**
	 * Standard constructor
	 * @param detailMessage which will be included in the Stack trace
	 */
	public LongitudeValidationFailed(String detailMessage) {
		super(detailMessage);
	}

	/**
	 * Standard constructor
	 * @param throwable which will be included in the Stack trace
	 */
	public LongitudeValidationFailed(Throwable throwable) {
		// A null cause leaves the message null too.
		super(throwable);
	}

	/**
	 * Standard constructor
	 * @param detailMessage which will be included in the Stack trace
	 * @param throwable which will be included in the Stack trace
	 */
	public LongitudeValidationFailed(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

}
