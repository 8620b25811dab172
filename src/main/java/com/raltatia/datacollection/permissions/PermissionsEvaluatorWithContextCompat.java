package com.raltatia.datacollection.permissions;

import androidx.core.content.ContextCompat;

import com.raltatia.datacollection.RaltaTiaNdcSdk;

/**
 * Reads the runtime grant state through ContextCompat. RaltaTiaNdcSdk.appContext must already be
 * set.
 */
public class PermissionsEvaluatorWithContextCompat implements PermissionsEvaluator {

	@Override
	public int checkPermission(String permission) {
		return ContextCompat.checkSelfPermission(RaltaTiaNdcSdk.appContext, permission);
	}
}
