/*
 * Stand-in for the Doralytics analytics SDK (com.calldorado.doralytics.sdk): not served by any
 * registry here. An analytics SDK, so a plain no-op that lets the code run; only the members the
 * code calls.
 */
package com.calldorado.doralytics.sdk;

public final class DoraSDK {

	private DoraSDK() {
	}

	/** Would send the event with its source to the analytics server; does nothing here. */
	public static void sendEvent(String event, String source) {
	}
}
