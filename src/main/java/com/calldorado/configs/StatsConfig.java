package com.calldorado.configs;

import android.content.Context;

import com.calldorado.android.R;

/**
 * Settings of the stats collection: whether it runs, where batches go and how many rows a batch
 * holds. The stats server's address is a setting: its default is the string resource
 * cdo_stats_server_url, and the server's configuration reply may set another.
 */
public class StatsConfig extends BaseConfig {

	static final int DEFAULT_ROW_LIMIT = 500;

	StatsConfig(Context context) {
		super(context, "stats");
	}

	public boolean isStatsEnabled() {
		return prefs.getBoolean("statsEnabled", true);
	}

	public void setStatsEnabled(boolean enabled) {
		put("statsEnabled", enabled);
	}

	public int getRowLimit() {
		return prefs.getInt("rowLimit", DEFAULT_ROW_LIMIT);
	}

	public void setBatchSize(int rows) {
		put("rowLimit", rows);
	}

	public String getStatsServerUrl() {
		return prefs.getString("statsServerUrl", context.getString(R.string.cdo_stats_server_url));
	}

	public void setStatsServerUrl(String url) {
		put("statsServerUrl", url);
	}

	/** True until the first call has been counted. */
	public boolean isFirstRun() {
		return prefs.getLong("lastCallTime", 0) == 0;
	}

	public void setLastCallTime(long time) {
		put("lastCallTime", time);
	}

	public long getLastCallTime() {
		return prefs.getLong("lastCallTime", 0);
	}

	public long getDialogActivationDate() {
		return prefs.getLong("dialogActivationDate", 0);
	}

	public void setDialogActivationDate(long date) {
		put("dialogActivationDate", date);
	}

	public boolean isHandshakeStatEnabled() {
		return prefs.getBoolean("handshakeStatEnabled", true);
	}

	public void setEventBlacklist(String value) {
		put("eventBlacklist", value);
	}

	public void setEventWhitelist(String value) {
		put("eventWhitelist", value);
	}

	public void setStatsFlags(int value) {
		put("statsFlags", value);
	}

	public void setStatsInterval(int value) {
		put("statsInterval", value);
	}

	public void setStatsLevel(int value) {
		put("statsLevel", value);
	}

	public void setStatsRetention(int value) {
		put("statsRetention", value);
	}
}
