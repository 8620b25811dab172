package com.calldorado.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.calldorado.CalldoradoApplication;
import com.calldorado.stats.AutoGenStats;
import com.calldorado.stats.StatsReceiver;

import java.util.Arrays;
import java.util.List;

/**
 * The user's acceptance of the SDK and of the conditions (comma lists such as "eula,privacy").
 */
public class PermissionsUtil {

	private PermissionsUtil() {
	}

	/** True when every condition in required is among accepted. Nothing required: true. */
	public static boolean conditionsAccepted(String accepted, String required) {
		if (TextUtils.isEmpty(required)) {
			return true;
		}
		if (TextUtils.isEmpty(accepted)) {
			return false;
		}
		List<String> acceptedList = Arrays.asList(accepted.split(","));
		for (String condition : required.split(",")) {
			if (!condition.trim().isEmpty() && !acceptedList.contains(condition.trim())) {
				return false;
			}
		}
		return true;
	}

	public static boolean isCalldoradoAccepted(Context context) {
		return CalldoradoApplication.getInstance(context).getConfigs().getSessionState().isActivated();
	}

	/** Marks the SDK accepted by the user, and whether consent was given with it. */
	public static void acceptCalldorado(Context context, boolean accepted, boolean consentGiven) {
		CalldoradoApplication.getInstance(context).getConfigs().getSessionState().setAccepted(accepted);
		CalldoradoApplication.getInstance(context).getConfigs().getSessionState().setConsentGiven(consentGiven);
	}

	/** Adds the given conditions to those the user accepted. */
	public static void acceptConditions(Context context, String conditions) {
		String accepted = CalldoradoApplication.getInstance(context).getConfigs().getClientConfig().getAcceptedConditions();
		StringBuilder all = new StringBuilder(accepted);
		for (String condition : conditions.split(",")) {
			if (!conditionsAccepted(all.toString(), condition)) {
				if (all.length() > 0) all.append(',');
				all.append(condition.trim());
			}
		}
		AppUtils.saveAcceptedConditions(context, all.toString());
	}

	/** True when the app's manifest asks for the permission. */
	public static boolean isPermissionOnManifest(Context context, String permission) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
			return info.requestedPermissions != null && Arrays.asList(info.requestedPermissions).contains(permission);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/** The draw-over-other-apps permission is still to be asked for. */
	public static boolean shouldRequestOverlay(Context context) {
		return !OverlayPermission.canDrawOverlays(context);
	}

	/** True when trigger is one of the comma list triggers. */
	public static boolean isTriggerActivated(String triggers, String trigger) {
		if (TextUtils.isEmpty(triggers) || TextUtils.isEmpty(trigger)) {
			return false;
		}
		for (String item : triggers.split(",")) {
			if (item.trim().equals(trigger)) {
				return true;
			}
		}
		return false;
	}

	/** When the re-opt-in dialog may show again; 0 clears it. */
	public static void setDialogActivationDate(Context context, long date) {
		CalldoradoApplication.getInstance(context).getConfigs().getStatsConfig().setDialogActivationDate(date);
	}

	/** A trigger starts the re-opt-in dialog's wait now; null clears it. */
	public static void setDialogActivationDate(Context context, String trigger) {
		setDialogActivationDate(context, trigger == null ? 0 : System.currentTimeMillis());
	}

	/** Counts the user's going to the app's settings for the permission asked for last. */
	public static void sendPermissionDialogStats(Context context) {
		String permission = CalldoradoApplication.getInstance(context).getConfigs().getPermissionConfig().getPendingPermission();
		String event;
		if (permission.contains("CONTACTS")) {
			event = AutoGenStats.PERMISSION_CONTACTS_CLICK_GO_TO_APP_SETTINGS;
		} else if (permission.contains("LOCATION")) {
			event = AutoGenStats.PERMISSION_LOCATION_CLICK_GO_TO_APP_SETTINGS;
		} else if (permission.contains("PHONE") || permission.contains("CALL")) {
			event = AutoGenStats.PERMISSION_PHONE_CLICK_GO_TO_APP_SETTINGS;
		} else {
			return;
		}
		StatsReceiver.broadcastStats(context, event, null);
	}
}
