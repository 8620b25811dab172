/*
 * Stand-in for the Smaato SOMA SDK's com.smaato.soma.exception.AlertViewInstantiationException: the SDK is not served by any
 * registry here; the base of an exception in the tree, with the four constructors its subclass calls.
 */
package com.smaato.soma.exception;

public class AlertViewInstantiationException extends Exception {

	private static final long serialVersionUID = 1L;

	public AlertViewInstantiationException() {
		super();
	}

	public AlertViewInstantiationException(String detailMessage) {
		super(detailMessage);
	}

	public AlertViewInstantiationException(Throwable throwable) {
		super(throwable);
	}

	public AlertViewInstantiationException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}
}
