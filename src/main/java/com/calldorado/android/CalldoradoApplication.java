package com.calldorado.android;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.telephony.TelephonyManager;

import adbuffer.AdBuffer;

import com.calldorado.data.IconCustomization;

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

	/**
	 * The SDK server's address, read from the setting cdo_server_url; ClientConfig's
	 * setTrafficServer may replace it.
	 */
	public static String serverAddress = "";

	private ClientConfig clientConfig;
	private AdBuffer adBuffer;
	private IconCustomization iconCustomization;
	private final CallHistory callHistory = new CallHistory();
	private AppDataHolder appDataHolder;

	public CalldoradoApplication(Context context) {
		super(context);
		if (serverAddress == null || serverAddress.isEmpty()) {
			serverAddress = getContext().getString(R.string.cdo_server_url);
		}
	}

	/** The OLD generation's configuration, one for the process, read from its preferences. */
	public synchronized ClientConfig getClientConfig() {
		if (clientConfig == null) {
			clientConfig = new ClientConfig(getContext());
		}
		return clientConfig;
	}

	public ClientConfig getConfig() {
		return getClientConfig();
	}

	public ClientConfig getConfiguration() {
		return getClientConfig();
	}

	/** What the start-up request reports besides the configuration. */
	public synchronized AppDataHolder getAppDataHolder() {
		if (appDataHolder == null) {
			appDataHolder = new AppDataHolder(getContext());
		}
		return appDataHolder;
	}

	/** The call log entries of the current number. */
	public CallHistory getCallHistory() {
		return callHistory;
	}

	/** The colours and sizes of the OLD generation's screens. */
	public XMLAttributes getTheme() {
		return XMLAttributes.getInstance(getContext());
	}

	/** The ads loaded ahead for the after-call screen. */
	public synchronized AdBuffer getAdBuffer() {
		if (adBuffer == null) {
			adBuffer = new AdBuffer();
		}
		return adBuffer;
	}

	/** The host app's icons for the SDK's cards and buttons; 0 in each for the SDK's own. */
	public IconCustomization getIconCustomization() {
		if (iconCustomization == null) {
			iconCustomization = new IconCustomization();
		}
		return iconCustomization;
	}

	public void setIconCustomization(IconCustomization iconCustomization) {
		this.iconCustomization = iconCustomization;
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

	/** The mobile network code of the network, "" when there is none. */
	public String getMnc(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String operator = telephonyManager == null ? null : telephonyManager.getNetworkOperator();
		return operator != null && operator.length() > 3 ? operator.substring(3) : "";
	}

	/** The advertising id, or where there is none this installation's id (cdoid). */
	public String getAdId(Context context) {
		String adid = getClientConfig().getAdid();
		return adid != null && !adid.isEmpty() ? adid : getInstallationId();
	}

	/** The advertising id only; "" when it is not known. */
	public String getAdvId() {
		String adid = getClientConfig().getAdid();
		return adid == null ? "" : adid;
	}

	/** True until the SDK's first start has been handled (ClientConfig's new-user flag). */
	public boolean isFirstRun() {
		return getClientConfig().isNewUser();
	}

	/** Reads the configuration again, e.g. after its preferences were moved. */
	public synchronized void initContext(Context context) {
		clientConfig = new ClientConfig(getContext());
		refreshState(context);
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

	/**
	 * The typeface of the SDK's icon glyphs (SvgFontView). The SDK's icon font is not in the app,
	 * so it is the system's default typeface.
	 */
	public Typeface getTypeface() {
		return Typeface.DEFAULT;
	}

	/**
	 * True where the system stops apps starting screens from the background (Android 10 and
	 * later), so the permission check is not started again by itself.
	 */
	public boolean isTriggerRestricted() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
	}

	/** What the user has granted the SDK (phone permission, drawing over apps). */
	public UserState getUserState() {
		return new UserState(getContext());
	}

	/** Whether the user lets the SDK collect and share data (Calldorado.enableDataSell). */
	public boolean isDataCollectionEnabled() {
		return getConfigs().getPermissionConfig().isDataSharingAllowed();
	}

	/** Whether ads need the user's consent first (GDPR): for EEA users. */
	public boolean isConsentRequired() {
		return isEeaUser();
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
