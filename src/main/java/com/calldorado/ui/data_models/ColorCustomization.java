package com.calldorado.ui.data_models;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;

import com.calldorado.configs.AppConfig;

/**
 * The colours of the SDK's screens (caller-id window, after-call screen, settings), light or dark
 * as the app's dark mode setting says. Colours given with a boolean are for a spam (or blocked)
 * caller when it is true. The accent is the host app's colorAccent where its theme has one. The
 * host app may set the caller-id window's colours (setWic*, setInfoBottom*).
 */
public class ColorCustomization {

	private static final int ACCENT = Color.parseColor("#1E88E5");
	private static final int SPAM = Color.parseColor("#D32F2F");

	private final AppConfig appConfig;
	private Integer wicBgColor;
	private Integer wicTextAndIconColor;
	private Integer infoBottomLeftBgColor;
	private Integer infoBottomRightBgColor;
	private Integer infoBottomTextIconColor;

	public ColorCustomization(AppConfig appConfig) {
		this.appConfig = appConfig;
	}

	private boolean dark() {
		return appConfig.isDarkMode();
	}

	/** The host app's colorAccent, or the SDK's blue. */
	public int getAccentColor(Context context) {
		TypedArray attributes = context.obtainStyledAttributes(new int[]{android.R.attr.colorAccent});
		try {
			return attributes.getColor(0, ACCENT);
		} finally {
			attributes.recycle();
		}
	}

	public int getAccentColor() {
		return ACCENT;
	}

	public int getTextColor() {
		return dark() ? Color.parseColor("#EEEEEE") : Color.parseColor("#212121");
	}

	public int getTextColor(boolean spam) {
		return spam ? Color.WHITE : (wicTextAndIconColor != null ? wicTextAndIconColor : getTextColor());
	}

	public int getSecondaryColor() {
		return dark() ? Color.parseColor("#B0B0B0") : Color.parseColor("#757575");
	}

	/** The background of an unchecked topic chip (live-news sheet). */
	public int getChipColor() {
		return dark() ? Color.parseColor("#424242") : Color.parseColor("#EEEEEE");
	}

	public int getTitleTextColor() {
		return getTextColor();
	}

	public int getItemTextColor() {
		return getTextColor();
	}

	public int getSelectedTextColor() {
		return ACCENT;
	}

	public int getNameColor() {
		return getTextColor();
	}

	public int getButtonTextColor() {
		return Color.WHITE;
	}

	public int getBackgroundColor() {
		return dark() ? Color.parseColor("#121212") : Color.WHITE;
	}

	public int getBackgroundColor(boolean spam) {
		return spam ? SPAM : (wicBgColor != null ? wicBgColor : getBackgroundColor());
	}

	public int getSurfaceColor(boolean spam) {
		return spam ? SPAM : (dark() ? Color.parseColor("#1E1E1E") : Color.parseColor("#F5F5F5"));
	}

	public int getCardBackgroundColor() {
		return getSurfaceColor(false);
	}

	public int getCardColor(boolean spam) {
		return getSurfaceColor(spam);
	}

	public int getDialogColor() {
		return ACCENT;
	}

	public int getFrameColor() {
		return dark() ? Color.parseColor("#333333") : Color.parseColor("#E0E0E0");
	}

	public int getDragHandleColor() {
		return getSecondaryColor();
	}

	public int getPrimaryColor() {
		return ACCENT;
	}

	/** The caller's colour: the accent, red for spam. */
	public int getMainColor(boolean spam) {
		return spam ? SPAM : ACCENT;
	}

	public int getColor(boolean spam) {
		return getMainColor(spam);
	}

	public int getFillColor(boolean spam) {
		return getMainColor(spam);
	}

	public int getBorderColor() {
		return getFrameColor();
	}

	public int getBorderColor(boolean spam) {
		return spam ? SPAM : getFrameColor();
	}

	public int getIconColor(boolean spam) {
		return spam ? Color.WHITE : (wicTextAndIconColor != null ? wicTextAndIconColor : ACCENT);
	}

	public int getIconColor(Context context) {
		return getAccentColor(context);
	}

	public int getHeaderColor() {
		return infoBottomLeftBgColor != null ? infoBottomLeftBgColor : ACCENT;
	}

	public int getHeaderTextColor(boolean spam) {
		return infoBottomTextIconColor != null && !spam ? infoBottomTextIconColor : Color.WHITE;
	}

	public int getHeaderIconColor(boolean spam) {
		return getHeaderTextColor(spam);
	}

	public int getGradientStartColor(boolean spam) {
		return spam ? SPAM : getHeaderColor();
	}

	public int getGradientEndColor(boolean spam) {
		return spam ? Color.parseColor("#B71C1C") : (infoBottomRightBgColor != null ? infoBottomRightBgColor : Color.parseColor("#1565C0"));
	}

	public int getAdBackgroundColor(boolean spam) {
		return getSurfaceColor(spam);
	}

	/** Ripple on touch: the accent, a third opaque. */
	public int getRippleColor(Context context) {
		int accent = getAccentColor(context);
		return Color.argb(0x55, Color.red(accent), Color.green(accent), Color.blue(accent));
	}

	public void setWicBgColor(int color) {
		wicBgColor = color;
	}

	public void setWicTextAndIconColor(int color) {
		wicTextAndIconColor = color;
	}

	public void setInfoBottomLeftBgColor(int color) {
		infoBottomLeftBgColor = color;
	}

	public void setInfoBottomRightBgColor(int color) {
		infoBottomRightBgColor = color;
	}

	public void setInfoBottomTextIconColor(int color) {
		infoBottomTextIconColor = color;
	}

	/** The host app's colours for the after-call screen and its dialogs (Calldorado.setColorElements). */
	private Integer aftercallBgColor;
	private Integer cardBgColor;
	private Integer cardTextColor;
	private Integer aftercallAdSeparatorColor;
	private Integer infoTopTextIconColor;
	private Integer infoTopBgColor;
	private Integer infoCircleBorderColor;
	private Integer infoCircleBgColor;
	private Integer infoCircleImageColor;
	private Integer aftercallStatusBarColor;
	private Integer cardSecondaryColor;
	private Integer dialogBgColor;
	private Integer dialogHeaderTextColor;
	private Integer dialogSummaryTextColor;
	private Integer dialogButtonTextColor;

	public void setAftercallBgColor(Integer color) {
		aftercallBgColor = color;
	}

	public void setCardBgColor(Integer color) {
		cardBgColor = color;
	}

	public void setCardTextColor(Integer color) {
		cardTextColor = color;
	}

	public void setAftercallAdSeparatorColor(Integer color) {
		aftercallAdSeparatorColor = color;
	}

	public void setInfoTopTextIconColor(Integer color) {
		infoTopTextIconColor = color;
	}

	public void setInfoTopBgColor(Integer color) {
		infoTopBgColor = color;
	}

	public void setInfoCircleBorderColor(Integer color) {
		infoCircleBorderColor = color;
	}

	public void setInfoCircleBgColor(Integer color) {
		infoCircleBgColor = color;
	}

	public void setInfoCircleImageColor(Integer color) {
		infoCircleImageColor = color;
	}

	public void setAftercallStatusBarColor(Integer color) {
		aftercallStatusBarColor = color;
	}

	public void setCardSecondaryColor(Integer color) {
		cardSecondaryColor = color;
	}

	public void setDialogBgColor(Integer color) {
		dialogBgColor = color;
	}

	public void setDialogHeaderTextColor(Integer color) {
		dialogHeaderTextColor = color;
	}

	public void setDialogSummaryTextColor(Integer color) {
		dialogSummaryTextColor = color;
	}

	public void setDialogButtonTextColor(Integer color) {
		dialogButtonTextColor = color;
	}
}
