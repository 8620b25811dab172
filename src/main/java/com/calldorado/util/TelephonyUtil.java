package com.calldorado.util;

import android.app.Activity;
import android.content.Context;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.List;
import java.util.Locale;

/**
 * Call states from the phone-state broadcasts, and phone numbers as the SDK compares them.
 */
public class TelephonyUtil {

	/** The country of the SIM card, named in English. */
	public static class SimCountry {

		private final String code;
		private final String name;

		SimCountry(String code, String name) {
			this.code = code;
			this.name = name;
		}

		public String getCode() {
			return code;
		}

		public String getName() {
			return name;
		}

		public String getCountryName() {
			return name;
		}
	}

	private TelephonyUtil() {
	}

	/** Null when there is no SIM card or it names no country. */
	public static SimCountry getSimCountry(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String code = telephonyManager == null ? null : telephonyManager.getSimCountryIso();
		if (TextUtils.isEmpty(code)) {
			return null;
		}
		String name = new Locale("", code.toUpperCase(Locale.ROOT)).getDisplayCountry(Locale.ENGLISH);
		return new SimCountry(code.toLowerCase(Locale.ROOT), TextUtils.isEmpty(name) ? null : name);
	}

	/** The call state the broadcast carries (TelephonyManager.CALL_STATE_*); idle when it has none. */
	public static int getPhoneState(Intent intent) {
		String state = intent == null ? null : intent.getStringExtra(TelephonyManager.EXTRA_STATE);
		if (TelephonyManager.EXTRA_STATE_RINGING.equals(state)) {
			return TelephonyManager.CALL_STATE_RINGING;
		}
		if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state)) {
			return TelephonyManager.CALL_STATE_OFFHOOK;
		}
		return TelephonyManager.CALL_STATE_IDLE;
	}

	public static String getPhoneStateString(int state) {
		switch (state) {
			case TelephonyManager.CALL_STATE_RINGING:
				return "RINGING";
			case TelephonyManager.CALL_STATE_OFFHOOK:
				return "OFFHOOK";
			default:
				return "IDLE";
		}
	}

	/** The first broadcast of a new state: the system may send a second one with the number. */
	public static boolean isFirstBroadcast(int previousState, int currentState) {
		return previousState != currentState;
	}

	public static boolean isFirstStateChange(int previousState, int currentState) {
		return previousState != currentState;
	}

	/** The call went ringing or off-hook. */
	public static boolean isNotIdleState(int previousState, int currentState) {
		return previousState != currentState && currentState != TelephonyManager.CALL_STATE_IDLE;
	}

	/** The call ended. */
	public static boolean isIdleState(int previousState, int currentState) {
		return previousState != currentState && currentState == TelephonyManager.CALL_STATE_IDLE;
	}

	/** Drops the caller-id hiding codes (*31#, #31#) and spaces around the number. */
	public static String trimHiddenNumber(String number) {
		if (number == null) {
			return null;
		}
		String trimmed = number.trim();
		if (trimmed.startsWith("*31#") || trimmed.startsWith("#31#")) {
			trimmed = trimmed.substring(4);
		}
		return trimmed.trim();
	}

	/** The digits of the number, with a leading + kept; null stays null. */
	public static String normalizePhone(String number) {
		if (number == null) {
			return null;
		}
		StringBuilder digits = new StringBuilder();
		for (int i = 0; i < number.length(); i++) {
			char c = number.charAt(i);
			if (Character.isDigit(c) || (c == '+' && digits.length() == 0)) {
				digits.append(c);
			}
		}
		return digits.toString();
	}

	public static boolean isValidPhoneNumber(String number) {
		return !TextUtils.isEmpty(number) && PhoneNumberUtils.isGlobalPhoneNumber(normalizePhone(number));
	}

	public static boolean isEmergenzyNumber(List<String> emergencyNumbers, String number) {
		String normalized = normalizePhone(number);
		return !TextUtils.isEmpty(normalized) && emergencyNumbers != null && emergencyNumbers.contains(normalized);
	}

	/** The intent's extras as "key=value" pairs, for the log. */
	public static String printIntentExtra(Intent intent) {
		Bundle extras = intent == null ? null : intent.getExtras();
		if (extras == null) {
			return "";
		}
		StringBuilder text = new StringBuilder();
		for (String key : extras.keySet()) {
			if (text.length() > 0) text.append(", ");
			text.append(key).append('=').append(extras.get(key));
		}
		return text.toString();
	}

	/** Opens the dialer with the number. */
	public static void handleCallClick(Activity activity, String number) {
		if (TextUtils.isEmpty(number)) {
			return;
		}
		try {
			activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + Uri.encode(number))));
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The country of the number: read from the search result's first formatted phone number when it
	 * has one, else from the number itself, read against the network's country. Null when neither
	 * names a country.
	 */
	public static Country extractCountryFromNumber(Context context, com.calldorado.data.Search search, String number) {
		String formatted = search == null ? null : search.getCountry();
		com.google.i18n.phonenumbers.PhoneNumberUtil util = com.google.i18n.phonenumbers.PhoneNumberUtil.getInstance();
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String network = telephonyManager == null ? "" : telephonyManager.getNetworkCountryIso();
		String region = network == null || network.isEmpty() ? Locale.getDefault().getCountry() : network.toUpperCase(Locale.ROOT);
		for (String candidate : new String[]{formatted, number}) {
			if (candidate == null || candidate.isEmpty()) {
				continue;
			}
			try {
				com.google.i18n.phonenumbers.Phonenumber.PhoneNumber parsed = util.parse(candidate, region);
				String iso = util.getRegionCodeForNumber(parsed);
				if (iso != null && !"ZZ".equals(iso)) {
					Country country = new Country();
					country.code = iso.toLowerCase(Locale.ROOT);
					country.name = new Locale("", iso).getDisplayCountry(Locale.ENGLISH);
					country.prefix = String.valueOf(parsed.getCountryCode());
					return country;
				}
			} catch (Exception e) {
				// not a number libphonenumber reads: the next candidate
			}
		}
		return null;
	}

	/**
	 * The name of the country of a calling code ("45" gives "Denmark"), in the device's language
	 * when translated is true, else in English; "" for an unknown code.
	 */
	public static String getCountryLocaleTranslated(Context context, String callingCode, boolean translated) {
		if (callingCode == null || !AppUtils.isNumeric(callingCode.replace("+", ""))) {
			return "";
		}
		String iso = com.google.i18n.phonenumbers.PhoneNumberUtil.getInstance()
				.getRegionCodeForCountryCode(Integer.parseInt(callingCode.replace("+", "")));
		if (iso == null || "ZZ".equals(iso)) {
			return "";
		}
		return new Locale("", iso).getDisplayCountry(translated ? Locale.getDefault() : Locale.ENGLISH);
	}
}
