package com.calldorado.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.calldorado.CalldoradoApplication;
import com.calldorado.configs.Configs;
import com.calldorado.services.CalldoradoCommunicationService;

/**
 * Requests to the SDK's server for its configuration (the handshake), and resuming the SDK's
 * start after an upgrade.
 */
public class UpgradeUtil {

	private UpgradeUtil() {
	}

	/** The request's fields: who asks, this installation and app, and the SDK's version. */
	public static Bundle createBundle(Context context, String from) {
		Configs configs = CalldoradoApplication.getInstance(context).getConfigs();
		Bundle bundle = new Bundle();
		bundle.putString("from", from);
		bundle.putString("package", context.getPackageName());
		bundle.putString("installationId", CalldoradoApplication.getInstallationId());
		bundle.putString("clid", configs.getSessionConfig().getClid());
		bundle.putString("accountId", configs.getClientConfig().getAccountId());
		bundle.putString("sdkVersion", CalldoradoApplication.getVersionName());
		return bundle;
	}

	/** Asks the server for the SDK's configuration. */
	public static void configRequest(Context context, String from) {
		Intent intent = new Intent();
		intent.putExtras(createBundle(context, from));
		intent.putExtra("type", "config");
		CalldoradoCommunicationService.enqueue(context, intent, from);
	}

	/** Asks for the configuration again while the handshake has not been done. */
	public static void tryHandshakeAgainIfMissing(Context context, String from) {
		if (!CalldoradoApplication.getInstance(context).getConfigs().getSessionConfig().isHandshakeDone()) {
			configRequest(context, from);
		}
	}

	/**
	 * Resumes the SDK's start once the init broadcast is handled: the first configuration request
	 * (from "install") goes out while the handshake has not been done.
	 */
	public static void resumeInit(Context context, Intent intent) {
		if (!CalldoradoApplication.getInstance(context).getConfigs().getSessionConfig().isHandshakeDone()) {
			configRequest(context, "install");
		}
	}

	/** After an upgrade of the app, the configuration is asked for again (from "update"). */
	public static void resumeUpgrade(Context context) {
		configRequest(context, "update");
	}

	/** This app's package was replaced: the upgrade is resumed. */
	public static void packageReplaced(Context context, String from) {
		resumeUpgrade(context);
	}
}
