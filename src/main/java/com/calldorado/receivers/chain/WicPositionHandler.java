/*
 * Takes the WIC_POSITION action by storing the intent and reading its wicPosition extra,
 * defaulting to 0, without keeping the value; the action stops there, and other actions are
 * forwarded.
 */
package com.calldorado.receivers.chain;

import android.content.Context;
import android.content.Intent;

import common.Logger;

public class WicPositionHandler extends ChainReceiver {

	private static final String TAG = "EpO";

	public WicPositionHandler(Context context) {
		super(context);
	}

	@Override
	public final void dispatchIntent(Intent intent) {
		if (intent.getAction().equals("com.calldorado.android.intent.WIC_POSITION")) {
			Logger.debug(TAG, " processing intent ...");
			this.intent = intent;
			this.intent.getIntExtra("wicPosition", 0);
		} else {
			if (nextHandler != null) {
				nextHandler.dispatchIntent(intent);
			}
		}
	}
}
