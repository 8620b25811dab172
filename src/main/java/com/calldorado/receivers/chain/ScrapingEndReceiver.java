/*
 * Stores a search result delivered by the scraping-end broadcast, but only when the sender's
 * client id matches this app's configured client id. Other actions go down the chain.
 */
package com.calldorado.receivers.chain;

import android.content.Context;
import android.content.Intent;

import app.aftercall.cards.Logger;
import com.calldorado.data.Search;

public class ScrapingEndReceiver extends ChainReceiver {
    private static final String TAG7 = "Ytp";

    public ScrapingEndReceiver(Context ctx) {
        super(ctx);
    }

    @Override
    public final void dispatchIntent(Intent intent) {
        if (intent.getAction().equals("com.calldorado.android.intent.SCRAPPING_COMM_END")) {
            Logger.log(TAG7, " processing intent ...");
            this.intent = intent;

            // Stays null when the extra is missing or reading it fails, and a null id means the
            // intent is consumed without storing anything.
            String senderClid = null;
            try {
                senderClid = intent.getStringExtra("senderClidInit");
            } catch (Exception e) {
                Logger.log(TAG7, "No senderPid - old client");
            }
            if (senderClid != null) {
                // Results sent by other clients are ignored and not forwarded.
                if (senderClid.equals(app.getConfigs().getConfigLoader().getClid())) {
                    String errorString = intent.getStringExtra("errorString");

                    Search search = (Search) intent.getSerializableExtra("search");

                    Logger.log(TAG7, "search = " + search + ": errors = " + errorString);
                    // The store runs while holding the monitor of the shared lock object, so it is
                    // serialized with other code that synchronizes on that same object.
                    synchronized (lock) {
                        Logger.log(TAG7, "Lock held by processSearch: " + lock.isHeldByCurrentThread());
                        // A null search leaves the stored search unchanged.
                        if (search != null) {
                            app.getConfigs().getCallConfig().setSearch(search, TAG7);
                        }
                    }
                }
            }
        } else {
            if (nextHandler != null) {
                nextHandler.dispatchIntent(intent);
            }
        }
    }
}
