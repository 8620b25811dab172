/*
 * A checked exception with no fields of its own; every constructor hands its message and cause
 * unchanged to Exception for stack-trace printing.
 */
package com.smaato.soma.exception;

/**
 * Thrown when closing of Video was failed.
 */
public class ClosingVideoChromeFailedException extends Exception {

	/**
	 * Pinned so serialization does not derive the version from class members.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Standard constructor
	 */
	public ClosingVideoChromeFailedException() {
		super();
	}

	/**
	 * Standard constructor
	 * @param detailMessage which will be included in the Stack trace
	 */
	public ClosingVideoChromeFailedException(String detailMessage) {
		super(detailMessage);
	}

	/**
	 * Standard constructor
	 * @param throwable which will be included in the Stack trace
	 */
	public ClosingVideoChromeFailedException(Throwable throwable) {
		// The message is taken from the cause's toString when the cause is not null.
		super(throwable);
	}

	/**
	 * Standard constructor
	 * @param detailMessage which will be included in the Stack trace
	 * @param throwable which will be included in the Stack trace
	 */
	public ClosingVideoChromeFailedException(String detailMessage,
			Throwable throwable) {
		super(detailMessage, throwable);
	}
}
