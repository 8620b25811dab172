package com.calldorado.util;

import android.content.Context;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;

/**
 * A short message at the bottom of the screen.
 */
public class SnackbarUtil {

	private SnackbarUtil() {
	}

	public static void showSnackbar(Context context, View view, String text) {
		if (view != null) {
			Snackbar.make(view, text, Snackbar.LENGTH_SHORT).show();
		}
	}
}
