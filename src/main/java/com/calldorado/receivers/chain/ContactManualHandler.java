/*
 * Handles the CONTACT_MANUAL action by nesting its contact-manual-data string in a bundle from
 * createBundle("contact-manual") and queueing that for the communication service; any other action
 * goes to the next handler.
 */
package com.calldorado.receivers.chain;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import common.Logger;

import com.calldorado.services.CalldoradoCommunicationService;

public class ContactManualHandler extends ChainReceiver {

	private static final String TAG = "AQO";

	public ContactManualHandler(Context context) {
		super(context);
	}

	@Override
	public final void dispatchIntent(Intent intent) {
		// The action must be non-null, since equals is called on it; a null action throws
		// NullPointerException here.
		if (intent.getAction().equals("com.calldorado.android.intent.CONTACT_MANUAL")) {
			Logger.debug(TAG, " processing intent ...");

			this.intent = intent;
			String contactData = this.intent.getStringExtra("contact-manual-data");
			Logger.debug(TAG, "Contact manual json: " + contactData);
			// An intent without the extra is still consumed: nothing is queued and it is not
			// forwarded.
			if (contactData != null) {
				Bundle bundle = createBundle("contact-manual");
				bundle.putString("contact-manual-data", contactData);
				Intent serviceIntent = new Intent();
				serviceIntent.putExtra("bundle", bundle);
				// A failed enqueue is only printed, so the contact data is dropped rather than
				// retried.
				try {
					CalldoradoCommunicationService.enqueue(context, serviceIntent, "ContactManualReceiver");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			if (nextHandler != null) {
				nextHandler.dispatchIntent(intent);
			}
		}
	}
}
