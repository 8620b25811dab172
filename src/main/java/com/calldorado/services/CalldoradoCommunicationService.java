package com.calldorado.services;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import core.Logger;

/**
 * Queues the SDK's requests to its server (search, rating, spam report, news, contact) and runs
 * them one after another. A request's body and the server's reply are encrypted with
 * util.EncryptionUtil, whose cipher alphabet and key are empty in this tree, so the exchange with
 * the server stops before anything is sent.
 */
public class CalldoradoCommunicationService extends JobIntentServiceCDO2 {

	private static final String TAG = CalldoradoCommunicationService.class.getSimpleName();
	private static final int JOB_ID = 51;
	public static final String EXTRA_FROM = "from";

	/** Queues the request that the intent's extras describe; from names the caller. */
	public static void enqueue(Context context, Intent intent, String from) {
		intent.putExtra(EXTRA_FROM, from);
		enqueueWork(context, CalldoradoCommunicationService.class, JOB_ID, intent);
	}

	/** Queues a request like enqueue. */
	public static void send(Context context, Intent intent, String from) {
		enqueue(context, intent, from);
	}

	@Override
	protected void onHandleWork(@NonNull Intent intent) {
		Logger.warn(TAG, "Request from " + intent.getStringExtra(EXTRA_FROM)
				+ " not sent: the server exchange needs EncryptionUtil's key, which is empty");
	}
}
