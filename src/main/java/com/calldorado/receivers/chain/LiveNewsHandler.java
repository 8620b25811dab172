/*
 * Handles the "livenews-article-list" action by storing the intent and enqueueing a service intent
 * that carries the createBundle entries and the same headlines-id; other actions are forwarded.
 * sendLiveNewsIntent is the sending side. It saves the caller's ContentFetchListener in a static
 * field, then broadcasts that action with the headline ID to a package whose name is fetched
 * reflectively. Each send replaces the static listener, so only the most recent caller's listener
 * is kept.
 */
package com.calldorado.receivers.chain;

import android.content.Context;
import android.content.Intent;

import common.Logger;

import com.calldorado.services.CalldoradoCommunicationService;
import com.calldorado.ui.news.fetch.ContentFetchListener;

public class LiveNewsHandler extends ChainReceiver {

	public static int keyOffset = 0;
	public static byte[] encodedData = null;

	static {
		initStringTable();
	}

	private static final String TAG3 = LiveNewsHandler.class.getSimpleName();

	public LiveNewsHandler(Context context) {
		super(context);
	}

	@Override
	public final void dispatchIntent(Intent intent) {

		Logger.debug(TAG3, " intent.getAction" + intent.getAction());

		if (intent.getAction().equals("livenews-article-list")) {
			Logger.debug(TAG3, " processing intent ...");
			this.intent = intent;

			Logger.debug(TAG3, "processReply()" + intent);
			// A missing headlines-id is null and is forwarded as null; nothing here rejects it.
			String headlinesId = this.intent.getStringExtra("headlines-id");

			Intent serviceIntent = new Intent();
			// putExtras copies the bundle's entries straight into the intent, unlike
			// ContactManualHandler, which nests its bundle under a "bundle" key.
			serviceIntent.putExtras(createBundle("livenews-article-list"));
			serviceIntent.putExtra("headlines-id", headlinesId);

			try {
				CalldoradoCommunicationService.enqueue(context, serviceIntent, "ContentReceiver");
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			Logger.debug(TAG3, "else");
			if (nextHandler != null) {
				nextHandler.dispatchIntent(intent);
			}
		}
	}

	/**
	 * Static, so it outlives any handler instance and is shared by all callers of
	 * sendLiveNewsIntent.
	 */
	public static ContentFetchListener listener;

	public static void sendLiveNewsIntent(Context context, String headlineId, ContentFetchListener listener) {
		try {
			// Assigned before the null check, so a null context still replaces the listener but
			// sends nothing.
			LiveNewsHandler.listener = listener;

			if (context != null) {
				Intent intent = new Intent();
				intent.setAction("livenews-article-list");

				intent.putExtra("headlines-id", headlineId);

				String packageName;
				// The package name is read reflectively through encoded names
				try {
					byte[] table = encodedData;
					// This decodeString takes (index, value, length) seeds, so its arguments are
					// ordered differently from InitSdkHandler's, though the lookup follows the
					// same pattern.
					byte offset = (byte) (table[8] - 1);
					Class<?> targetClass = Class.forName(decodeString(offset, offset, table[38]));
					byte methodOffset = table[38];
					byte methodSeed = methodOffset;
					packageName = (String) targetClass.getMethod(decodeString(methodOffset, methodSeed, (byte) (methodSeed + 1)), null).invoke(context, null);
				} catch (Throwable e) {
					Throwable cause = e.getCause();
					if (cause != null) {
						throw cause;
					}
					throw e;
				}
				intent.setPackage(packageName);
				try {
					// This inner catch means a failing sendBroadcast is only printed instead of
					// being rethrown through rethrow.
					context.sendBroadcast(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Throwable undeclared) {
			throw rethrow(undeclared);
		}
	}

	private static void initStringTable() {
		encodedData = new byte[]{83, -117, 99, -119, 21, -2, 22, 5, 2, 3, -46, 61, 20, 7, 14, -7, 17, 14, -62, 29, 52, 7, 14,
				-7, 27, 4, 6, 23, -28, 25, 10, 16, -2, 14, 6, -15, 27, 20, 0};
		keyOffset = 152;
	}

	// Decodes a string from the encoded table
	private static String decodeString(byte indexSeed, int valueSeed, byte lengthSeed) {
		// Unlike the other copies, the first character here is 103 minus six times valueSeed. The
		// index is advanced before each table read, so the first byte used is the one after the
		// start position.
		int value = 103 - valueSeed * 6;
		int length = 23 - lengthSeed * 9;
		byte[] table = encodedData;
		int index = 25 - indexSeed * 22;
		byte[] result = new byte[length];
		int position;
		if (table == null) {
			value = index + length - 8;
			position = 0;
		} else {
			position = 0;
		}
		while (true) {
			int next = position + 1;
			result[position] = (byte) value;
			index++;
			if (next == length) {
				return new String(result, 0);
			}
			byte delta = table[index];
			position = next;
			value = value + delta - 8;
		}
	}

	// Throws a checked throwable without declaring it
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
