/*
 * A checked exception that only carries an optional message and cause; each constructor passes
 * them unchanged to Exception.
 */
package com.smaato.soma.exception;

/**
 * If generating a Bitmap from a String failed.
 */
public class GeneratingBitmapFromStringFailed extends Exception {

	/**
	 * Standard constructor
	 */
	public GeneratingBitmapFromStringFailed() {
		super();
	}

	/**
	 * Standard constructor
	 * @param detailMessage which will be included in the Stack trace
	 */
	public GeneratingBitmapFromStringFailed(String detailMessage) {
		// A null message is allowed; getMessage then returns null.
		super(detailMessage);
	}

	/**
	 * Standard constructor
	 * @param throwable which will be included in the Stack trace
	 */
	public GeneratingBitmapFromStringFailed(Throwable throwable) {
		// A cause IllegalArgumentException("bad") gives the message
		// "java.lang.IllegalArgumentException: bad".
		super(throwable);
	}

	/**
	 * Standard constructor
	 * @param detailMessage which will be included in the Stack trace
	 * @param throwable which will be included in the Stack trace
	 */
	public GeneratingBitmapFromStringFailed(String detailMessage,
			Throwable throwable) {
		// The cause is kept apart from the message.
		super(detailMessage, throwable);
	}

	
}
