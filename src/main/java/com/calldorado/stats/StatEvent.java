package com.calldorado.stats;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One stats event as stored and sent: its name, when it happened, the ad unit (or other label) it
 * concerns, and the installation that logged it.
 */
public class StatEvent {

	private long rowId = -1;
	private final String event;
	private final long timestamp;
	private final String adUnitId;
	private final String installationId;

	public StatEvent(String event, long timestamp, String adUnitId, String installationId) {
		this.event = event;
		this.timestamp = timestamp;
		this.adUnitId = adUnitId;
		this.installationId = installationId;
	}

	StatEvent(long rowId, String event, long timestamp, String adUnitId, String installationId) {
		this(event, timestamp, adUnitId, installationId);
		this.rowId = rowId;
	}

	public long getRowId() {
		return rowId;
	}

	public String getEvent() {
		return event;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public String getAdUnitId() {
		return adUnitId;
	}

	public String getInstallationId() {
		return installationId;
	}

	JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("event", event);
		json.put("timestamp", timestamp);
		if (adUnitId != null) json.put("adUnitId", adUnitId);
		if (installationId != null) json.put("installationId", installationId);
		return json;
	}

	/** Rough size in memory, used to cap a batch. */
	long sizeInBytes() {
		long chars = (event == null ? 0 : event.length()) + (adUnitId == null ? 0 : adUnitId.length())
				+ (installationId == null ? 0 : installationId.length());
		return 2 * chars + 32;
	}
}
