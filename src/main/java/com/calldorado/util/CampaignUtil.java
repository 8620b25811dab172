package com.calldorado.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.calldorado.CalldoradoApplication;

/**
 * Whether the app came from an ad campaign or was found on the store (organic), by the install
 * referrer the SDK kept.
 */
public class CampaignUtil {

	private static final String PREFS = "cdo_campaign";
	private static final String KEY_REFERRER = "referrer";

	/** Told the install referrer once it is known ("" for none). */
	public interface ReferralListener {
		void onReferralResponse(String response);
	}

	private CampaignUtil() {
	}

	public static void setReferrer(Context context, String referrer) {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_REFERRER, referrer).apply();
	}

	/** Organic: no referrer, or one of the store's own (utm_medium=organic). */
	public static boolean isOrganicUser(Context context) {
		String referrer = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_REFERRER, "");
		return TextUtils.isEmpty(referrer) || referrer.contains("utm_medium=organic");
	}

	/** Hands the kept referrer to the listener and marks it tracked. */
	public static void checkReferrer(Context context, ReferralListener listener) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		CalldoradoApplication.getInstance(context).getConfigs().getClientConfig().markReferrerTracked();
		listener.onReferralResponse(prefs.getString(KEY_REFERRER, ""));
	}
}
