package com.calldorado.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

import androidx.core.content.ContextCompat;

import com.calldorado.CalldoradoApplication;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Small helpers of the SDK about the host app and the screen.
 */
public class AppUtils {

	private AppUtils() {
	}

	public static int dpToPx(int dp, Context context) {
		return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				context.getResources().getDisplayMetrics()));
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static boolean hasPermission(Context context, String permission) {
		return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
	}

	public static boolean isNumeric(String text) {
		if (text == null || text.isEmpty()) {
			return false;
		}
		for (int i = 0; i < text.length(); i++) {
			if (!Character.isDigit(text.charAt(i))) {
				return false;
			}
		}
		return true;
	}

	/** The host app's label, "" when it can't be read. */
	public static String getAppName(Context context) {
		ApplicationInfo info = context.getApplicationInfo();
		CharSequence label = context.getPackageManager().getApplicationLabel(info);
		return label == null ? "" : label.toString();
	}

	public static String getHostAppName(Context context) {
		return getAppName(context);
	}

	/** The host app's page on the Play store. */
	public static String getStoreUrl(Context context) {
		return "https://play.google.com/store/apps/details?id=" + context.getPackageName();
	}

	/** Keeps the conditions the user accepted, a comma list such as "eula,privacy". */
	public static void saveAcceptedConditions(Context context, String conditions) {
		CalldoradoApplication.getInstance(context).getConfigs().getClientConfig().setAcceptedConditions(conditions);
	}

	/**
	 * Deletes all of the app's data on the device, as the user asked when revoking consent. The
	 * system ends the app's process when it has done so.
	 */
	public static void deleteAppData(Context context) {
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		if (activityManager != null) {
			activityManager.clearApplicationUserData();
		}
	}

	/** The host app's icon. */
	public static Drawable getAppIconStyled(Context context) {
		return context.getApplicationInfo().loadIcon(context.getPackageManager());
	}

	/** The host app's icon as PNG bytes; null when it can't be drawn. */
	public static byte[] getAppLogo(Context context) {
		Drawable icon = getAppIconStyled(context);
		int width = Math.max(1, icon.getIntrinsicWidth());
		int height = Math.max(1, icon.getIntrinsicHeight());
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		icon.setBounds(0, 0, width, height);
		icon.draw(new Canvas(bitmap));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
			return null;
		}
		return out.toByteArray();
	}

	/** Every country the device knows, with its name in the device's language and its calling code. */
	public static ArrayList<Country> getCountries() {
		ArrayList<Country> countries = new ArrayList<>();
		PhoneNumberUtil util = PhoneNumberUtil.getInstance();
		for (String iso : Locale.getISOCountries()) {
			int code = util.getCountryCodeForRegion(iso);
			Country country = new Country();
			country.code = iso.toLowerCase(Locale.ROOT);
			country.name = new Locale("", iso).getDisplayCountry();
			country.prefix = code == 0 ? "" : String.valueOf(code);
			countries.add(country);
		}
		return countries;
	}

	public static void setBackgroundCompat(View view, Drawable background) {
		view.setBackground(background);
	}

	/** Lets a view show the platform's press feedback. */
	public static void applyTouchFeedback(View view) {
		AppIconLoader.applyTouchFeedback(view.getContext(), view);
	}

	/** The top of the screen below the status bar, where a window placed at the top starts. */
	public static int getTopOffset(Context context) {
		return AppIconLoader.getStatusBarHeight(context);
	}
}
