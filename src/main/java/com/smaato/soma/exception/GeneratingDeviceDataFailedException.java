/*
 * A checked exception adding no fields to Exception; its four constructors forward an optional
 * message and cause, so the failure reaches a catch block along with its origin.
 */
package com.smaato.soma.exception;

/**
 * Thrown when generating device data failed.
 */
public class GeneratingDeviceDataFailedException extends Exception {

	/**
	 * The explicit value means serialization does not derive one from the class shape.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Standard constructor
	 */
	public GeneratingDeviceDataFailedException() {
		// Message and cause both stay null.
		super();
	}

	/**
	 * Standard constructor
	 * @param detailMessage which will be included in the Stack trace
	 */
	public GeneratingDeviceDataFailedException(String detailMessage) {
		super(detailMessage);
	}

	/**
	 * Standard constructor
	 * @param throwable which will be included in the Stack trace
	 */
	public GeneratingDeviceDataFailedException(Throwable throwable) {
		super(throwable);
	}

	/**
	 * Standard constructor
	 * @param detailMessage which will be included in the Stack trace
	 * @param throwable which will be included in the Stack trace
	 */
	public GeneratingDeviceDataFailedException(String detailMessage,
			Throwable throwable) {
		super(detailMessage, throwable);
	}

}
