/*
 * A checked exception with no fields; its constructors pass the optional message and cause
 * straight through to Exception.
 */
package com.smaato.soma.exception;

public class DimensionCalculationFailed extends Exception {

	public DimensionCalculationFailed() {
		super();
	}

	public DimensionCalculationFailed(String detailMessage) {
		super(detailMessage);
	}

	public DimensionCalculationFailed(Throwable throwable) {
		super(throwable);
	}

	public DimensionCalculationFailed(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

}
