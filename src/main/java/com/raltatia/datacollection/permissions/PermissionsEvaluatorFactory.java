/*
 * Picks the permission evaluator from the app's targetSdkVersion and the device's API level. The
 * constructor loads the target into a static field, which createEvaluator then reads.
 */
package com.raltatia.datacollection.permissions;

import android.content.Context;
import android.os.Build;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.sdk.current.common.DeviceApi;

public class PermissionsEvaluatorFactory {

	/**
	 * Static, so each new factory overwrites it. It stays -1 if appContext was null at load time.
	 */
	public static int targetSdkVersion = -1;

	public PermissionsEvaluatorFactory() {
		loadTargetSdkVersion();
	}

	public PermissionsEvaluator createEvaluator() {
		boolean useChecker = false;
		// For example, target 22 on API 30 gives the PermissionChecker evaluator, while target 33,
		// or -1, gives the ContextCompat one.
		if ((targetSdkVersion != -1) && (targetSdkVersion <= 22)) {
			DeviceApi.getInstance();
			useChecker = Build.VERSION.SDK_INT >= 23;
		}
		if (useChecker) {
			return new PermissionsEvaluatorWithPermissionChecker();
		}
		return new PermissionsEvaluatorWithContextCompat();
	}

	public final void loadTargetSdkVersion() {
		Context appContext = RaltaTiaNdcSdk.appContext;
		if (appContext == null) {
			return;
		}
		targetSdkVersion = appContext.getApplicationContext().getApplicationInfo().targetSdkVersion;
	}
}
