/*
 * A plain checked exception with no fields; each constructor forwards message and cause straight
 * to Exception.
 */
package com.smaato.soma.exception;

public class GettingDisplayLanguageFailed extends Exception {

	public GettingDisplayLanguageFailed() {
		super();
	}

	public GettingDisplayLanguageFailed(String detailMessage) {
		super(detailMessage);
	}

	public GettingDisplayLanguageFailed(Throwable throwable) {
		super(throwable);
	}

	public GettingDisplayLanguageFailed(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

}
