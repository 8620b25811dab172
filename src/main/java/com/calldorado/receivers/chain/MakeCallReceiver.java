/*
 * Handles the make-call broadcast by opening the system dialer prefilled with the phone extra, and
 * passes every other action down the chain.
 */
package com.calldorado.receivers.chain;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.aftercall.cards.Logger;

public class MakeCallReceiver extends ChainReceiver {
    private static final String TAG8 = "bhL";

    public MakeCallReceiver(Context ctx) {
        super(ctx);
    }

    @Override
    public final void dispatchIntent(Intent intent) {
        if (intent.getAction().equals("com.calldorado.android.intent.MAKE_CALL")) {
            Logger.log(TAG8, " processing intent ...");
            this.intent = intent;

            String phone = this.intent.getStringExtra("phone");
            // A missing phone extra consumes the intent with no action and no forwarding.
            if (phone != null) {
                Logger.log(TAG8, "tel:" + phone);
                // DIAL only shows the number; the user still has to place the call.
                Intent dial = new Intent("android.intent.action.DIAL");
                dial.setData(Uri.parse("tel:" + phone));
                // Needed because the context is not an Activity.
                dial.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(dial);
            }

        } else {
            if (nextHandler != null) {
                nextHandler.dispatchIntent(intent);
            }
        }
    }
}
