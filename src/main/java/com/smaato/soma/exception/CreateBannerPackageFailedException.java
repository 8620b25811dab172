/*
 * A checked exception adding no state to Exception; its four constructors forward an optional
 * message and cause, so its type alone distinguishes it in a catch clause.
 */
package com.smaato.soma.exception;

/**
 * Thrown when creating banner package failed.
 */
public class CreateBannerPackageFailedException extends Exception {

	/**
	 * The explicit value keeps older serialized instances readable after member changes.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Standard constructor
	 */
	public CreateBannerPackageFailedException() {
		// With no message and no cause, getMessage returns null.
		super();
	}

	/**
	 * Standard constructor
	 * @param detailMessage which will be included in the Stack trace
	 */
	public CreateBannerPackageFailedException(String detailMessage) {
		super(detailMessage);
	}

	/**
	 * Standard constructor
	 * @param throwable which will be included in the Stack trace
	 */
	public CreateBannerPackageFailedException(Throwable throwable) {
		super(throwable);
	}

	/**
	 * Standard constructor
	 * @param detailMessage which will be included in the Stack trace
	 * @param throwable which will be included in the Stack trace
	 */
	public CreateBannerPackageFailedException(String detailMessage,
			Throwable throwable) {
		super(detailMessage, throwable);
	}

}
