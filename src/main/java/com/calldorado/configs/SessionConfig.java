package com.calldorado.configs;

import android.content.Context;

import com.calldorado.ui.settings.SettingsHandler;
import com.calldorado.ui.settings.data_models.Setting;
import com.calldorado.ui.settings.data_models.SettingFlag;
import com.calldorado.ui.settings.data_models.SettingName;
import com.calldorado.ui.shared_wic_aftercall.viewpager.WicOptions;

/**
 * The SDK's session with its server: acceptance by the user, registration, the client id the
 * server hands out at the handshake, and the times of install and of the last ping. Read as
 * Configs.getSessionState() and Configs.getSessionConfig().
 */
public class SessionConfig extends BaseConfig {

	/** The caller-id window's options from the last server reply, kept for this process. */
	private WicOptions wicOptions;

	SessionConfig(Context context) {
		super(context, "session");
	}

	public void setWicOptions(WicOptions wicOptions) {
		this.wicOptions = wicOptions;
	}

	public boolean isActivated() {
		return prefs.getBoolean("accepted", false);
	}

	public void setAccepted(boolean accepted) {
		put("accepted", accepted);
	}

	public boolean isConsentGiven() {
		return prefs.getBoolean("consentGiven", false);
	}

	public void setConsentGiven(boolean given) {
		put("consentGiven", given);
	}

	/** Drops the acceptance and the consent, so the user is asked again. */
	public void clearFlags() {
		prefs.edit().remove("accepted").remove("consentGiven").apply();
	}

	public long getLastPingTime() {
		return prefs.getLong("lastPingTime", 0);
	}

	public void setLastPingTime(long time) {
		put("lastPingTime", time);
	}

	public long getInstallTime() {
		return prefs.getLong("installTime", 0);
	}

	public void setInstallTime(long time) {
		put("installTime", time);
	}

	public boolean isBrokenState() {
		return prefs.getBoolean("brokenFlow", false);
	}

	public void setBrokenFlow(boolean broken) {
		put("brokenFlow", broken);
	}

	public boolean isRegistered() {
		return prefs.getBoolean("registered", false);
	}

	public void setRegistered(boolean registered) {
		put("registered", registered);
	}

	public boolean isInitialized() {
		return prefs.getBoolean("initialized", false);
	}

	public void setInitialized(boolean initialized) {
		put("initialized", initialized);
	}

	/** The client id from the server's handshake; "" until the handshake is done. */
	public String getClid() {
		return prefs.getString("clid", "");
	}

	public void setClid(String clid) {
		put("clid", clid == null ? "" : clid);
	}

	public String getHandshakeId() {
		return getClid();
	}

	public boolean getCfgSrvHandshake() {
		return prefs.getBoolean("cfgSrvHandshake", false);
	}

	public void setCfgSrvHandshake(boolean done) {
		put("cfgSrvHandshake", done);
	}

	public boolean isHandshakeDone() {
		return getCfgSrvHandshake();
	}

	public void setResetRequested(boolean requested) {
		put("resetRequested", requested);
	}

	public boolean isResetRequested() {
		return prefs.getBoolean("resetRequested", false);
	}

	public void setSessionToken(String token) {
		put("sessionToken", token);
	}

	public String getSessionToken() {
		return prefs.getString("sessionToken", null);
	}

	public void setServerSettings(String value) {
		put("serverSettings", value);
	}

	/** The first handshake with the server is done: the SDK counts as initialised from now on. */
	public void onHandshakeCompleted() {
		setInitialized(true);
	}

	/**
	 * Takes the settings another app with this SDK uses (its priority entry) into the SDK settings
	 * screen's store, marking each with the flag that says where they came from (4: set by the
	 * other app, -1: none).
	 */
	public void applySetting(Setting setting, SettingFlag flag) {
		if (setting == null) {
			return;
		}
		SettingsHandler handler = SettingsHandler.getInstance(context);
		handler.setMissedCalls(setting.isMissedCall());
		handler.setCompletedCalls(setting.isCompletedCall());
		handler.setDismissedCalls(setting.isNoAnswer());
		handler.setUnknownCalls(setting.isUnknownCaller());
		handler.setContacts(setting.isContactsEnabled());
		handler.setYourLocation(setting.isLocationEnabled());
		handler.setTutorials(setting.isTutorialsEnabled());
		for (String name : new String[]{"MissedCalls", "CompletedCalls", "DismissedCalls", "UnknownCalls", "Contacts", "YourLocation", "tutorials"}) {
			handler.addFlags(new SettingName(name), flag);
		}
		handler.save();
	}
}
