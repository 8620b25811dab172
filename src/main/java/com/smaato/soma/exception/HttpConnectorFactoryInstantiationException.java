/*
 * A checked exception with no state of its own; its four constructors forward an optional message
 * and cause to Exception, so the type alone marks the failure for a catch block.
 */
package com.smaato.soma.exception;

/**
 * Thrown when instantiation of HttpConnectorFactory class failed.
 */
public class HttpConnectorFactoryInstantiationException extends Exception {

	/**
	 * Pinned so serialization does not derive a version from the class shape.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Standard constructor
	 */
	public HttpConnectorFactoryInstantiationException() {
		// Message and cause both stay null.
		super();
	}
	
	/**
	 * Standard constructor
	 * @param detailMessage which will be included in the Stack trace
	 */
	public HttpConnectorFactoryInstantiationException(String detailMessage) {
		super(detailMessage);
	}
	
	/**
	 * Standard constructor
	 * @param throwable which will be included in the Stack trace
	 */
	public HttpConnectorFactoryInstantiationException(Throwable throwable) {
		super(throwable);
	}
	
	/**
	 * Standard constructor
	 * @param detailMessage which will be included in the Stack trace
	 * @param throwable which will be included in the Stack trace
	 */
	public HttpConnectorFactoryInstantiationException(String detailMessage,
			Throwable throwable) {
		super(detailMessage, throwable);
	}
	
}
