package com.calldorado.configs;

import android.content.Context;

/**
 * The after-call screen's cards as the server sets them: order, count, limits, style, spacing,
 * margins, theme, animation, timeout and priority.
 */
public class AftercallConfig extends BaseConfig {

	AftercallConfig(Context context) {
		super(context, "aftercall");
	}

	public void setCardAnimation(String value) {
		put("cardAnimation", value);
	}

	public void setCardCount(int value) {
		put("cardCount", value);
	}

	public void setCardLimit(int value) {
		put("cardLimit", value);
	}

	public void setCardMargin(int value) {
		put("cardMargin", value);
	}

	public void setCardOrder(String value) {
		put("cardOrder", value);
	}

	public void setCardPriority(int value) {
		put("cardPriority", value);
	}

	public void setCardSpacing(int value) {
		put("cardSpacing", value);
	}

	public void setCardStyle(String value) {
		put("cardStyle", value);
	}

	public void setCardTheme(String value) {
		put("cardTheme", value);
	}

	public void setCardTimeout(int value) {
		put("cardTimeout", value);
	}
}
