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

	/** The app was updated: the SDK asks for its configuration again. */
	public static void packageReplaced(Context context, String from) {
		configRequest(context, from);
	}

	/** Goes on with the SDK's start once init is done: the handshake, where it is missing. */
	public static void resumeInit(Context context, Intent intent) {
		tryHandshakeAgainIfMissing(context, "init");
	}

	/** Goes on with an upgrade of the SDK: its configuration is asked for again. */
	public static void resumeUpgrade(Context context) {
		configRequest(context, "upgrade");
	}
}
