package com.calldorado.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Which US state privacy law covers the user, told by a US device's time zone: Pacific is
 * California (CCPA), Mountain is Colorado and Utah (MST), Eastern is Connecticut and Virginia
 * (EST).
 */
public class LegislationUtil {

	public enum USALegislationUser {
		CCPA, MST, EST, NONE
	}

	private LegislationUtil() {
	}

	public static USALegislationUser getUserLegislationType(Context context) {
		if (!"us".equals(deviceCountry(context))) {
			return USALegislationUser.NONE;
		}
		TimeZone zone = TimeZone.getDefault();
		int offsetHours = zone.getRawOffset() / (60 * 60 * 1000);
		if (zone.getID().contains("Los_Angeles") || offsetHours == -8) {
			return USALegislationUser.CCPA;
		}
		if (zone.getID().contains("Denver") || zone.getID().contains("Boise") || offsetHours == -7) {
			return USALegislationUser.MST;
		}
		if (zone.getID().contains("New_York") || offsetHours == -5) {
			return USALegislationUser.EST;
		}
		return USALegislationUser.NONE;
	}

	public static boolean isCCPAUser(Context context) {
		return getUserLegislationType(context) == USALegislationUser.CCPA;
	}

	/** Utah's Consumer Privacy Act is in effect from 31 December 2023. */
	public static boolean isUCPAInEffect() {
		Calendar start = new GregorianCalendar(2023, Calendar.DECEMBER, 31);
		return !Calendar.getInstance().before(start);
	}

	/** The SIM's country, else the locale's, in lower case. */
	private static String deviceCountry(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String country = telephonyManager == null ? null : telephonyManager.getSimCountryIso();
		if (country == null || country.isEmpty()) {
			country = Locale.getDefault().getCountry();
		}
		return country.toLowerCase(Locale.ROOT);
	}
}
