/*
 * A final exception type extending AlertViewInstantiationException; each constructor forwards its
 * message and cause to the superclass constructor of the same shape, so catching the superclass
 * also catches this.
 */
package com.smaato.soma.exception;

/**
 * If Fullscreen Banner instantiation failed.
 */
public final class FullScreenBannerInstantiationException extends AlertViewInstantiationException {

	/**
	 * Pinned serialization version, independent of the members.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Standard constructor
	 */
	public FullScreenBannerInstantiationException() {
		super();
	}

	/**
	 * Standard constructor
	 * @param detailMessage which will be included in the Stack trace
	 */
	public FullScreenBannerInstantiationException(String detailMessage) {
		// Only the message is given; the cause is left unset.
		super(detailMessage);
	}

	/**
	 * Standard constructor
	 * @param throwable which will be included in the Stack trace
	 */
	public FullScreenBannerInstantiationException(Throwable throwable) {
		super(throwable);
	}

	/**
	 * Standard constructor
	 * @param detailMessage which will be included in the Stack trace
	 * @param throwable which will be included in the Stack trace
	 */
	public FullScreenBannerInstantiationException(String detailMessage,
			Throwable throwable) {
		super(detailMessage, throwable);
	}

}
