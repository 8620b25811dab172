/*
 * Runs SDK initialisation when an INITSDK or power-connected broadcast arrives, the account config
 * allows init, and IntentUtil does not report the INITSDK broadcast as a duplicate; otherwise the
 * intent moves on. It stamps the init receiver time and reads the account ID, app ID and wsf flag
 * from the manifest meta-data of a package whose name is fetched reflectively. It stores these in
 * the configs, may start GoogleSyncService, and marks init done. It then creates a
 * PriorityBroadcaster if there is no UUID yet, or calls resumeInit. sendInitBroadcast is the
 * sending side, aiming an INITSDK broadcast at the same package.
 */
package com.calldorado.receivers.chain;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import common.Logger;
import app.aftercall.cards.PriorityBroadcaster;

import com.calldorado.CalldoradoApplication;
import com.calldorado.configs.Configs;
import com.calldorado.data.SyncData;
import com.calldorado.android.GoogleSyncService;
import com.calldorado.util.IntentUtil;

public class InitSdkHandler extends ChainReceiver {

	/**
	 * Filled by initStringTable from the static block; only its low three bits are used, as the
	 * first decodeString seed.
	 */
	public static int keyOffset = 0;
	public static byte[] encodedData = null;

	static {
		initStringTable();
	}

	public static final String TAG2 = InitSdkHandler.class.getSimpleName();

	public InitSdkHandler(Context context) {
		super(context);
	}

	@Override
	public final void dispatchIntent(Intent intent) {
		try {
			Configs configs = CalldoradoApplication.getInstance(context).getConfigs();

			// The conditions short-circuit, so the duplicate check is consulted only after the
			// action matches and init is allowed.
			if ((intent.getAction().equals("com.calldorado.android.intent.INITSDK") ||
					intent.getAction().equals("android.intent.action.ACTION_POWER_CONNECTED")) &&
					configs.getAccountConfig().isInitAllowed() &&
					!IntentUtil.isBroadcastDuplicate(context, "com.calldorado.android.intent.INITSDK")) {
				Logger.debug(TAG2, " processing intent from " + intent.getStringExtra("from"));
				this.intent = intent;

				Configs Configs = CalldoradoApplication.getInstance(context).getConfigs();
				// Stamped before the log so the logged figure is the time from the app's start
				// time to this point.
				Configs.getSystemConfig().setInitReceiverTime(System.currentTimeMillis());
				Logger.debug("timing", "init receiver " + (Configs.getSystemConfig().getInitReceiverTime() - Configs.getAppConfig().getStartTime()));

				try {
					PackageManager packageManager = context.getPackageManager();
					String packageName;
					// The package name is read reflectively through encoded names
					try {
						// A class name is decoded from encodedData with seeds built from keyOffset
						// and table[38], and a second decoded name selects a no-argument method
						// that is invoked on the context; its String result is the package whose
						// meta-data is read.
						byte offset = (byte) (keyOffset & 7);
						byte[] table = encodedData;
						byte seed = table[38];
						Class<?> targetClass = Class.forName(decodeString(offset, seed, seed));
						byte methodOffset = table[38];
						byte methodSeed = (byte) (methodOffset + 1);
						packageName = (String) targetClass.getMethod(decodeString(methodOffset, methodSeed, methodSeed), null).invoke(context, null);
					} catch (Throwable e) {
						// Reflection wraps exceptions thrown by the invoked method, so the cause
						// is thrown instead; a failure with no cause is rethrown unchanged.
						Throwable cause = e.getCause();
						if (cause != null) {
							throw cause;
						}
						throw e;
					}
					// If the application has no meta-data, extras is null and the first getString
					// throws NullPointerException, which the generic catch below only prints.
					Bundle extras = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA).metaData;

					String ACCOUNT_ID = extras.getString("com.calldorado.AccountId");
					String APP_ID = extras.getString("com.calldorado.AppId");
					extras.getString("com.calldorado.StoreId");

					boolean wsf = extras.getBoolean("com.calldorado.wsf");
					extras.getBoolean("showTopBar");

					if (ACCOUNT_ID == null || ACCOUNT_ID.isEmpty()) {
						throw new IllegalStateException(
								"Missing account id --- Calldorado init failed! Please refer to the integration guide at sdk-portal.example.");
					} else {
						app.getConfigs().getAccountConfig().setAccountId(ACCOUNT_ID);
						// The manifest app ID only fills an empty config value; an app ID already
						// stored is kept.
						if (APP_ID != null && app.getConfigs().getAccountConfig().getAppId() == null) {
							app.getConfigs().getAccountConfig().setAppId(APP_ID);
						}
						SyncData syncData = app.getConfigs().getClientConfig().getSyncData();

						// Without sync data the cid defaults to "0", and "0" skips starting
						// GoogleSyncService; any other cid starts it.
						String tempCid = syncData != null ? syncData.getCid() : "0";

						if (!tempCid.equals("0")) {
							Intent googleIntent = new Intent(context, GoogleSyncService.class);
							context.startService(googleIntent);

						}

						app.getConfigs().getSystemConfig().setWsf(wsf);

					}

					Logger.debug(TAG2, "wsf=" + wsf);
				} catch (PackageManager.NameNotFoundException e) {
					Logger.error(TAG2,
							"Failed to load meta-data, NameNotFound: " + e.getMessage());
					// This exception is thrown from a catch clause, so the generic catch below
					// does not take it; the outer catch rethrows it, it leaves dispatchIntent, and
					// init is not marked done.
					throw new IllegalStateException(
							"Missing account id --- Calldorado init failed! Meta data can´t be found in the manifest, please refer to the integration guide at sdk-portal.example.");
				} catch (Exception npe) {
					npe.printStackTrace();
				}

				// Reached after any failure other than NameNotFound, because those are only
				// printed.
				Configs.getSystemConfig().setInitDone(true);

				// With no UUID stored, the method returns before resumeInit, so resumeInit runs
				// only once a UUID exists.
				if (app.getConfigs().getSystemConfig().getUuid() == null) {
					new PriorityBroadcaster(context, TAG2, null);
					return;
				}
				resumeInit();
			} else {
				if (nextHandler != null) {
					nextHandler.dispatchIntent(intent);
				}
			}
		} catch (Throwable undeclared) {
			// Lets any Throwable, including checked ones from reflection, leave this method
			// without a throws clause.
			throw rethrow(undeclared);
		}
	}

	/**
	 * Sends an INITSDK broadcast limited to the reflectively fetched package, with the caller's
	 * tag in the "from" extra that dispatchIntent logs. Failures of the lookup or the send escape
	 * unchecked through rethrow.
	 */
	public static void sendInitBroadcast(Context context, String from) {
		try {
			Intent intentChargerConnected = new Intent();
			intentChargerConnected.setAction("com.calldorado.android.intent.INITSDK");
			String packageName;
			try {
				byte offset = (byte) (keyOffset & 7);
				byte[] table = encodedData;
				byte seed = table[38];
				Class<?> targetClass = Class.forName(decodeString(offset, seed, seed));
				byte methodOffset = table[38];
				byte methodSeed = (byte) (methodOffset + 1);
				packageName = (String) targetClass.getMethod(decodeString(methodOffset, methodSeed, methodSeed), null).invoke(context, null);
			} catch (Throwable e) {
				Throwable cause = e.getCause();
				if (cause != null) {
					throw cause;
				}
				throw e;
			}
			intentChargerConnected.setPackage(packageName);
			intentChargerConnected.putExtra("from", from);

			context.sendBroadcast(intentChargerConnected);
		} catch (Throwable undeclared) {
			throw rethrow(undeclared);
		}
	}

	private static void initStringTable() {
		// decodeString reads this table, including its last byte as a seed, so it must be set
		// before any lookup; the static block makes sure of that.
		encodedData = new byte[]{34, -75, -128, -125, 21, -2, 22, 5, 2, 3, -46, 61, 20, 7, 14, -7, 17, 14, -62, 29, 52, 7, 14,
				-7, 27, 4, 6, 23, -28, 25, 10, 16, -2, 14, 6, -15, 27, 20, 0};
		keyOffset = 121;
	}

	// Decodes a string from the encoded table
	private static String decodeString(short indexSeed, short lengthSeed, short valueSeed) {
		// The output length comes from lengthSeed, the start position in the table from indexSeed,
		// and the first character from valueSeed. Each later character is the previous value plus
		// the next table byte minus 8, with the table read in order. The loop stops after writing
		// the last of length bytes.
		int length = 23 - lengthSeed * 9;
		byte[] table = encodedData;
		int index = 26 - indexSeed * 22;
		int value = valueSeed * 6 + 97;
		byte[] result = new byte[length];
		int last = length - 1;
		int position;
		if (table == null) {
			int nextIndex = index;
			nextIndex++;
			position = 0;
			value = value + index - 8;
			index = nextIndex;
		} else {
			position = 0;
		}
		while (true) {
			result[position] = (byte) value;
			if (position == last) {
				// The bytes become a String through the String(byte[], int hibyte) constructor, so
				// each char is the low byte with a zero high byte.
				return new String(result, 0);
			}
			position++;
			byte delta = table[index];
			index++;
			value = value + delta - 8;
		}
	}

	// Throws a checked throwable without declaring it
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The cast to T is unchecked and erased, so the original throwable is thrown as it is; the
		// RuntimeException return type lets callers write throw rethrow(e) so the method's flow
		// visibly ends there.
		throw (T) thrown;
	}
}
