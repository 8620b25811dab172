/*
 * A checked exception carrying only an optional message and cause, which every constructor passes
 * unchanged to Exception.
 */
package com.smaato.soma.exception;

public class GettingViewScreenLocationFailed extends Exception {

	public GettingViewScreenLocationFailed() {
		super();
	}

	public GettingViewScreenLocationFailed(String detailMessage) {
		super(detailMessage);
	}

	public GettingViewScreenLocationFailed(Throwable throwable) {
		super(throwable);
	}

	public GettingViewScreenLocationFailed(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}
}
