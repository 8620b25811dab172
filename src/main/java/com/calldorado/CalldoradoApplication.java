package com.calldorado;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.view.View;

import com.calldorado.ad.Targeting;
import com.calldorado.android.R;
import com.calldorado.android.ad.AdContainer;
import com.calldorado.android.ui.wic.WICController;
import com.calldorado.configs.ConfigNotifier;
import com.calldorado.configs.Configs;
import com.calldorado.data.InWrapper;
import com.calldorado.phone.PhoneStateData;
import com.calldorado.search.CallData;
import com.calldorado.ui.data_models.ColorCustomization;
import com.calldorado.util.StartupHelpers;
import com.calldorado.util.third_party.CalldoradoThirdPartyCleaner;

import app.aftercall.cards.AppState;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * The SDK's state for the app's process: its settings (Configs), this installation's id, and the
 * cleaner the host app hands in for "delete my data". One instance a process, reached through
 * getInstance(context). The OLD generation's com.calldorado.android.CalldoradoApplication is this
 * same object.
 */
public class CalldoradoApplication {

	private static final String PREFS = "cdo_application";

	/** Numbers for which the SDK never shows a screen. */
	private static final List<String> EMERGENCY_NUMBERS =
			Arrays.asList("112", "911", "999", "000", "110", "118", "119", "100", "101", "102", "108", "08");

	private static CalldoradoApplication instance;

	private final Context context;
	private final Configs configs;
	private CalldoradoThirdPartyCleaner thirdPartyCleaner;
	private ColorCustomization colorCustomization;
	private View wicActionCustomView;
	private View wicDisplayCustomView;
	private View aftercallCustomView;
	private boolean callActive;
	private PhoneStateData phoneStateData;
	private WICController wicController;
	private Targeting targeting;
	private AdContainer adContainer;
	private AppState appState;
	private InWrapper inWrapper;
	private final ConfigNotifier configNotifier = new ConfigNotifier();

	protected CalldoradoApplication(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		this.configs = new Configs(this.context);
		this.colorCustomization = new ColorCustomization(configs.getAppConfig());
	}

	public static synchronized CalldoradoApplication getInstance(Context context) {
		Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		if (instance == null || instance.context != appContext) {
			instance = new com.calldorado.android.CalldoradoApplication(appContext);
		}
		return instance;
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

	/** The instance made for this process, or null before getInstance has run. */
	public static synchronized CalldoradoApplication current() {
		return instance;
	}

	public Context getContext() {
		return context;
	}

	public Configs getConfigs() {
		return configs;
	}

	/** The colours of the SDK's screens; the callers name them in several ways. */
	public ColorCustomization getColorCustomization() {
		return colorCustomization;
	}

	public void setColorCustomization(ColorCustomization colorCustomization) {
		if (colorCustomization != null) {
			this.colorCustomization = colorCustomization;
		}
	}

	public ColorCustomization getColorScheme() {
		return colorCustomization;
	}

	public ColorCustomization getColors() {
		return colorCustomization;
	}

	public ColorCustomization getColorPalette() {
		return colorCustomization;
	}

	public ColorCustomization getColorConfig() {
		return colorCustomization;
	}

	public ColorCustomization getColorProvider() {
		return colorCustomization;
	}

	/** The host app's own view for the caller-id window's action area; null for none. */
	public View getWicActionCustomView() {
		return wicActionCustomView;
	}

	public void setWicActionCustomView(View view) {
		wicActionCustomView = view;
	}

	/** The host app's own view shown in the caller-id window; null for none. */
	public View getWicDisplayCustomView() {
		return wicDisplayCustomView;
	}

	public void setWicDisplayCustomView(View view) {
		wicDisplayCustomView = view;
	}

	/** The host app's own view on the after-call screen; null for none. */
	public View getAftercallCustomView() {
		return aftercallCustomView;
	}

	public void setAftercallCustomView(View view) {
		aftercallCustomView = view;
	}

	/**
	 * The id of this installation of the SDK, made once and kept; null before getInstance has
	 * run.
	 */
	public static synchronized String getInstallationId() {
		if (instance == null) {
			return null;
		}
		SharedPreferences prefs = instance.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String id = prefs.getString("installationId", null);
		if (id == null) {
			id = UUID.randomUUID().toString();
			prefs.edit().putString("installationId", id).apply();
		}
		return id;
	}

	/** The SDK's version, e.g. "1.0.0"; "" before getInstance has run. */
	public static String getVersionName() {
		return instance == null ? "" : instance.context.getString(R.string.cdo_sdk_version);
	}

	public String getVersion() {
		return getVersionName();
	}

	/** The SDK's version with the host app's, e.g. "1.0.0/2.3". */
	public String getFullVersion() {
		return getVersionName() + "/" + getHostAppVersion();
	}

	/** Marks whether a call is in progress; from names the caller. */
	public void updateState(boolean callActive, String from) {
		this.callActive = callActive;
	}

	public boolean isCallActive() {
		return callActive;
	}

	/** Reads the SDK's state again after the user changed its settings. */
	public void refreshState(Context context) {
		configs.refresh();
	}

	/** The host app's version name, "" when it can't be read. */
	public String getHostAppVersion() {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/** True once the SDK's initialisation with its server has completed. */
	public boolean isInitialized() {
		return configs.getSystemConfig().isInitDone();
	}

	public List<String> getEmergencyNumbers(Context context) {
		return EMERGENCY_NUMBERS;
	}

	/** The state of the call in progress (number, state, whether the host app blocked it). */
	public synchronized PhoneStateData getPhoneStateData() {
		if (phoneStateData == null) {
			phoneStateData = new PhoneStateData(context);
		}
		return phoneStateData;
	}

	/** The call in progress as the screens show it: number, length, contact name. */
	public PhoneStateData getCallInfo() {
		return getPhoneStateData();
	}

	/** The call going on (or the number searched) as the screens show it. */
	public CallData getCallData() {
		return CallData.fromCall(context);
	}

	/** The ad zones and their waterfalls the server sent. */
	public synchronized AdContainer getAdContainer() {
		if (adContainer == null) {
			adContainer = new AdContainer(context);
		}
		return adContainer;
	}

	/** Shows and hides the caller-id window. */
	public synchronized WICController getWicController() {
		if (wicController == null) {
			wicController = new WICController(context);
		}
		return wicController;
	}

	/** The ad targeting data (the host app's and the server's). */
	public synchronized Targeting getTargeting() {
		if (targeting == null) {
			targeting = new Targeting(context);
		}
		return targeting;
	}

	/** The newest priority list among the apps with the SDK, kept for this process. */
	public synchronized AppState getAppState() {
		if (appState == null) {
			appState = new AppState();
		}
		return appState;
	}

	/** The other host apps' settings (the settings screen's name for the app state). */
	public AppState getHostAppsInfo() {
		return getAppState();
	}

	/** The blocked numbers as the caller-id window reads them. */
	public synchronized InWrapper getInWrapper() {
		if (inWrapper == null) {
			inWrapper = new InWrapper();
		}
		return inWrapper;
	}

	/** Tells the open screens that the configuration changed. */
	public ConfigNotifier getConfigNotifier() {
		return configNotifier;
	}

	/**
	 * The server's id for this client (the spid sent with each request and compared with other
	 * apps' in PriorityReceiver); its id is null while none is stored.
	 */
	public StartupHelpers.ServerIdentity getServerIdentity() {
		String spid = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("spid", null);
		return new StartupHelpers.ServerIdentity(spid == null ? null : new StartupHelpers.ServerId(spid));
	}

	/** The spid kept when another app's differed (PriorityReceiver); null for none. */
	public String getLastSpid() {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("lastSpid", null);
	}

	public void storeSpid(String spid) {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("lastSpid", spid).apply();
	}

	public CalldoradoThirdPartyCleaner getThirdPartyCleaner() {
		return thirdPartyCleaner;
	}

	public void setThirdPartyCleaner(CalldoradoThirdPartyCleaner cleaner) {
		this.thirdPartyCleaner = cleaner;
	}

	/**
	 * Hands an SDK action (e.g. "INIT_SDK_INTENT") to the SDK's receivers in this app, as a
	 * broadcast whose action is com.calldorado.android.intent.ACTION.
	 */
	public static void startSdkAction(Context context, String action) {
		Intent intent = new Intent(actionName(action));
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
	}

	/** Starts the SDK's handling of the call in progress (e.g. "START_CALL_INTENT"). */
	public static void startCallService(Context context, String action) {
		startSdkAction(context, action);
	}

	/** Starts the SDK again for the given reason (e.g. "REBOOT_INTENT"). */
	public static void start(Context context, String reason) {
		startSdkAction(context, reason);
	}

	public static String actionName(String action) {
		return "com.calldorado.android.intent." + action;
	}
}
