/*
 * Dialog button listener, the counterpart of DynamicOptIn$2, that posts a DynamicOptIn$3 with
 * false, reporting a negative answer to the page.
 */
package com.calldorado.permissions;

import android.content.DialogInterface;

final class DynamicOptIn$4 implements DialogInterface.OnClickListener {

	final DynamicOptIn val$activity;

	DynamicOptIn$4(DynamicOptIn activity) {
		val$activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		val$activity.runOnUiThread(new DynamicOptIn$3(val$activity, false));
	}
}
