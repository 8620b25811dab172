/*
 * Runnable that opens a WebPageDialog for the given URL over the activity, then resizes the
 * dialog's window to the display's full width and height.
 */
package com.calldorado.permissions;

import android.app.Dialog;
import android.view.Display;
import android.view.WindowManager;

import com.calldorado.android.ui.WebPageDialog;

final class DynamicOptIn$6 implements Runnable {

	final DynamicOptIn val$activity;

	final String val$url;

	DynamicOptIn$6(DynamicOptIn activity, String url) {
		val$activity = activity;
		val$url = url;
	}

	@Override
	public final void run() {
		final Dialog dialog = new WebPageDialog(val$activity, val$url);
		dialog.show();
		final Display display = ((WindowManager) val$activity.getSystemService("window")).getDefaultDisplay();
		final int width = display.getWidth();
		final int height = display.getHeight();
		// The size is set after show(), so it applies to the dialog's window once it exists.
		dialog.getWindow().setLayout(width, height);
	}
}
