/*
 * A checked exception with no state beyond what Exception keeps; its constructors forward message
 * and cause unchanged, and throwing code must declare or catch it.
 */
package com.smaato.soma.exception;

/**
 * Failed creation of the Base Views.
 */
public class CreatingBaseViewFailedException extends Exception {

	/**
	 * Fixed so serialization does not compute a version from the class shape.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Standard constructor
	 */
	public CreatingBaseViewFailedException() {
		super();
	}

	/**
	 * Standard constructor
	 * @param detailMessage which will be included in the Stack trace
	 */
	public CreatingBaseViewFailedException(String detailMessage) {
		super(detailMessage);
	}

	/**
	 * Standard constructor
	 * @param throwable which will be included in the Stack trace
	 */
	public CreatingBaseViewFailedException(Throwable throwable) {
		// A null cause leaves the message null too.
		super(throwable);
	}

	/**
	 * Standard constructor
	 * @param detailMessage which will be included in the Stack trace
	 * @param throwable which will be included in the Stack trace
	 */
	public CreatingBaseViewFailedException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

}
