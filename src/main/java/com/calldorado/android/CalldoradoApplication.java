package com.calldorado.android;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * The name under which the OLD generation of the SDK reaches its application state. It is the same
 * object as com.calldorado.CalldoradoApplication (getInstance of either name returns it), with the
 * members the OLD generation calls besides.
 */
public class CalldoradoApplication extends com.calldorado.CalldoradoApplication {

	/** Countries of the European Economic Area and the UK, ISO codes. */
	private static final List<String> EEA_COUNTRIES = Arrays.asList("at", "be", "bg", "hr", "cy", "cz", "dk", "ee",
			"fi", "fr", "de", "gr", "hu", "ie", "it", "lv", "lt", "lu", "mt", "nl", "pl", "pt", "ro", "sk", "si", "es",
			"se", "is", "li", "no", "gb", "ch");

	public CalldoradoApplication(Context context) {
		super(context);
	}

	public static CalldoradoApplication getInstance(Context context) {
		return (CalldoradoApplication) com.calldorado.CalldoradoApplication.getInstance(context);
	}

	public static CalldoradoApplication get(Context context) {
		return getInstance(context);
	}

	public static CalldoradoApplication from(Context context) {
		return getInstance(context);
	}

	public static CalldoradoApplication fromContext(Context context) {
		return getInstance(context);
	}

	public static String getBuildVersion() {
		return getVersionName();
	}

	public static String getVersionString() {
		return getVersionName();
	}

	/** The host app's version name; "" before getInstance has run. */
	public static String getAppVersion() {
		com.calldorado.CalldoradoApplication app = current();
		return app == null ? "" : app.getHostAppVersion();
	}

	/** The host app's package name; "" before getInstance has run. */
	public static String getBundleId() {
		com.calldorado.CalldoradoApplication app = current();
		return app == null ? "" : app.getContext().getPackageName();
	}

	/** The store that installed the host app, "" when unknown. */
	@SuppressWarnings("deprecation")
	public static String getAppMarket() {
		com.calldorado.CalldoradoApplication app = current();
		if (app == null) {
			return "";
		}
		try {
			String installer = app.getContext().getPackageManager().getInstallerPackageName(app.getContext().getPackageName());
			return installer == null ? "" : installer;
		} catch (IllegalArgumentException e) {
			return "";
		}
	}

	/** The Android version the SDK runs on. */
	public static int getAsdkVersion() {
		return Build.VERSION.SDK_INT;
	}

	/** The host app's key with the SDK; null until one is set. */
	public static String getAppKey() {
		com.calldorado.CalldoradoApplication app = current();
		return app == null ? null : app.getConfigs().getAccountConfig().getAppId();
	}

	/** The mobile country code of the network, "" when there is none. */
	public static String getMcc(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String operator = telephonyManager == null ? null : telephonyManager.getNetworkOperator();
		return operator != null && operator.length() >= 3 ? operator.substring(0, 3) : "";
	}

	/** True when the SIM, or else the device's locale, is of an EEA country. */
	public boolean isEeaUser() {
		TelephonyManager telephonyManager = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
		String country = telephonyManager == null ? null : telephonyManager.getSimCountryIso();
		if (country == null || country.isEmpty()) {
			country = Locale.getDefault().getCountry();
		}
		return EEA_COUNTRIES.contains(country.toLowerCase(Locale.ROOT));
	}

	public boolean isEeaMode() {
		return isEeaUser();
	}

	public boolean isEEAMode() {
		return isEeaUser();
	}

	/** Stops the SDK: it no longer starts again by itself. */
	public static void shutdown(Context context) {
		getInstance(context).getConfigs().getRuntimeConfig().setState(0);
	}
}
