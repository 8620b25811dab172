/*
 * A checked exception carrying only an optional message and cause, with each constructor
 * forwarding them to Exception.
 */
package com.smaato.soma.exception;

public class CloseButtonViewInitFailed extends Exception {


    /**
     * Fixed serialization version, independent of the class shape.
     */
    private static final long serialVersionUID = -4806900174224092631L;

    public CloseButtonViewInitFailed() {
		super();
	}

	public CloseButtonViewInitFailed(String message) {
		super(message);
	}

	public CloseButtonViewInitFailed(Throwable cause) {
		super(cause);
	}

	public CloseButtonViewInitFailed(String message, Throwable cause) {
		super(message, cause);
	}

}
