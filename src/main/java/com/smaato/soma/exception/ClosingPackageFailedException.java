/*
 * A checked exception that adds nothing to Exception; its constructors forward an optional message
 * and cause, and callers must catch or declare it.
 */
package com.smaato.soma.exception;

/**
 * If closing Package failed
 */
public class ClosingPackageFailedException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * Standard constructor
	 */
	public ClosingPackageFailedException() {
		// Both message and cause stay null, so getMessage returns null.
		super();
	}

	/**
	 * Standard constructor
	 * @param detailMessage which will be included in the Stack trace
	 */
	public ClosingPackageFailedException(String detailMessage) {
		super(detailMessage);
	}

	/**
	 * Standard constructor
	 * @param throwable which will be included in the Stack trace
	 */
	public ClosingPackageFailedException(Throwable throwable) {
		// A null cause leaves the message null as well.
		super(throwable);
	}

	/**
	 * Standard constructor
	 * @param detailMessage which will be included in the Stack trace
	 * @param throwable which will be included in the Stack trace
	 */
	public ClosingPackageFailedException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

}
