/*
 * Reports a permission's grant code through androidx PermissionChecker against the SDK's app
 * context, which must already be set.
 */
package com.raltatia.datacollection.permissions;

import androidx.core.content.PermissionChecker;

import com.raltatia.datacollection.RaltaTiaNdcSdk;

public class PermissionsEvaluatorWithPermissionChecker implements PermissionsEvaluator {

	@Override
	public int checkPermission(String permission) {
		return PermissionChecker
				.checkSelfPermission(RaltaTiaNdcSdk.appContext, permission);
	}
}
