/*
 * Hands an SDK intent (e.g. com.calldorado.android.intent.PRIORITY) straight to the SDK's chain of
 * handlers in this process, the one com.calldorado.receivers.ActionReceiver runs for broadcasts.
 */
package com.calldorado.android.actionreceiver.chain;

import android.content.Context;
import android.content.Intent;

import com.calldorado.receivers.ActionReceiver;

public final class ActionChain {

	private ActionChain() {
	}

	public static void dispatch(Context context, Intent intent) {
		new ActionReceiver().onReceive(context.getApplicationContext() != null ? context.getApplicationContext() : context, intent);
	}
}
