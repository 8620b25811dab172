/*
 * Dialog button listener that posts a DynamicOptIn$3 with true onto the UI thread, reporting a
 * positive answer to the page.
 */
package com.calldorado.permissions;

import android.content.DialogInterface;

final class DynamicOptIn$2 implements DialogInterface.OnClickListener {

	final DynamicOptIn val$activity;

	DynamicOptIn$2(DynamicOptIn activity) {
		val$activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		val$activity.runOnUiThread(new DynamicOptIn$3(val$activity, true));
	}
}
