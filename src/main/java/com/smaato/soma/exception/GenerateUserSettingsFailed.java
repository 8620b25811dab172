/*
 * A checked exception keeping only an optional message and cause, with each constructor forwarding
 * them to Exception.
 */
package com.smaato.soma.exception;

public class GenerateUserSettingsFailed extends Exception{

	
	/**
	 * Fixed serialization version, not derived from the class.
	 */
	private static final long serialVersionUID = 1L;

	public GenerateUserSettingsFailed() {
		super();
	}

	public GenerateUserSettingsFailed(String message) {
		super(message);
	}

	public GenerateUserSettingsFailed(Throwable cause) {
		super(cause);
	}

	public GenerateUserSettingsFailed(String message, Throwable cause) {
		super(message, cause);
	}

	
	
}
