/*
 * What the user has granted the SDK, as the settings screen asks it: the phone permission the
 * caller id needs, and drawing over other apps (the caller-id window).
 */
package com.calldorado.android;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

public class UserState {

	private final Context context;

	UserState(Context context) {
		this.context = context;
	}

	public boolean isCallerIdGranted() {
		return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
	}

	public boolean isOverlayGranted() {
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
	}
}
