/*
 * A checked exception that adds nothing to Exception; its constructors forward an optional message
 * and cause unchanged, so throwing code must declare or catch it.
 */
package com.smaato.soma.exception;

/**
 * Thrown when validation of Latitude was failed.
 */
public class LatitudeValidationFailed extends Exception {
	
	/**
	 * Fixed serialization version, not derived from the class shape.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Standard constructor
	 */
	public LatitudeValidationFailed() {
		super();
	}

	/**
	 * Standard constructor
	 * @param detailMessage which will be included in the Stack trace
	 */
	public LatitudeValidationFailed(String detailMessage) {
		super(detailMessage);
	}

	/**
	 * Standard constructor
	 * @param throwable which will be included in the Stack trace
	 */
	public LatitudeValidationFailed(Throwable throwable) {
		// A non-null cause becomes the message through its toString.
		super(throwable);
	}

	/**
	 * Standard constructor
	 * @param detailMessage which will be included in the Stack trace
	 * @param throwable which will be included in the Stack trace
	 */
	public LatitudeValidationFailed(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

}
