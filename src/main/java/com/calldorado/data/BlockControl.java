package com.calldorado.data;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The server's "package-info" reply: which host-app package it concerns and whether the SDK is
 * blocked (switched off) for it. ClientConfig keeps it as JSON under "packageInfo" and
 * ServerCommandParser sends it back to the server.
 */
public final class BlockControl implements Serializable {

	private String packageName = "";
	private boolean blocked = false;

	public final String getPackageName() {
		return packageName;
	}

	public final boolean isBlocked() {
		return blocked;
	}

	public static BlockControl fromJson(JSONObject j) {
		BlockControl b = new BlockControl();
		b.packageName = j.optString("package", b.packageName);
		b.blocked = j.optBoolean("blocked", b.blocked);
		return b;
	}

	public static JSONObject toJson(BlockControl b) {
		if (b == null) return null;
		JSONObject j = new JSONObject();
		try {
			j.put("package", b.packageName);
			j.put("blocked", b.blocked);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return j;
	}
}
