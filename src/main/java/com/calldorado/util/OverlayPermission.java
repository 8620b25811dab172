package com.calldorado.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Whether the SDK may draw over other apps (its caller-id window), whether runtime permissions are
 * granted, and which permissions were asked for.
 */
public class OverlayPermission {

	private static final Set<String> REQUESTED = new HashSet<>();

	protected OverlayPermission() {
	}

	/** The draw-over-other-apps permission; granted with the install before Android 6. */
	public static boolean canDrawOverlays(Context context) {
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
	}

	public static boolean canDrawOverlay(Context context) {
		return canDrawOverlays(context);
	}

	/** The caller-id window (WIC) can be shown. */
	public static boolean canDrawWic(Context context) {
		return canDrawOverlays(context);
	}

	public static boolean hasOverlayPermission(Context context) {
		return canDrawOverlays(context);
	}

	public static boolean hasPermission(Context context) {
		return canDrawOverlays(context);
	}

	public static boolean isGranted(Context context) {
		return canDrawOverlays(context);
	}

	public static boolean hasPermission(Context context, String permission) {
		return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
	}

	public static boolean isPermissionGranted(Context context, String permission) {
		return hasPermission(context, permission);
	}

	public static boolean checkPermission(Context context, String permission) {
		return hasPermission(context, permission);
	}

	/** A permission this Android version does not have, so it is never asked for. */
	public static boolean isIgnoredPermission(String permission) {
		int sdk = Build.VERSION.SDK_INT;
		return (sdk < Build.VERSION_CODES.O && (Manifest.permission.ANSWER_PHONE_CALLS.equals(permission)
				|| Manifest.permission.READ_PHONE_NUMBERS.equals(permission)))
				|| (sdk < Build.VERSION_CODES.Q && Manifest.permission.ACCESS_BACKGROUND_LOCATION.equals(permission))
				|| (sdk < Build.VERSION_CODES.TIRAMISU && Manifest.permission.POST_NOTIFICATIONS.equals(permission));
	}

	/** Removes from the list the permissions that are not asked for on this Android version. */
	public static void filterPermissions(List<String> permissions) {
		Iterator<String> iterator = permissions.iterator();
		while (iterator.hasNext()) {
			if (isIgnoredPermission(iterator.next())) {
				iterator.remove();
			}
		}
	}

	/** Remembers, for this run of the app, that these permissions were asked for. */
	public static synchronized void recordRequested(List<String> permissions) {
		REQUESTED.addAll(permissions);
	}

	public static synchronized boolean wasRequested(String permission) {
		return REQUESTED.contains(permission);
	}
}
