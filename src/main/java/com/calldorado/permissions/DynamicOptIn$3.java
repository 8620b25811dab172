/*
 * Runnable that calls the page's dialogResponse function with the stored boolean, for example
 * dialogResponse(true); it is posted to the UI thread.
 */
package com.calldorado.permissions;

final class DynamicOptIn$3 implements Runnable {

	final DynamicOptIn val$activity;

	final boolean val$response;

	DynamicOptIn$3(DynamicOptIn activity, boolean response) {
		val$activity = activity;
		val$response = response;
	}

	@Override
	public final void run() {
		val$activity.webView.evaluateJavascript("dialogResponse(" + val$response + ")", null);
	}
}
