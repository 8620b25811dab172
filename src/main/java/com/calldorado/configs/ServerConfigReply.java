/*
 * The SDK server's reply to a configuration request ("config"): its return code (0 for success,
 * with an error message otherwise) and the settings ServerReplyReceiver stores in the configuration
 * groups. Read from the reply's JSON, one key per value named as its getter; a missing key keeps
 * the default (0, false or null; -1 for the return code and the background mode).
 */
package com.calldorado.configs;

import android.content.Context;

import com.calldorado.CalldoradoApplication;
import com.calldorado.configs.in_app.HostAppDataConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class ServerConfigReply {

	private String cid;
	private String sessionToken;
	private String adProvider;
	private int adRefresh = 0;
	private int adRefreshOverride = 0;
	private String aftercallItems;
	private String aftercallLayout;
	private boolean backgroundEnabled = false;
	private int backgroundMode = -1;
	private int batchSize = 0;
	private int batchSizeOverride = 0;
	private String cardAnimation;
	private String cardAnimationOverride;
	private int cardCount = 0;
	private int cardLimit = 0;
	private int cardLimitOverride = 0;
	private int cardMargin = 0;
	private String cardOrder;
	private String cardOrderOverride;
	private int cardPriority = 0;
	private int cardPriorityOverride = 0;
	private int cardSpacing = 0;
	private String cardStyle;
	private String cardTheme;
	private String cardThemeOverride;
	private int cardTimeout = 0;
	private int cardTimeoutOverride = 0;
	private String channel;
	private int configVersion = 0;
	private String countryCode;
	private int defaultPosition = 0;
	private int dialogDelay = 0;
	private String englishText;
	private String errorMessage;
	private String eventBlacklist;
	private String eventWhitelist;
	private int fallbackLoadFlags = 0;
	private int fallbackLoadType = 0;
	private int firstRunMode = 0;
	private HostAppDataConfig hostAppData;
	private int initialLoadVersion = 0;
	private boolean keepAlive = false;
	private long lastUpdate = 0L;
	private int layoutPadding = 0;
	private String layoutStyle;
	private String layoutVariant;
	private String layoutVariantOverride;
	private int loadFlags = 0;
	private int loadType = 0;
	private int loadVersion = 0;
	private String localeText;
	private int lockedPosition = 0;
	private int logLevel = 0;
	private boolean manualSearch = false;
	private int maxRetries = 0;
	private long nextUpdate = 0L;
	private String optInButton;
	private int optInDelay = 0;
	private boolean optInEnabled = false;
	private boolean optInOnUpdate = false;
	private String optInStyle;
	private String optInText;
	private String optInTitle;
	private String packageFilter;
	private HostAppDataConfig partialHostAppData;
	private int partnerActivationOverride = 0;
	private int partnerActivationState = 0;
	private String partnerEndpoint;
	private long partnerUpdate = 0L;
	private String pendingAction;
	private HostAppDataConfig pendingHostAppData;
	private int permissionDelay = 0;
	private int permissionRetryDelay = 0;
	private int postLoadFlags = 0;
	private String quietHours;
	private String refreshedToken;
	private int reoptinCount = 0;
	private int reoptinCountOverride = 0;
	private int reoptinDelay = 0;
	private boolean reoptinEnabled = false;
	private int reoptinInterval = 0;
	private int ret = -1;
	private int retryCount = 0;
	private int sdkMode = 0;
	private int sdkTimeout = 0;
	private String serverEndpoint;
	private String serverSettings;
	private boolean serviceEnabled = false;
	private String statsEndpoint;
	private int statsFlags = 0;
	private int statsInterval = 0;
	private int statsIntervalOverride = 0;
	private int statsLevel = 0;
	private int statsLevelOverride = 0;
	private int statsRetention = 0;
	private int syncInterval = 0;
	private String themeColor;
	private int updateCheckInterval = 0;
	private int wicDelay = 0;
	private boolean wicEnabled = false;
	private String wicItems;
	private String wicLayout;
	private Integer wicPosition;
	private Integer wicPositionOverride;
	private String wicPositions;
	private int wicSize = 0;
	private String wicStyle;
	private boolean forceOverride = false;
	private boolean resetRequested = false;

	public static ServerConfigReply fromJson(JSONObject json) {
		ServerConfigReply r = new ServerConfigReply();
		if (json == null) {
			return r;
		}
		r.adProvider = json.isNull("adProvider") ? null : json.optString("adProvider", null);
		r.adRefresh = json.optInt("adRefresh", r.adRefresh);
		r.adRefreshOverride = json.optInt("adRefreshOverride", r.adRefreshOverride);
		r.aftercallItems = json.isNull("aftercallItems") ? null : json.optString("aftercallItems", null);
		r.aftercallLayout = json.isNull("aftercallLayout") ? null : json.optString("aftercallLayout", null);
		r.backgroundEnabled = json.optBoolean("backgroundEnabled", r.backgroundEnabled);
		r.backgroundMode = json.optInt("backgroundMode", r.backgroundMode);
		r.batchSize = json.optInt("batchSize", r.batchSize);
		r.batchSizeOverride = json.optInt("batchSizeOverride", r.batchSizeOverride);
		r.cardAnimation = json.isNull("cardAnimation") ? null : json.optString("cardAnimation", null);
		r.cardAnimationOverride = json.isNull("cardAnimationOverride") ? null : json.optString("cardAnimationOverride", null);
		r.cardCount = json.optInt("cardCount", r.cardCount);
		r.cardLimit = json.optInt("cardLimit", r.cardLimit);
		r.cardLimitOverride = json.optInt("cardLimitOverride", r.cardLimitOverride);
		r.cardMargin = json.optInt("cardMargin", r.cardMargin);
		r.cardOrder = json.isNull("cardOrder") ? null : json.optString("cardOrder", null);
		r.cardOrderOverride = json.isNull("cardOrderOverride") ? null : json.optString("cardOrderOverride", null);
		r.cardPriority = json.optInt("cardPriority", r.cardPriority);
		r.cardPriorityOverride = json.optInt("cardPriorityOverride", r.cardPriorityOverride);
		r.cardSpacing = json.optInt("cardSpacing", r.cardSpacing);
		r.cardStyle = json.isNull("cardStyle") ? null : json.optString("cardStyle", null);
		r.cardTheme = json.isNull("cardTheme") ? null : json.optString("cardTheme", null);
		r.cardThemeOverride = json.isNull("cardThemeOverride") ? null : json.optString("cardThemeOverride", null);
		r.cardTimeout = json.optInt("cardTimeout", r.cardTimeout);
		r.cardTimeoutOverride = json.optInt("cardTimeoutOverride", r.cardTimeoutOverride);
		r.channel = json.isNull("channel") ? null : json.optString("channel", null);
		r.configVersion = json.optInt("configVersion", r.configVersion);
		r.countryCode = json.isNull("countryCode") ? null : json.optString("countryCode", null);
		r.defaultPosition = json.optInt("defaultPosition", r.defaultPosition);
		r.dialogDelay = json.optInt("dialogDelay", r.dialogDelay);
		r.englishText = json.isNull("englishText") ? null : json.optString("englishText", null);
		r.errorMessage = json.isNull("errorMessage") ? null : json.optString("errorMessage", null);
		r.eventBlacklist = json.isNull("eventBlacklist") ? null : json.optString("eventBlacklist", null);
		r.eventWhitelist = json.isNull("eventWhitelist") ? null : json.optString("eventWhitelist", null);
		r.fallbackLoadFlags = json.optInt("fallbackLoadFlags", r.fallbackLoadFlags);
		r.fallbackLoadType = json.optInt("fallbackLoadType", r.fallbackLoadType);
		r.firstRunMode = json.optInt("firstRunMode", r.firstRunMode);
		r.hostAppData = json.optJSONObject("hostAppData") == null ? null : HostAppDataConfig.fromJson(json.optJSONObject("hostAppData"));
		r.initialLoadVersion = json.optInt("initialLoadVersion", r.initialLoadVersion);
		r.keepAlive = json.optBoolean("keepAlive", r.keepAlive);
		r.lastUpdate = json.optLong("lastUpdate", r.lastUpdate);
		r.layoutPadding = json.optInt("layoutPadding", r.layoutPadding);
		r.layoutStyle = json.isNull("layoutStyle") ? null : json.optString("layoutStyle", null);
		r.layoutVariant = json.isNull("layoutVariant") ? null : json.optString("layoutVariant", null);
		r.layoutVariantOverride = json.isNull("layoutVariantOverride") ? null : json.optString("layoutVariantOverride", null);
		r.loadFlags = json.optInt("loadFlags", r.loadFlags);
		r.loadType = json.optInt("loadType", r.loadType);
		r.loadVersion = json.optInt("loadVersion", r.loadVersion);
		r.localeText = json.isNull("localeText") ? null : json.optString("localeText", null);
		r.lockedPosition = json.optInt("lockedPosition", r.lockedPosition);
		r.logLevel = json.optInt("logLevel", r.logLevel);
		r.manualSearch = json.optBoolean("manualSearch", r.manualSearch);
		r.maxRetries = json.optInt("maxRetries", r.maxRetries);
		r.nextUpdate = json.optLong("nextUpdate", r.nextUpdate);
		r.optInButton = json.isNull("optInButton") ? null : json.optString("optInButton", null);
		r.optInDelay = json.optInt("optInDelay", r.optInDelay);
		r.optInEnabled = json.optBoolean("optInEnabled", r.optInEnabled);
		r.optInOnUpdate = json.optBoolean("optInOnUpdate", r.optInOnUpdate);
		r.optInStyle = json.isNull("optInStyle") ? null : json.optString("optInStyle", null);
		r.optInText = json.isNull("optInText") ? null : json.optString("optInText", null);
		r.optInTitle = json.isNull("optInTitle") ? null : json.optString("optInTitle", null);
		r.packageFilter = json.isNull("packageFilter") ? null : json.optString("packageFilter", null);
		r.partialHostAppData = json.optJSONObject("partialHostAppData") == null ? null : HostAppDataConfig.fromJson(json.optJSONObject("partialHostAppData"));
		r.partnerActivationOverride = json.optInt("partnerActivationOverride", r.partnerActivationOverride);
		r.partnerActivationState = json.optInt("partnerActivationState", r.partnerActivationState);
		r.partnerEndpoint = json.isNull("partnerEndpoint") ? null : json.optString("partnerEndpoint", null);
		r.partnerUpdate = json.optLong("partnerUpdate", r.partnerUpdate);
		r.pendingAction = json.isNull("pendingAction") ? null : json.optString("pendingAction", null);
		r.pendingHostAppData = json.optJSONObject("pendingHostAppData") == null ? null : HostAppDataConfig.fromJson(json.optJSONObject("pendingHostAppData"));
		r.permissionDelay = json.optInt("permissionDelay", r.permissionDelay);
		r.permissionRetryDelay = json.optInt("permissionRetryDelay", r.permissionRetryDelay);
		r.postLoadFlags = json.optInt("postLoadFlags", r.postLoadFlags);
		r.quietHours = json.isNull("quietHours") ? null : json.optString("quietHours", null);
		r.refreshedToken = json.isNull("refreshedToken") ? null : json.optString("refreshedToken", null);
		r.reoptinCount = json.optInt("reoptinCount", r.reoptinCount);
		r.reoptinCountOverride = json.optInt("reoptinCountOverride", r.reoptinCountOverride);
		r.reoptinDelay = json.optInt("reoptinDelay", r.reoptinDelay);
		r.reoptinEnabled = json.optBoolean("reoptinEnabled", r.reoptinEnabled);
		r.reoptinInterval = json.optInt("reoptinInterval", r.reoptinInterval);
		r.ret = json.optInt("ret", r.ret);
		r.retryCount = json.optInt("retryCount", r.retryCount);
		r.sdkMode = json.optInt("sdkMode", r.sdkMode);
		r.sdkTimeout = json.optInt("sdkTimeout", r.sdkTimeout);
		r.serverEndpoint = json.isNull("serverEndpoint") ? null : json.optString("serverEndpoint", null);
		r.serverSettings = json.isNull("serverSettings") ? null : json.optString("serverSettings", null);
		r.serviceEnabled = json.optBoolean("serviceEnabled", r.serviceEnabled);
		r.statsEndpoint = json.isNull("statsEndpoint") ? null : json.optString("statsEndpoint", null);
		r.statsFlags = json.optInt("statsFlags", r.statsFlags);
		r.statsInterval = json.optInt("statsInterval", r.statsInterval);
		r.statsIntervalOverride = json.optInt("statsIntervalOverride", r.statsIntervalOverride);
		r.statsLevel = json.optInt("statsLevel", r.statsLevel);
		r.statsLevelOverride = json.optInt("statsLevelOverride", r.statsLevelOverride);
		r.statsRetention = json.optInt("statsRetention", r.statsRetention);
		r.syncInterval = json.optInt("syncInterval", r.syncInterval);
		r.themeColor = json.isNull("themeColor") ? null : json.optString("themeColor", null);
		r.updateCheckInterval = json.optInt("updateCheckInterval", r.updateCheckInterval);
		r.wicDelay = json.optInt("wicDelay", r.wicDelay);
		r.wicEnabled = json.optBoolean("wicEnabled", r.wicEnabled);
		r.wicItems = json.isNull("wicItems") ? null : json.optString("wicItems", null);
		r.wicLayout = json.isNull("wicLayout") ? null : json.optString("wicLayout", null);
		r.wicPosition = json.has("wicPosition") && !json.isNull("wicPosition") ? Integer.valueOf(json.optInt("wicPosition")) : null;
		r.wicPositionOverride = json.has("wicPositionOverride") && !json.isNull("wicPositionOverride") ? Integer.valueOf(json.optInt("wicPositionOverride")) : null;
		r.wicPositions = json.isNull("wicPositions") ? null : json.optString("wicPositions", null);
		r.wicSize = json.optInt("wicSize", r.wicSize);
		r.wicStyle = json.isNull("wicStyle") ? null : json.optString("wicStyle", null);
		r.forceOverride = json.optBoolean("forceOverride", r.forceOverride);
		r.resetRequested = json.optBoolean("resetRequested", r.resetRequested);
		r.cid = json.isNull("cid") ? null : json.optString("cid", null);
		r.sessionToken = json.isNull("sessionToken") ? null : json.optString("sessionToken", null);
		return r;
	}

	public String getAdProvider() {
		return adProvider;
	}

	public int getAdRefresh() {
		return adRefresh;
	}

	public int getAdRefreshOverride() {
		return adRefreshOverride;
	}

	public String getAftercallItems() {
		return aftercallItems;
	}

	public String getAftercallLayout() {
		return aftercallLayout;
	}

	public boolean getBackgroundEnabled() {
		return backgroundEnabled;
	}

	public int getBackgroundMode() {
		return backgroundMode;
	}

	public int getBatchSize() {
		return batchSize;
	}

	public int getBatchSizeOverride() {
		return batchSizeOverride;
	}

	public String getCardAnimation() {
		return cardAnimation;
	}

	public String getCardAnimationOverride() {
		return cardAnimationOverride;
	}

	public int getCardCount() {
		return cardCount;
	}

	public int getCardLimit() {
		return cardLimit;
	}

	public int getCardLimitOverride() {
		return cardLimitOverride;
	}

	public int getCardMargin() {
		return cardMargin;
	}

	public String getCardOrder() {
		return cardOrder;
	}

	public String getCardOrderOverride() {
		return cardOrderOverride;
	}

	public int getCardPriority() {
		return cardPriority;
	}

	public int getCardPriorityOverride() {
		return cardPriorityOverride;
	}

	public int getCardSpacing() {
		return cardSpacing;
	}

	public String getCardStyle() {
		return cardStyle;
	}

	public String getCardTheme() {
		return cardTheme;
	}

	public String getCardThemeOverride() {
		return cardThemeOverride;
	}

	public int getCardTimeout() {
		return cardTimeout;
	}

	public int getCardTimeoutOverride() {
		return cardTimeoutOverride;
	}

	public String getChannel() {
		return channel;
	}

	public int getConfigVersion() {
		return configVersion;
	}

	public String getCountryCode() {
		return countryCode;
	}

	public int getDefaultPosition() {
		return defaultPosition;
	}

	public int getDialogDelay() {
		return dialogDelay;
	}

	public String getEnglishText() {
		return englishText;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public String getEventBlacklist() {
		return eventBlacklist;
	}

	public String getEventWhitelist() {
		return eventWhitelist;
	}

	public int getFallbackLoadFlags() {
		return fallbackLoadFlags;
	}

	public int getFallbackLoadType() {
		return fallbackLoadType;
	}

	public int getFirstRunMode() {
		return firstRunMode;
	}

	public HostAppDataConfig getHostAppData() {
		return hostAppData;
	}

	public int getInitialLoadVersion() {
		return initialLoadVersion;
	}

	public boolean getKeepAlive() {
		return keepAlive;
	}

	public long getLastUpdate() {
		return lastUpdate;
	}

	public int getLayoutPadding() {
		return layoutPadding;
	}

	public String getLayoutStyle() {
		return layoutStyle;
	}

	public String getLayoutVariant() {
		return layoutVariant;
	}

	public String getLayoutVariantOverride() {
		return layoutVariantOverride;
	}

	public int getLoadFlags() {
		return loadFlags;
	}

	public int getLoadType() {
		return loadType;
	}

	public int getLoadVersion() {
		return loadVersion;
	}

	public String getLocaleText() {
		return localeText;
	}

	public int getLockedPosition() {
		return lockedPosition;
	}

	public int getLogLevel() {
		return logLevel;
	}

	public boolean getManualSearch() {
		return manualSearch;
	}

	public int getMaxRetries() {
		return maxRetries;
	}

	public long getNextUpdate() {
		return nextUpdate;
	}

	public String getOptInButton() {
		return optInButton;
	}

	public int getOptInDelay() {
		return optInDelay;
	}

	public boolean getOptInEnabled() {
		return optInEnabled;
	}

	public boolean getOptInOnUpdate() {
		return optInOnUpdate;
	}

	public String getOptInStyle() {
		return optInStyle;
	}

	public String getOptInText() {
		return optInText;
	}

	public String getOptInTitle() {
		return optInTitle;
	}

	public String getPackageFilter() {
		return packageFilter;
	}

	public HostAppDataConfig getPartialHostAppData() {
		return partialHostAppData;
	}

	public int getPartnerActivationOverride() {
		return partnerActivationOverride;
	}

	public int getPartnerActivationState() {
		return partnerActivationState;
	}

	public String getPartnerEndpoint() {
		return partnerEndpoint;
	}

	public long getPartnerUpdate() {
		return partnerUpdate;
	}

	public String getPendingAction() {
		return pendingAction;
	}

	public HostAppDataConfig getPendingHostAppData() {
		return pendingHostAppData;
	}

	public int getPermissionDelay() {
		return permissionDelay;
	}

	public int getPermissionRetryDelay() {
		return permissionRetryDelay;
	}

	public int getPostLoadFlags() {
		return postLoadFlags;
	}

	public String getQuietHours() {
		return quietHours;
	}

	public String getRefreshedToken() {
		return refreshedToken;
	}

	public int getReoptinCount() {
		return reoptinCount;
	}

	public int getReoptinCountOverride() {
		return reoptinCountOverride;
	}

	public int getReoptinDelay() {
		return reoptinDelay;
	}

	public boolean getReoptinEnabled() {
		return reoptinEnabled;
	}

	public int getReoptinInterval() {
		return reoptinInterval;
	}

	public int getRet() {
		return ret;
	}

	public int getRetryCount() {
		return retryCount;
	}

	public int getSdkMode() {
		return sdkMode;
	}

	public int getSdkTimeout() {
		return sdkTimeout;
	}

	public String getServerEndpoint() {
		return serverEndpoint;
	}

	public String getServerSettings() {
		return serverSettings;
	}

	public boolean getServiceEnabled() {
		return serviceEnabled;
	}

	public String getStatsEndpoint() {
		return statsEndpoint;
	}

	public int getStatsFlags() {
		return statsFlags;
	}

	public int getStatsInterval() {
		return statsInterval;
	}

	public int getStatsIntervalOverride() {
		return statsIntervalOverride;
	}

	public int getStatsLevel() {
		return statsLevel;
	}

	public int getStatsLevelOverride() {
		return statsLevelOverride;
	}

	public int getStatsRetention() {
		return statsRetention;
	}

	public int getSyncInterval() {
		return syncInterval;
	}

	public String getThemeColor() {
		return themeColor;
	}

	public int getUpdateCheckInterval() {
		return updateCheckInterval;
	}

	public int getWicDelay() {
		return wicDelay;
	}

	public boolean getWicEnabled() {
		return wicEnabled;
	}

	public String getWicItems() {
		return wicItems;
	}

	public String getWicLayout() {
		return wicLayout;
	}

	public Integer getWicPosition() {
		return wicPosition;
	}

	public Integer getWicPositionOverride() {
		return wicPositionOverride;
	}

	public String getWicPositions() {
		return wicPositions;
	}

	public int getWicSize() {
		return wicSize;
	}

	public String getWicStyle() {
		return wicStyle;
	}

	public boolean isForceOverride() {
		return forceOverride;
	}

	public boolean isResetRequested() {
		return resetRequested;
	}

	public String getCid() {
		return cid;
	}

	public String getSessionToken() {
		return sessionToken;
	}

	/**
	 * The configuration this client holds, under the keys fromJson reads (the "config" part of
	 * ServerCommandParser.buildCommandJson): its version, load type and version, session token.
	 */
	public static JSONObject toJson(Context context) {
		Configs configs = CalldoradoApplication.getInstance(context).getConfigs();
		JSONObject json = new JSONObject();
		try {
			json.put("configVersion", configs.getClientConfig().getConfigVersion());
			json.put("loadType", configs.getSdkConfig().getLoadType());
			json.put("loadVersion", configs.getSdkConfig().getLoadVersion());
			json.put("sessionToken", configs.getSessionConfig().getSessionToken());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}
}
