package unnamed;

import android.Manifest;
import android.content.Context;

import com.calldorado.util.OverlayPermission;

/**
 * Another name under which the SDK checks runtime permissions: com.calldorado.util.OverlayPermission,
 * with the checks the settings screen asks by name.
 */
public class PermissionHelper extends OverlayPermission {

	private PermissionHelper() {
	}

	public static boolean hasLocationPermission(Context context) {
		return hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
				|| hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
	}

	public static boolean hasContactsPermission(Context context) {
		return hasPermission(context, Manifest.permission.READ_CONTACTS);
	}

	public static boolean isPermissionAllowed(Context context, String permission) {
		return hasPermission(context, permission);
	}
}
