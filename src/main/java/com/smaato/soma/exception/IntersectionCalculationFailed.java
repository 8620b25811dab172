/*
 * A checked exception with no fields, whose four constructors pass an optional message and cause
 * straight to Exception.
 */
package com.smaato.soma.exception;

public class IntersectionCalculationFailed extends Exception {

	public IntersectionCalculationFailed() {
		super();
	}

	public IntersectionCalculationFailed(String detailMessage) {
		super(detailMessage);
	}

	public IntersectionCalculationFailed(Throwable throwable) {
		super(throwable);
	}

	public IntersectionCalculationFailed(String detailMessage,
			Throwable throwable) {
		super(detailMessage, throwable);
	}

}
