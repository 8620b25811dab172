/*
 * A checked exception keeping only an optional message and cause, which each constructor passes to
 * Exception.
 */
package com.smaato.soma.exception;

public class LocationManagerFailed extends Exception {

	/**
	 * Fixed serialization version.
	 */
	private static final long serialVersionUID = 1L;

	public LocationManagerFailed() {
		super();
	}

	public LocationManagerFailed(String detailMessage) {
		super(detailMessage);
	}

	public LocationManagerFailed(Throwable throwable) {
		super(throwable);
	}

	public LocationManagerFailed(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

}
