/*
 * A checked exception with no fields; its constructors hand an optional message and cause straight
 * to Exception.
 */
package com.smaato.soma.exception;

public class GoogleAdvertisingIdFailed extends Exception {

	public GoogleAdvertisingIdFailed() {
		super();
	}

	public GoogleAdvertisingIdFailed(String detailMessage) {
		super(detailMessage);
	}

	public GoogleAdvertisingIdFailed(Throwable throwable) {
		super(throwable);
	}

	public GoogleAdvertisingIdFailed(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

}
