package com.calldorado.permissions;

import com.calldorado.util.OverlayPermission;

/**
 * Another name under which the SDK checks permissions and the draw-over-other-apps permission;
 * all of it is com.calldorado.util.OverlayPermission.
 */
public class PermissionChecker3 extends OverlayPermission {

	private PermissionChecker3() {
	}
}
