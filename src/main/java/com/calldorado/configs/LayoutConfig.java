package com.calldorado.configs;

import android.content.Context;

/**
 * The layouts of the caller-id window and the after-call screen as the server sets them: their
 * items, variant, style, padding, theme colour and the texts of the user's language.
 */
public class LayoutConfig extends BaseConfig {

	LayoutConfig(Context context) {
		super(context, "layout");
	}

	public String getLocaleText() {
		return prefs.getString("localeText", null);
	}

	public void setAftercallItems(String value) {
		put("aftercallItems", value);
	}

	public void setAftercallLayout(String value) {
		put("aftercallLayout", value);
	}

	public void setDefaultLocaleText(String value) {
		put("defaultLocaleText", value);
	}

	public void setLayoutPadding(int value) {
		put("layoutPadding", value);
	}

	public void setLayoutStyle(String value) {
		put("layoutStyle", value);
	}

	public void setLayoutVariant(String value) {
		put("layoutVariant", value);
	}

	public void setLocaleText(String value) {
		put("localeText", value);
	}

	public void setThemeColor(String value) {
		put("themeColor", value);
	}

	public void setWicItems(String value) {
		put("wicItems", value);
	}

	public void setWicLayout(String value) {
		put("wicLayout", value);
	}
}
