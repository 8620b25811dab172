package com.calldorado.configs;

import android.app.role.RoleManager;
import android.content.Context;
import android.os.Build;

/**
 * Whether this device keeps the SDK from blocking calls: from Android 10 a call can be rejected
 * only by the call-screening app, so a device without that role can't block.
 */
public class CallBlockingRestriction {

	private CallBlockingRestriction() {
	}

	public static boolean isRestricted(Context context) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
			return false;
		}
		RoleManager roleManager = context.getSystemService(RoleManager.class);
		return roleManager == null || !roleManager.isRoleAvailable(RoleManager.ROLE_CALL_SCREENING);
	}
}
