/*
 * A checked exception with no state of its own, built through four constructors that hand message
 * and cause to Exception unchanged.
 */
package com.smaato.soma.exception;

public class CloseButtonBitmapFailed extends Exception {

	private static final long serialVersionUID = 1L;

	public CloseButtonBitmapFailed() {
		super();
	}

	public CloseButtonBitmapFailed(String message) {
		super(message);
	}

	public CloseButtonBitmapFailed(Throwable cause) {
		super(cause);
	}

	public CloseButtonBitmapFailed(String message, Throwable cause) {
		super(message, cause);
	}

}
