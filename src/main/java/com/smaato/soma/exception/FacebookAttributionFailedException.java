/*
 * A checked exception with no fields of its own; each of its four constructors forwards an
 * optional message and cause to Exception.
 */
package com.smaato.soma.exception;

public class FacebookAttributionFailedException extends Exception {

	public FacebookAttributionFailedException() {
		super();
	}

	public FacebookAttributionFailedException(String detailMessage) {
		super(detailMessage);
	}

	public FacebookAttributionFailedException(Throwable throwable) {
		super(throwable);
	}

	public FacebookAttributionFailedException(String detailMessage,
			Throwable throwable) {
		super(detailMessage, throwable);
	}

}
