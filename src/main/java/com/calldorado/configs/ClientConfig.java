package com.calldorado.configs;

import android.content.Context;

import com.calldorado.data.ItemList;
import com.calldorado.data.SyncData;

import org.json.JSONException;
import org.json.JSONObject;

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

	/** The client id the server gave (its "cid"); "0" before, the SDK's mark of an unregistered client. */
	public String getClientId() {
		return prefs.getString("cid", "0");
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

	/** Base URL of the news server the live-news sheet reads (part: aftercall). */
	public String getNewsServerUrl() {
		return prefs.getString("newsServerUrl", context.getString(com.calldorado.android.R.string.cdo_news_server_url));
	}

	public void setNewsServerUrl(String url) {
		put("newsServerUrl", url);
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

	/** The server's billing-sync order; GoogleSyncService runs when its cid is not "0". */
	public void setSyncData(SyncData syncData) {
		put("syncData", syncData == null ? null : SyncData.toJson(syncData).toString());
	}

	/** Null until the server sent one. */
	public SyncData getSyncData() {
		String json = prefs.getString("syncData", null);
		if (json == null) {
			return null;
		}
		try {
			return SyncData.fromJson(new JSONObject(json));
		} catch (JSONException e) {
			return null;
		}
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

	public void setBackgroundEnabled(boolean value) {
		put("backgroundEnabled", value);
	}

	public void setCountryCode(String value) {
		put("countryCode", value);
	}

	public void setDialogDelay(int value) {
		put("dialogDelay", value);
	}

	public void setEndpoint(String value) {
		put("endpoint", value);
	}

	public void setItemListIndex(int value) {
		put("itemListIndex", value);
	}

	public void setItemListValid(boolean value) {
		put("itemListValid", value);
	}

	public void setOptInButton(String value) {
		put("optInButton", value);
	}

	public void setOptInDelay(int value) {
		put("optInDelay", value);
	}

	public void setOptInEnabled(boolean value) {
		put("optInEnabled", value);
	}

	public void setOptInStyle(String value) {
		put("optInStyle", value);
	}

	public void setOptInText(String value) {
		put("optInText", value);
	}

	public void setOptInTitle(String value) {
		put("optInTitle", value);
	}

	public void setPendingAction(String value) {
		put("pendingAction", value);
	}

	public void setPermissionDelay(int value) {
		put("permissionDelay", value);
	}

	public void setQuietHours(String value) {
		put("quietHours", value);
	}

	public void setReoptinCount(int value) {
		put("reoptinCount", value);
	}

	public void setReoptinDelay(int value) {
		put("reoptinDelay", value);
	}

	public void setReoptinEnabled(boolean value) {
		put("reoptinEnabled", value);
	}

	public void setRetryCount(int value) {
		put("retryCount", value);
	}

	public void setSyncInterval(int value) {
		put("syncInterval", value);
	}

	public void setUpdateCheckInterval(int value) {
		put("updateCheckInterval", value);
	}

	/** The server's list of items, kept as JSON; valid again once set (setItemListValid). */
	public void setItemList(ItemList itemList) {
		put("itemList", itemList == null ? null : ItemList.toJson(itemList).toString());
		put("itemListValid", itemList != null);
	}
}
