/*
 * A checked exception with no fields, forwarding an optional message and cause to Exception from
 * each constructor.
 */
package com.smaato.soma.exception;

public class LoadingBeaconFailed extends Exception {

	private static final long serialVersionUID = 1L;

	public LoadingBeaconFailed() {
		super();
	}

	public LoadingBeaconFailed(String message) {
		super(message);
	}

	public LoadingBeaconFailed(Throwable cause) {
		super(cause);
	}

	public LoadingBeaconFailed(String message, Throwable cause) {
		super(message, cause);
	}

	
}
