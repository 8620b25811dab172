/*
 * Stand-in for the Smaato SOMA SDK's com.smaato.soma.exception.AdReceiveFailed: the SDK is not served by any
 * registry here; the base of an exception in the tree, with the four constructors its subclass calls.
 */
package com.smaato.soma.exception;

public class AdReceiveFailed extends Exception {

	private static final long serialVersionUID = 1L;

	public AdReceiveFailed() {
		super();
	}

	public AdReceiveFailed(String detailMessage) {
		super(detailMessage);
	}

	public AdReceiveFailed(Throwable throwable) {
		super(throwable);
	}

	public AdReceiveFailed(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}
}
