/*
 * Starts the sync service when the premium-update broadcast arrives, and forwards any other action
 * to the next handler.
 */
package com.calldorado.receivers.chain;

import android.content.Context;
import android.content.Intent;

import app.aftercall.cards.Logger;
import com.calldorado.android.GoogleSyncService;

public class PremiumUpdateReceiver extends ChainReceiver {
    private static final String TAG9 = "dA2";

    public PremiumUpdateReceiver(Context ctx) {
        super(ctx);
    }

    @Override
    public final void dispatchIntent(Intent intent) {
        // Comparing from the constant side means an intent with a null action is forwarded instead
        // of throwing here.
        if ("com.calldorado.android.intent.PREMIUMUPDATE".equals(intent.getAction())) {
            this.intent = intent;
            Logger.log(TAG9, " processing intent ...");
            Intent googleSync = new Intent(context, GoogleSyncService.class);
            try {
                // Start failures, such as the platform refusing a background service start, are
                // caught and printed. The intent is not forwarded in either case.
                context.startService(googleSync);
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
