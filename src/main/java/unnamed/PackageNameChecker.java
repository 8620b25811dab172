package unnamed;

import android.text.TextUtils;

/**
 * Checks that the screen knows the package it runs in; logs when it does not.
 */
public final class PackageNameChecker {

	private PackageNameChecker() {
	}

	public static boolean check(String packageName) {
		boolean ok = !TextUtils.isEmpty(packageName);
		if (!ok) {
			core.Logger.warn("PackageNameChecker", "no package name");
		}
		return ok;
	}
}
