/*
 * Reacts to package-removed, fully-removed and data-cleared broadcasts, plus the SDK's own
 * DATA_CLEARED action. For the two data-cleared actions it records the named package in the
 * package config's ConfigSettings by bumping the cclid counter and appending the name to the
 * packets list. It skips intents with no package name and the app's own package. Unless it
 * returned early, each matching action ends with ReplyCode.process, and other actions go to the
 * next handler.
 */
package com.calldorado.receivers.chain;

import android.content.Context;
import android.content.Intent;

import app.aftercall.cards.ConfigSettings;
import common.Logger;
import app.aftercall.cards.ReplyCode;

import com.calldorado.configs.Configs;

import java.util.ArrayList;

public class PackageRemovedHandler extends ChainReceiver {

	public static int keyOffset = 0;
	public static byte[] encodedData = null;

	static {
		initStringTable();
	}

	private static final String TAG4 = PackageRemovedHandler.class.getSimpleName();

	public PackageRemovedHandler(Context context) {
		super(context);
	}

	@Override
	public final void dispatchIntent(Intent intent) {
		try {
			if (intent.getAction().equals(android.content.Intent.ACTION_PACKAGE_REMOVED) ||
					intent.getAction().equals("android.intent.action.PACKAGE_FULLY_REMOVED") ||
					intent.getAction().equals(
							Intent.ACTION_PACKAGE_DATA_CLEARED) || intent.getAction().equals(
							"com.calldorado.android.intent.DATA_CLEARED")) {

				Logger.debug(TAG4, " processing intent ... " + intent.getAction());
				this.intent = intent;
				if (intent.getAction().equals("com.calldorado.android.intent.DATA_CLEARED") ||
						intent.getAction().equals(
								Intent.ACTION_PACKAGE_DATA_CLEARED)) {
					try {
						Configs Configs = app.getConfigs();
						String stringExtra = intent.getStringExtra("packageName");

						if (stringExtra == null) {
							// This early return also skips ReplyCode.process, so a data-cleared
							// intent without packageName has no effect.
							return;
						}

						Object packageName;
						// The own package name is read reflectively through encoded names
						try {
							byte offset = (byte) (keyOffset & 3);
							byte[] table = encodedData;
							// The app's own package name is fetched the same way as in the other
							// handlers, here seeded from the low two bits of keyOffset and
							// table[38].
							Class<?> targetClass = Class.forName(decodeString(offset, offset, table[38]));
							byte methodOffset = table[38];
							byte methodSeed = methodOffset;
							packageName = targetClass.getMethod(decodeString(methodOffset, methodSeed, (byte) (methodSeed + 1)), null).invoke(context, null);
						} catch (Throwable e) {
							Throwable cause = e.getCause();
							if (cause != null) {
								throw cause;
							}
							throw e;
						}

						if (stringExtra.equals(packageName)) {
							// Clearing this app's own data is not recorded and, returning here,
							// does not reach ReplyCode.process either.
							return;
						}

						ConfigSettings cfSettings;
						cfSettings = Configs.getPackageConfig().getConfigSettings();
						if (cfSettings == null) {
							// With no stored settings, a fresh object is started and is saved by
							// the setter below.
							cfSettings = new ConfigSettings();
						}
						// The counter goes up by one for each package recorded.
						cfSettings.setCclid(cfSettings.getCclid() + 1);

						ArrayList<String> packets;
						packets = cfSettings.getPackets();
						if (packets == null) {
							packets = new ArrayList<>();
						}
						// Names are not checked for duplicates, so a package cleared twice appears
						// twice and counts twice.
						packets.add(stringExtra);
						cfSettings.setPackets(packets);

						Configs.getPackageConfig().setConfigSettings(cfSettings);

					} catch (Exception e) {
						// Any failure while recording is printed, and processing still continues
						// to ReplyCode.process.
						e.printStackTrace();
					}
				}
				new ReplyCode();
				ReplyCode.process(context);
			} else {
				if (nextHandler != null) {
					nextHandler.dispatchIntent(intent);
				}
			}
		} catch (Throwable undeclared) {
			throw rethrow(undeclared);
		}
	}

	// Decodes a string from the encoded table
	private static String decodeString(int indexSeed, byte lengthSeed, int valueSeed) {
		// Here the length is lengthSeed times 9 plus 14 rather than 23 minus it; as in
		// LiveNewsHandler, the index advances before each table read.
		int index = 25 - indexSeed * 22;
		int value = valueSeed * 6 + 97;
		int length = lengthSeed * 9 + 14;
		byte[] table = encodedData;
		byte[] result = new byte[length];
		int last = length - 1;
		int position;
		if (table == null) {
			value = last + index - 8;
			position = 0;
		} else {
			position = 0;
		}
		while (true) {
			result[position] = (byte) value;
			if (position == last) {
				return new String(result, 0);
			}
			index++;
			position++;
			value = value + table[index] - 8;
		}
	}

	private static void initStringTable() {
		encodedData = new byte[]{11, 58, -66, -124, 21, -2, 22, 5, 2, 3, -46, 61, 20, 7, 14, -7, 17, 14, -62, 29, 52, 7, 14, -7,
				27, 4, 6, 23, -28, 25, 10, 16, -2, 14, 6, -15, 27, 20, 0};
		keyOffset = 133;
	}

	// Throws a checked throwable without declaring it
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
