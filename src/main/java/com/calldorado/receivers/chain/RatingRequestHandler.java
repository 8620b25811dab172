/*
 * On SEND_RATING_REQ, builds a bundle with createBundle("review") and queues it for the
 * communication service under "SendRatingReqReceiver"; the intent's own extras are not read, and
 * other actions are forwarded.
 */
package com.calldorado.receivers.chain;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import common.Logger;

import com.calldorado.services.CalldoradoCommunicationService;

public class RatingRequestHandler extends ChainReceiver {

	private static final String TAG5 = "PnF";



	public RatingRequestHandler(Context context) {
		super(context);
	}

	@Override
	public final void dispatchIntent(Intent intent) {
		if (intent.getAction().equals("com.calldorado.android.intent.SEND_RATING_REQ")) {
			Logger.debug(TAG5, " processing intent ...");
			this.intent = intent;

			Bundle bundle = createBundle("review");

			Intent i = new Intent();
			i.putExtras(bundle);
			try {
				// A failed enqueue is only printed; the request is not retried.
				CalldoradoCommunicationService.enqueue(context, i, "SendRatingReqReceiver");
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			if (nextHandler != null) {
				nextHandler.dispatchIntent(intent);
			}
		}
	}
}
