/*
 * A plain checked exception whose constructors forward message and cause unchanged to Exception;
 * it adds no behaviour of its own.
 */
package com.smaato.soma.exception;

public class DissmissingProgressBarFailed extends Exception {

	public DissmissingProgressBarFailed() {
		super();
	}

	public DissmissingProgressBarFailed(String detailMessage) {
		super(detailMessage);
	}

	public DissmissingProgressBarFailed(Throwable throwable) {
		super(throwable);
	}

	public DissmissingProgressBarFailed(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

}
