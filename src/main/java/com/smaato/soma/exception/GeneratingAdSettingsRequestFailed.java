/*
 * A checked exception with no state of its own; its constructors hand message and cause unchanged
 * to Exception.
 */
package com.smaato.soma.exception;

public class GeneratingAdSettingsRequestFailed extends Exception{

	
	/**
	 * Fixed so that serialization computes no version itself.
	 */
	private static final long serialVersionUID = 1L;

	public GeneratingAdSettingsRequestFailed() {
		super();
	}

	public GeneratingAdSettingsRequestFailed(String message) {
		super(message);
	}

	public GeneratingAdSettingsRequestFailed(Throwable cause) {
		super(cause);
	}

	public GeneratingAdSettingsRequestFailed(String message, Throwable cause) {
		super(message, cause);
	}

	
	
}
