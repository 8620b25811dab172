/*
 * Base of a chain of intent handlers. Each subclass checks the intent's action in dispatchIntent
 * and either handles the intent or passes it to nextHandler, which setNextHandler links up before
 * any dispatching. A handler that takes an intent stores it in the intent field, which resumeInit
 * reads. The protected helpers forward to UpgradeUtil with the stored context.
 */
package com.calldorado.receivers.chain;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.calldorado.CalldoradoApplication;
import com.calldorado.phone.ThreadList;
import com.calldorado.util.UpgradeUtil;

import java.util.concurrent.locks.ReentrantLock;

public abstract class ChainReceiver {

	private static final String TAG11 = "Kbc";

	public static volatile boolean initialized = false;

	protected Context context;
	/**
	 * A null nextHandler ends the chain: every shown handler checks for null before forwarding, so
	 * an intent no handler matches is dropped silently.
	 */
	protected ChainReceiver nextHandler;
	protected Intent intent;
	protected CalldoradoApplication app;

	public static final ReentrantLock lock = new ReentrantLock();

	protected static final ThreadList phoneHelper = new ThreadList();

	public final void setNextHandler(ChainReceiver handler) {
		this.nextHandler = handler;
	}

	public ChainReceiver(Context context) {
		this.context = context;
		// The app singleton is looked up with the application context, while the context field
		// keeps whatever context was passed in.
		this.app = CalldoradoApplication.getInstance(context.getApplicationContext());
	}


	public abstract void dispatchIntent(Intent intent);

	protected final Bundle createBundle(String from) {
		return UpgradeUtil.createBundle(context, from);
	}

	protected final void sendConfigRequest(String from) {
		UpgradeUtil.configRequest(context, from);
	}

	protected final void resumeInit() {
		// Passes the stored intent, which stays null until a subclass's dispatchIntent has
		// assigned it, so call this only after that.
		UpgradeUtil.resumeInit(context, intent);
	}

	protected final void resumeUpgrade() {
		UpgradeUtil.resumeUpgrade(context);
	}
}
