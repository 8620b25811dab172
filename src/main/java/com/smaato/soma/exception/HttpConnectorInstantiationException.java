/*
 * A checked exception that only carries an optional message and cause, with each constructor
 * forwarding them unchanged to Exception.
 */
package com.smaato.soma.exception;

/**
 * Thrown when instantiation of an HttpConnector failed.
 */
public class HttpConnectorInstantiationException extends Exception {
	
	/**
	 * Explicit serialization version, independent of the class members.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Standard constructor
	 */
	public HttpConnectorInstantiationException() {
		super();
	}

	/**
	 * Standard constructor
	 * @param detailMessage which will be included in the Stack trace
	 */
	public HttpConnectorInstantiationException(String detailMessage) {
		super(detailMessage);
	}

	/**
	 * Standard constructor
	 * @param throwable which will be included in the Stack trace
	 */
	public HttpConnectorInstantiationException(Throwable throwable) {
		// With a null cause the message is null as well.
		super(throwable);
	}

	/**
	 * Standard constructor
	 * @param detailMessage which will be included in the Stack trace
	 * @param throwable which will be included in the Stack trace
	 */
	public HttpConnectorInstantiationException(String detailMessage,
			Throwable throwable) {
		// The given message is kept rather than the cause's text.
		super(detailMessage, throwable);
	}

}
