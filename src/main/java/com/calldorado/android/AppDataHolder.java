/*
 * What the SDK's start-up request tells its server about this installation besides the
 * configuration: the user's targeting profile the host app gave (Calldorado.setTargetingOptions)
 * and the other apps on the device that carry this SDK (those answering its INITSDK action).
 */
package com.calldorado.android;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.calldorado.data.AllInOneProfile;
import com.calldorado.data.InstalledListBundle;
import com.calldorado.data.ListEntry;

public class AppDataHolder {

	private final Context context;

	AppDataHolder(Context context) {
		this.context = context;
	}

	/** The profile the host app gave; null when it gave none. */
	public AllInOneProfile getProfile() {
		return CalldoradoApplication.getInstance(context).getTargeting().getProfile("developer");
	}

	/** The other apps with this SDK: those whose receivers take the SDK's INITSDK action. */
	public InstalledListBundle getInstalled() {
		InstalledListBundle bundle = new InstalledListBundle();
		PackageManager packageManager = context.getPackageManager();
		for (ResolveInfo info : packageManager.queryBroadcastReceivers(new Intent("com.calldorado.android.intent.INITSDK"), 0)) {
			String packageName = info.activityInfo == null ? null : info.activityInfo.packageName;
			if (packageName == null || packageName.equals(context.getPackageName())) {
				continue;
			}
			String version = "";
			try {
				version = packageManager.getPackageInfo(packageName, 0).versionName;
			} catch (PackageManager.NameNotFoundException e) {
				continue;
			}
			bundle.getEntries().add(new ListEntry(packageName, version));
		}
		return bundle;
	}
}
