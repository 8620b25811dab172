/*
 * A checked exception whose four constructors only forward an optional message and cause to
 * Exception; it keeps no state.
 */
package com.smaato.soma.exception;

public class CreatingSomaBanerPageFailed extends Exception {

	public CreatingSomaBanerPageFailed() {
		super();
	}

	public CreatingSomaBanerPageFailed(String detailMessage) {
		super(detailMessage);
	}

	public CreatingSomaBanerPageFailed(Throwable throwable) {
		super(throwable);
	}

	public CreatingSomaBanerPageFailed(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

}
