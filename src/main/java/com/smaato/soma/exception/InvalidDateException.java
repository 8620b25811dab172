/*
 * A checked exception that offers only a message constructor, with no cause argument.
 */
package com.smaato.soma.exception;

/**
 * Thrown when a date is invalid.
 */
public class InvalidDateException extends Exception {
	
	public InvalidDateException(String msg) {
		super(msg);
	}

}
