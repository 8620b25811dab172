/*
 * A checked exception adding nothing to Exception; each constructor forwards its optional message
 * and cause unchanged, and callers must declare or catch it.
 */
package com.smaato.soma.exception;

/**
 * Thrown when Google Play URL parsing failed.
 */
public class GooglePlayUrlParsingException extends Exception {

	/**
	 * Fixed serialization version, not computed from the members.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Standard constructor
	 */
	public GooglePlayUrlParsingException() {
		super();
	}

	/**
	 * Standard constructor
	 * @param detailMessage which will be included in the Stack trace
	 */
	public GooglePlayUrlParsingException(String detailMessage) {
		super(detailMessage);
	}

	/**
	 * Standard constructor
	 * @param throwable which will be included in the Stack trace
	 */
	public GooglePlayUrlParsingException(Throwable throwable) {
		// A non-null cause supplies the message through its toString.
		super(throwable);
	}

	/**
	 * Standard constructor
	 * @param detailMessage which will be included in the Stack trace
	 * @param throwable which will be included in the Stack trace
	 */
	public GooglePlayUrlParsingException(String detailMessage,
			Throwable throwable) {
		super(detailMessage, throwable);
	}

}
