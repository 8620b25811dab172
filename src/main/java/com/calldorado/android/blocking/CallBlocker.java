/*
 * Decides for one incoming call whether to block it, using three independent checks: a hidden
 * caller, an international caller without the own country prefix, and a match in the local block
 * database. Settings come from the client config. The own prefix is derived from the network
 * country, with the locale as fallback, and kept in a static. Each matching check calls blockCall,
 * which either ends the call and marks the listener blocked or mutes the ringer, depending on
 * whether the block method is "HangUp". The checks do not return early, so one call can reach
 * blockCall more than once.
 */
package com.calldorado.android.blocking;

import android.content.Context;
import android.telephony.TelephonyManager;

import app.consent.CallRecordingManager;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.DiagnosticLog;
import com.calldorado.phone.PhoneStateData;
import com.calldorado.util.AppIconLoader;
import com.calldorado.util.CountryCodes;
import com.calldorado.util.PhoneNumbers;

import java.util.ArrayList;
import java.util.Map;

public class CallBlocker {

	private static final String TAG = "k43";

	private static String numberPrefix;

	/**
	 * Set at the start of handleIncomingCall and read by blockCall, which is only called after
	 * that assignment.
	 */
	private static PhoneStateData blockListener;

	public static void handleIncomingCall(final Context context, PhoneStateData listener, final String number) {

		blockListener = listener;
		// Reset on every call so that a block from an earlier call does not carry over.
		listener.setBlocked2(false);
		boolean blockHidden = CalldoradoApplication.getInstance(context).getClientConfig().isWillBlockHidden();
		boolean blockInternationals = CalldoradoApplication.getInstance(context).getClientConfig().isWillBlockInternationals();
		String blockMethod = CalldoradoApplication.getInstance(context).getClientConfig().getHowToBlock();
		DiagnosticLog.debug(TAG, "CDO Blocking activated  -number: " + number + ",    blockHidden: " + blockHidden + ",    blockInternationals: " + blockInternationals + ",     blockMethod: " + blockMethod);

		String networkCountryIso = null;

		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		if (tm != null && tm.getNetworkCountryIso() != null && !tm.getNetworkCountryIso().isEmpty()) {
			networkCountryIso = tm.getNetworkCountryIso().toUpperCase();
		}

		if (networkCountryIso == null) {
			networkCountryIso = context.getResources().getConfiguration().locale.getCountry().toUpperCase();

			if (networkCountryIso == null || networkCountryIso.isEmpty()) {
				networkCountryIso = "US";
			}
		}

		numberPrefix = AppIconLoader.getCountryPrefix(networkCountryIso.toLowerCase());
		DiagnosticLog.debug(TAG, "numberPrefix = " + numberPrefix);

		if (blockHidden) {

			DiagnosticLog.debug(TAG, "BLOCK Hidden 1");

			// Only numbers that PhoneNumbers.isEmptyNumber treats as empty count as hidden.
			if (PhoneNumbers.isEmptyNumber(number)) {

				DiagnosticLog.debug(TAG, "BLOCK Hidden 2");

				blockCall(context, "HangUp".equals(blockMethod));

			}
		}

		// The international and database checks need a number, so a null number can only be
		// blocked as hidden.
		if (number != null) {

			if (blockInternationals) {

				// Holds the own prefix in bare, plus and double-zero form. With an own prefix of
				// 45, "+4412345678" is blocked, while "+4512345678" and the local "12345678" are
				// not.
				ArrayList<String> prefixes = new ArrayList<>();

				prefixes.add(numberPrefix);
				prefixes.add("+" + numberPrefix);
				prefixes.add("00" + numberPrefix);

				boolean shouldBlock = true;

				// Only international numbers that do not carry the own country prefix are blocked
				for (String ownCountryPrefix : prefixes) {

					DiagnosticLog.debug(TAG, "ownCountryPrefix " + ownCountryPrefix + ", number " + number);

					// Any number not starting with a plus or 00 counts as domestic, and the first
					// matching own-prefix form also ends the check.
					if ((!number.startsWith("+") && !number.startsWith("00"))
							|| (ownCountryPrefix != null && number.startsWith(ownCountryPrefix))) {
						shouldBlock = false;
						break;
					}
				}

				if (shouldBlock) {

					blockCall(context, "HangUp".equals(blockMethod));

					DiagnosticLog.debug(TAG, "BLOCK International shouldBlocktrue");
				}

				DiagnosticLog.debug(TAG, "BLOCK International");
			}

			BlockDbHandler blockDbHandler = new BlockDbHandler(context);

			// The lookup pairs the own country prefix with the caller's number minus its
			// international prefix.
			if (blockDbHandler.isBlocked(numberPrefix, stripCountryPrefix(number))) {
				DiagnosticLog.debug(TAG, "Blocking number based on DB entry" +
						"       numberPrefix = " + numberPrefix +
						",     number = " + number +
						",      cleanNumber = " + stripCountryPrefix(number));
				blockCall(context, "HangUp".equals(blockMethod));
			}
		}
	}

	private static void blockCall(Context context, boolean blockTypeHangup) {

		DiagnosticLog.debug(TAG, "Blocking,     blockTypeHangup=" + blockTypeHangup);

		CallRecordingManager manager = CallRecordingManager.getInstance(context);

		// The hangup flag and the listener mark are set whatever endCall returns; the other method
		// only sets mute and silences the ringer.
		if (blockTypeHangup) {
			CalldoradoApplication.getInstance(context).getClientConfig().setBlockedByHangup(true);

			boolean hungUp = manager.endCall();

			DiagnosticLog.debug(TAG, "determineBlockMethod()    test hangup = " + hungUp);
			blockListener.setBlocked2(true);

		} else {
			CalldoradoApplication.getInstance(context).getPhoneStateData().setMutePressed(true);
			manager.silenceRinger(true);
		}
	}

	/**
	 * Returns the number unchanged when it has no leading plus, 00 or parenthesis. Otherwise it
	 * cuts off the first country code from CountryCodes that fits, in map iteration order.
	 * "+4512345678" and "004512345678" both give "12345678" when 45 is the code found.
	 */
	private static String stripCountryPrefix(String number) {

		if (number != null && number.length() > 1) {

			if (number.charAt(0) == '+' || number.substring(0, 2).equals("00") || number.charAt(0) == '(') {

				Map<String, Integer> countryPrefixes = new CountryCodes().getPrefixes();
				for (Map.Entry<String, Integer> entry : countryPrefixes.entrySet()) {

					String countrycodeString = entry.getValue() + "";
					if (number.charAt(0) == '+' && number.length() > countrycodeString.length()
							&& number.substring(1, countrycodeString.length() + 1).equals(countrycodeString)) {
						return number.substring(countrycodeString.length() + 1);
					} else if (number.substring(0, 2).equals("00") && number.length() > countrycodeString.length() + 1
							&& number.substring(2, countrycodeString.length() + 2).equals(countrycodeString)) {
						return number.substring(countrycodeString.length() + 2);
					} else if (number.charAt(0) == '(' && number.contains(")") && number.length() > number.indexOf(')')
							&& number.substring(0, number.indexOf(')')).contains(countrycodeString)) {
						return number.substring(number.indexOf(')') + 1);
					}
				}
			} else {
				// No international prefix to strip
				return number;
			}
		}
		// Reached for null or one-character input and when no code fits; null is returned in those
		// cases.
		DiagnosticLog.debug(TAG, "getCleanPhoneNo()   phone = " + number);
		return null;
	}
}
