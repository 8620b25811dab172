package com.calldorado.util.third_party;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.calldorado.lookup.DailyInitAppData;
import com.calldorado.lookup.FontColorConstant;

import java.util.Arrays;

import kotlinx.coroutines.Deferred;

/**
 * The SDK's own part of "delete my data": withdraws the user's consent in the data library bundled
 * with the SDK (every jurisdiction), which deletes what it holds about the user. Runs off the
 * main thread; the listener hears the outcome on the main thread.
 */
public class CalldoradoThirdPartyAsync {

	/** GDPR and CCPA/CPRA, the jurisdictions of the data library. */
	private static final Integer[] JURISDICTIONS = {2, 3};

	private final Context context;
	private final boolean keepConsent;
	private final ThirdPartyListener listener;

	/** keepConsent: clean without withdrawing the consent (the library is only started). */
	public CalldoradoThirdPartyAsync(Context context, boolean keepConsent, ThirdPartyListener listener) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		this.keepConsent = keepConsent;
		this.listener = listener;
	}

	public void execute() {
		new Thread(() -> {
			boolean done;
			try {
				if (keepConsent) {
					awaitResult(DailyInitAppData.INSTANCE.concealmentCipher(context));
					done = true;
				} else {
					Object result = awaitResult(DailyInitAppData.INSTANCE.distractedDriving(context,
							DailyInitAppData.NON_CONSENT, Arrays.asList(JURISDICTIONS)));
					done = result instanceof FontColorConstant;
				}
			} catch (Exception e) {
				done = false;
			}
			final boolean success = done;
			new Handler(Looper.getMainLooper()).post(() -> {
				if (success) {
					listener.onAllDone();
				} else {
					listener.onAllFail();
				}
			});
		}, "CalldoradoThirdPartyAsync").start();
	}

	private static Object awaitResult(Deferred<?> deferred) throws InterruptedException {
		return kotlinx.coroutines.BuildersKt.runBlocking(kotlin.coroutines.EmptyCoroutineContext.INSTANCE,
				(scope, continuation) -> deferred.await(continuation));
	}
}
