/*
 * A plain checked exception with no state of its own; each constructor only forwards its message
 * and cause to Exception.
 */
package com.smaato.soma.exception;

public class ClearViewFailed extends Exception {

	private static final long serialVersionUID = 1L;

	public ClearViewFailed() {
		super();
	}

	public ClearViewFailed(String message) {
		super(message);
	}

	public ClearViewFailed(Throwable cause) {
		super(cause);
	}

	public ClearViewFailed(String message, Throwable cause) {
		super(message, cause);
	}

}
