package com.calldorado.configs;

import android.content.Context;

/**
 * The host app's client settings in the NEW generation: account and client ids, the conditions the
 * user accepted (a comma list such as "eula,privacy") and those each partner needs, opt-in state
 * and feature switches.
 */
public class ClientConfig extends BaseConfig {

	ClientConfig(Context context) {
		super(context, "client");
	}

	public String getAcceptedConditions() {
		return prefs.getString("acceptedConditions", "");
	}

	public void setAcceptedConditions(String conditions) {
		put("acceptedConditions", conditions == null ? "" : conditions);
	}

	/** The conditions the tutorial partner needs accepted. */
	public String getTuConditions() {
		return prefs.getString("tuConditions", "eula,privacy");
	}

	/** The conditions the P3 partner needs accepted. */
	public String getP3Conditions() {
		return prefs.getString("p3Conditions", "eula,privacy");
	}

	public boolean isTutorialFinished() {
		return prefs.getBoolean("tutorialFinished", false);
	}

	public void setTutorialFinished(boolean finished) {
		put("tutorialFinished", finished);
	}

	public String getAccountId() {
		return prefs.getString("accountId", "");
	}

	public void setAccountId(String accountId) {
		put("accountId", accountId);
	}

	public String getClientId() {
		return prefs.getString("cid", "");
	}

	public void setCid(String cid) {
		put("cid", cid);
	}

	public int getActivationState() {
		return prefs.getInt("activationState", 0);
	}

	public void setActivationState(int state) {
		put("activationState", state);
	}

	public int getOptinState() {
		return prefs.getInt("optinState", 0);
	}

	public void setOptinState(int state) {
		put("optinState", state);
	}

	public void clearOptinState() {
		prefs.edit().remove("optinState").apply();
	}

	public boolean isStaging() {
		return prefs.getBoolean("staging", false);
	}

	public void setStaging(boolean staging) {
		put("staging", staging);
	}

	public String getWeatherApiKey() {
		return prefs.getString("weatherApiKey", "");
	}

	/** Base URL of the weather server the after-call weather card asks (part: callerid). */
	public String getWeatherServerUrl() {
		return prefs.getString("weatherServerUrl", context.getString(com.calldorado.android.R.string.cdo_weather_server_url));
	}

	public void setWeatherServerUrl(String url) {
		put("weatherServerUrl", url);
	}

	public boolean isCustomColorsEnabled() {
		return prefs.getBoolean("customColors", false);
	}

	public boolean isOrganicFlowEnabled() {
		return prefs.getBoolean("organicFlow", true);
	}

	public boolean isReportEnabled() {
		return prefs.getBoolean("reportEnabled", true);
	}

	public boolean isLocationEnabled() {
		return prefs.getBoolean("locationEnabled", false);
	}

	public boolean isInAppInterstitialEnabled() {
		return prefs.getBoolean("inAppInterstitial", false);
	}

	public boolean isPartnerEnabled() {
		return prefs.getBoolean("partnerEnabled", false);
	}

	public boolean isManualSearch() {
		return prefs.getBoolean("manualSearch", false);
	}

	public void setManualSearch(boolean manualSearch) {
		put("manualSearch", manualSearch);
	}

	public void markReferrerTracked() {
		put("referrerTracked", true);
	}

	/** Counts a failed exchange with the server. */
	public void onCommError() {
		put("commErrors", prefs.getInt("commErrors", 0) + 1);
	}

	public void setFeatureCardTime(long time) {
		put("featureCardTime", time);
	}

	public void setPriorityPackage(String packageName) {
		put("priorityPackage", packageName);
	}

	public void setSyncData(String syncData) {
		put("syncData", syncData);
	}

	public void setCampaignId(String campaignId) {
		put("campaignId", campaignId);
	}

	public String getLaunchType() {
		return prefs.getString("launchType", "install");
	}

	public int getConfigVersion() {
		return prefs.getInt("configVersion", 0);
	}

	public void setConfigVersion(int version) {
		put("configVersion", version);
	}

	public void setLastConfigTime(long time) {
		put("lastConfigTime", time);
	}

	public long getLastConfigTime() {
		return prefs.getLong("lastConfigTime", 0);
	}
}
