/*
 * A checked exception that adds nothing to Exception; its four constructors forward the optional
 * message and cause untouched.
 */
package com.smaato.soma.exception;

/**
 * If Expand animation instantiation failed.
 */
public class ExpandAnimationInstantiationFailed extends Exception {
	
	/**
	 * The explicit value keeps serialized instances readable after member edits.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Standard constructor
	 */
	public ExpandAnimationInstantiationFailed() {
		super();
	}

	/**
	 * Standard constructor
	 * @param detailMessage which will be included in the Stack trace
	 */
	public ExpandAnimationInstantiationFailed(String detailMessage) {
		super(detailMessage);
	}

	/**
	 * Standard constructor
	 * @param throwable which will be included in the Stack trace
	 */
	public ExpandAnimationInstantiationFailed(Throwable throwable) {
		// A cause such as a NullPointerException with no text gives the message
		// "java.lang.NullPointerException".
		super(throwable);
	}

	/**
	 * Standard constructor
	 * @param detailMessage which will be included in the Stack trace
	 * @param throwable which will be included in the Stack trace
	 */
	public ExpandAnimationInstantiationFailed(String detailMessage,
			Throwable throwable) {
		// The supplied message is kept instead of the cause's text.
		super(detailMessage, throwable);
	}

}
