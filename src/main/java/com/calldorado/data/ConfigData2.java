package com.calldorado.data;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The server's "xml" reply: the look of the SDK's screens as an XML document (read by
 * ColorThemeParser into XMLAttributes) with its config version. XMLAttributes keeps the last one
 * as JSON.
 */
public final class ConfigData2 implements Serializable {

	private String configVersion = "0";
	private String xmlString = "";

	public ConfigData2() {
	}

	public ConfigData2(String configVersion, String xmlString) {
		this.configVersion = configVersion;
		this.xmlString = xmlString;
	}

	public final String getConfigVersion() {
		return configVersion;
	}

	/** Sets the config version. */
	public final void setValue(String configVersion) {
		this.configVersion = configVersion;
	}

	public final String getXmlString() {
		return xmlString;
	}

	public static ConfigData2 fromJson(JSONObject j) {
		ConfigData2 c = new ConfigData2();
		c.configVersion = j.optString("version", c.configVersion);
		c.xmlString = j.optString("xml", c.xmlString);
		return c;
	}

	public static JSONObject toJson(ConfigData2 c) {
		if (c == null) return null;
		JSONObject j = new JSONObject();
		try {
			j.put("version", c.configVersion);
			j.put("xml", c.xmlString);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return j;
	}
}
