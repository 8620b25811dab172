package com.calldorado.configs;

import android.content.Context;

/**
 * Look of the SDK's screens: dark mode and the alternative colour set. Read as getUiConfig() and
 * getAppearanceConfig().
 */
public class UiConfig {

	private final AppConfig appConfig;

	UiConfig(AppConfig appConfig) {
		this.appConfig = appConfig;
	}

	public boolean isDarkModeEnabled() {
		return appConfig.isDarkMode();
	}

	public boolean isDarkMode() {
		return appConfig.isDarkMode();
	}

	public boolean useAlternativeColors() {
		return appConfig.isCustomColorEnabled();
	}
}
