/*
 * The data partners' libraries the SDK may hand the user's data to (P3 InsightCore, Tutela,
 * MobKnow; com.calldorado.util.ThirdPartyLibraries starts them). Here, for the settings screen's
 * "delete my data" and the server reply: whether one is in the app, and the user's opt-out, which
 * stops the SDK sharing data and has the partners' collection set off.
 */
package com.calldorado;

import android.content.Context;

import com.calldorado.configs.Configs;

public final class ThirdPartyLibraries {

	private static final String[] PARTNER_CLASSES = {
			"com.jalralin.InsightCore",
			"com.pritavex.netstats.sdk.framework.TutelaSDKFactory",
			"com.mobknowsdk.sdk.MobKnowSdk"
	};

	private ThirdPartyLibraries() {
	}

	/** True when one of the partners' libraries is in the app. */
	public static boolean isAvailable(Context context) {
		for (String name : PARTNER_CLASSES) {
			try {
				Class.forName(name, false, context.getClassLoader());
				return true;
			} catch (ClassNotFoundException | LinkageError e) {
				// not in this app
			}
		}
		return false;
	}

	/** The user opted out: the SDK shares no data, and the P3 partner collects nothing. */
	public static void optOut(Context context) {
		Configs configs = CalldoradoApplication.getInstance(context).getConfigs();
		configs.getPermissionConfig().setDataSharingAllowed(false);
		configs.getPartnerConfig().setPartnerCC(false);
	}

	/** Drops what the SDK keeps for the partners. */
	public static void clearData(Context context) {
		Configs configs = CalldoradoApplication.getInstance(context).getConfigs();
		configs.getPartnerConfig().setPartnerCC(false);
		configs.getPartnerConfig().setDevConfigNumber(0);
	}
}
