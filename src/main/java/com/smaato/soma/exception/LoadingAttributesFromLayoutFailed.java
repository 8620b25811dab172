/*
 * A checked exception with no state of its own; each of its four constructors passes an optional
 * message and cause to Exception without checking them.
 */
package com.smaato.soma.exception;

/**
 * If loading the Attributes from Layout was failed.
 */
public class LoadingAttributesFromLayoutFailed extends Exception {

	/**
	 * Pinned so serialization computes no version from the members.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Standard constructor
	 */
	public LoadingAttributesFromLayoutFailed() {
		super();
	}

	/**
	 * Standard constructor
	 * @param detailMessage which will be included in the Stack trace
	 */
	public LoadingAttributesFromLayoutFailed(String detailMessage) {
		super(detailMessage);
	}

	/**
	 * Standard constructor
	 * @param throwable which will be included in the Stack trace
	 */
	public LoadingAttributesFromLayoutFailed(Throwable throwable) {
		// A null cause leaves both cause and message null.
		super(throwable);
	}

	/**
	 * Standard constructor
	 * @param detailMessage which will be included in the Stack trace
	 * @param throwable which will be included in the Stack trace
	 */
	public LoadingAttributesFromLayoutFailed(String detailMessage,
			Throwable throwable) {
		super(detailMessage, throwable);
	}

	
}
