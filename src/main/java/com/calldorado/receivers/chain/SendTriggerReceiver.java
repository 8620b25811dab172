/*
 * Passes the trigger-send broadcast to the inherited config request with the intent's "from"
 * extra, and hands other actions to the next handler.
 */
package com.calldorado.receivers.chain;

import android.content.Context;
import android.content.Intent;

import app.aftercall.cards.Logger;

public class SendTriggerReceiver extends ChainReceiver {
    private static final String TAG6 = "XfT";

    public SendTriggerReceiver(Context ctx) {
        super(ctx);
    }

    @Override
    public final void dispatchIntent(Intent intent) {
        if (intent.getAction().equals("com.calldorado.android.intent.TRIGGER_SEND")) {
            Logger.log(TAG6, " processing intent ...");
            this.intent = intent;

            // The extra is passed as is, so a broadcast without it sends null.
            sendConfigRequest(intent.getStringExtra("from"));

        } else {
            if (nextHandler != null) {
                nextHandler.dispatchIntent(intent);
            }
        }
    }
}
