package com.calldorado.util;

import android.content.Context;
import android.text.TextUtils;

import com.calldorado.CalldoradoApplication;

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
}
