/*
 * Turns a scheduled broadcast into a call-back notification. onReceive reads the HEADER and
 * PHONENUMBER extras and wraps an intent for CallerIdActivity in a PendingIntent. It then hands
 * both to notificationBuilder, which posts a high-priority, auto-cancelling notification whose
 * text is the localized call-back template with the number filled in. The large icon is the
 * application icon of a package name that comes from a method, resolved by reflection, called on
 * the context. The class and method names are built by decodeString from the static stringBytes
 * table, which the static initializer fills before any method can run.
 */
package com.calldorado.android.notifications;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;

import app.consent.Localization;

import com.calldorado.android.DiagnosticLog;
import com.calldorado.android.XMLAttributes;
import com.calldorado.android.ui.CallerIdActivity;

public class LocalNotificationReceiver extends BroadcastReceiver {

	private static final String TAG = "LocalNotificationReceiver";
	/**
	 * Shared table read by decodeString; entries 3 and 37 also supply the key arguments passed to
	 * it.
	 */
	private static byte[] stringBytes;
	static {
		initStringBytes();
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// These empty defaults survive only when the intent or its extras are null; a present
		// bundle without a key makes getStringExtra return null instead.
		String header = "";
		String phoneNumber = "";
		if (intent != null && intent.getExtras() != null) {
			header = intent.getStringExtra("HEADER");
			phoneNumber = intent.getStringExtra("PHONENUMBER");
		}

		DiagnosticLog.debug(TAG, "onReceive header " + header + ", phoneNumber" + phoneNumber);

		// Stays null when getSearchIntent throws, for example when the intent has no extras, and
		// then no notification is posted.
		PendingIntent pi = null;
		try {
			// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for every call and
			// overwrites its extras with the newest ones.
			pi = PendingIntent.getActivity(context, 0, getSearchIntent(context, intent),
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		} catch (RuntimeException ignored) {
		}

		if (pi != null) {
			Localization.LocaleBundle localization = Localization.forDeviceLocale(context);
			String text = localization.callBackTemplate.replaceAll("###", phoneNumber);
			// The id is always 0, so each new call-back notification replaces the previous one.
			notificationBuilder(context, pi, header, text, 0);
		}
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	private void notificationBuilder(final Context context, PendingIntent pi, String header,
									 String text, int notificationId) {
		try {
			NotificationManager mNotifyMgr = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			Notification note = null;

			// Below Honeycomb nothing is built or posted.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				Notification.Builder builder = new Notification.Builder(context);

				builder.setContentIntent(pi);

				builder.setContentTitle(header).setContentText(text);

				builder.setAutoCancel(true).setSmallIcon(android.R.drawable.ic_menu_info_details);
				if (Build.VERSION.SDK_INT >= 21) {
					XMLAttributes attributes = XMLAttributes.getInstance(context);
					// The accent color of the SDK's theme.
					builder.setColor(attributes.getAccentColor());
				}

				if (Build.VERSION.SDK_INT >= 16) {
					Notification.BigTextStyle style = new Notification.BigTextStyle().bigText(text);
					builder.setStyle(style);
				}

				if (Build.VERSION.SDK_INT >= 16) {
					builder.setPriority(Notification.PRIORITY_HIGH);
				}
				if (Build.VERSION.SDK_INT >= 21) {
					builder.setVisibility(Notification.VISIBILITY_PUBLIC);
				}

				Resources res = context.getResources();
				String pkgName = XMLAttributes.getInstance(context).getUserToken();

				Drawable d;
				String packageName;
				// target class and method are resolved by reflection from encoded names
				try {
					// The class name and a no-argument method name are rebuilt from stringBytes.
					// The method is invoked on the context and its result is used as a String
					// package name.
					byte classOffset = (byte) (stringBytes[37] - 1);
					Class<?> targetClass = Class.forName(
							decodeString(classOffset, (byte) -classOffset, (byte) stringBytes[37]));
					byte methodOffset = (byte) -stringBytes[3];
					byte methodFirst = (byte) stringBytes[37];
					String methodName = decodeString(methodOffset, methodFirst, (byte) (methodFirst + 1));
					d = null;
					packageName = (String) targetClass.getMethod(methodName, (Class<?>[]) null)
							.invoke(context, (Object[]) null);
				} catch (Throwable e) {
					// Reflection wraps failures from the invoked method in an
					// InvocationTargetException, so the cause is rethrown when present to surface
					// the original error. The outer catch then passes it on unchecked.
					Throwable cause = e.getCause();
					if (cause != null) {
						throw cause;
					}
					throw e;
				}

				res.getIdentifier(pkgName, "drawable", packageName);

				// This repeats the lookup on the application context. A NameNotFoundException is
				// only printed, and d keeps the null set earlier, so the large icon is skipped.
				try {
					final PackageManager pm = context.getPackageManager();
					final Context ctx = context.getApplicationContext();
					String appPackageName;
					try {
						byte classOffset = (byte) (stringBytes[37] - 1);
						Class<?> targetClass = Class.forName(
								decodeString(classOffset, (byte) -classOffset, (byte) stringBytes[37]));
						byte methodOffset = (byte) -stringBytes[3];
						byte methodFirst = (byte) stringBytes[37];
						appPackageName = (String) targetClass.getMethod(
								decodeString(methodOffset, methodFirst, (byte) (methodFirst + 1)),
								(Class<?>[]) null).invoke(ctx, (Object[]) null);
					} catch (Throwable e) {
						Throwable cause = e.getCause();
						if (cause != null) {
							throw cause;
						}
						throw e;
					}
					d = pm.getApplicationIcon(appPackageName);
				} catch (PackageManager.NameNotFoundException ne) {
					ne.printStackTrace();

				}
				if (d != null)
					builder.setLargeIcon(drawableToBitmap(d));

				// build() exists from API 16; on 11 to 15 the older getNotification() is used
				// instead.
				if (Build.VERSION.SDK_INT >= 16) {
					note = builder.build();
					mNotifyMgr.notify(notificationId, note);
				} else if (Build.VERSION.SDK_INT >= 11) {
					mNotifyMgr.notify(notificationId, builder.getNotification());
				}
			}
		} catch (Throwable undeclared) {
			// Lets checked throwables from the reflective calls leave a method that declares none.
			throw rethrow(undeclared);
		}
	}

	/**
	 * Returns a BitmapDrawable's own bitmap when it has one; otherwise it draws the drawable onto
	 * a new ARGB_8888 bitmap. Drawables without an intrinsic size, which report -1, get a 1x1
	 * bitmap, while a 48x48 icon yields a 48x48 bitmap.
	 */
	public static Bitmap drawableToBitmap(Drawable drawable) {
		if (drawable instanceof BitmapDrawable) {
			BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
			if (bitmapDrawable.getBitmap() != null) {
				return bitmapDrawable.getBitmap();
			}
		}
		final Bitmap bitmap;
		if (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
			bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888); // Single color bitmap will be created of 1x1 pixel
		} else {
			bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
		}

		final Canvas canvas = new Canvas(bitmap);
		// Bounds must cover the canvas before draw, or the drawable paints into an empty
		// rectangle.
		drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		drawable.draw(canvas);
		return bitmap;
	}

	/**
	 * The new intent carries every extra from the broadcast, such as HEADER, PHONENUMBER and
	 * search, plus zone, screen_type and postLoading. NEW_TASK is needed because a receiver
	 * context has no activity task to start in.
	 */
	private Intent getSearchIntent(Context context, Intent localIntent) {
		Bundle extras = localIntent.getExtras();
		Intent i = new Intent(context, CallerIdActivity.class);
		i.setFlags(
				Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_FROM_BACKGROUND);
		extras.putString("zone", "completed_not_in_phonebook_unknown_bottom");

		extras.putInt("screen_type", 1);
		extras.putBoolean("postLoading", true);
		for (String key : extras.keySet()) {
		}
		i.putExtras(extras);

		return i;
	}

	/**
	 * Has no field initializer because it is declared after the static block; an initializer here
	 * would run later and overwrite the value that initStringBytes sets.
	 */
	private static int seed;

	private static void initStringBytes() {
		stringBytes = new byte[] {
				80, -36, 10, -21, 2, -22, -5, -2, -3, 46, -61, -20, -7, -14, 7,
				-17, -14, 62, -29, -52, -7, -14, 7, -27, -4, -6, -23, 28, -25,
				-10, -16, 2, -14, -6, 15, -27, -20, 0
		};
		seed = 132;
	}

	/**
	 * Output length is 23 - sizeKey * 9 and the first char is 103 - first * 6. Each next char is
	 * the previous value minus master[index] minus 8, and reading starts at master[offset + 4].
	 * With hypothetical arguments sizeKey 1 and first 2, it gives 14 chars starting from 91.
	 */
	private static String decodeString(int offset, short first, int sizeKey)
	{
		int size = 23 - sizeKey * 9;
		int val = 103 - first * 6;
		int index = offset + 3;
		byte[] master = stringBytes;
		final byte[] bytes = new byte[size];
		int nsize = -1;
		int limit = size - 1;
		if (master == null)
			val = index + -limit - 8;
		while (true) {
			nsize++;
			bytes[nsize] = (byte) val;
			index++;
			if (nsize == limit) {
				// The high-byte constructor with hibyte 0 maps each byte b to the char (b & 0xff).
				return new String(bytes, 0);
			}
			val = val + -master[index] - 8;
		}
	}

	/**
	 * T is inferred as RuntimeException at call sites, so any throwable passes the compiler's
	 * checks. It always throws and never returns.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
