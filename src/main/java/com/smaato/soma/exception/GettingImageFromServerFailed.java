/*
 * A checked exception keeping no state of its own, built by four constructors that forward message
 * and cause to Exception.
 */
package com.smaato.soma.exception;

public class GettingImageFromServerFailed extends Exception {

	public GettingImageFromServerFailed() {
		super();
	}

	public GettingImageFromServerFailed(String detailMessage) {
		super(detailMessage);
	}

	public GettingImageFromServerFailed(Throwable throwable) {
		super(throwable);
	}

	public GettingImageFromServerFailed(String detailMessage,
			Throwable throwable) {
		super(detailMessage, throwable);
	}

}
