/*
 * Refreshes the "last seen" time of a known client: a heartbeat intent carrying a clid updates the
 * matching entry in the stored package info and saves the whole reply again. Any other action goes
 * on to the next handler in the chain.
 */
package com.calldorado.receivers.chain;

import android.content.Context;
import android.content.Intent;

import app.aftercall.cards.Logger;
import app.aftercall.cards.PackageEntry;
import app.aftercall.cards.PackageInfoReply;

import com.calldorado.CalldoradoApplication;
import com.calldorado.configs.Configs;

public class HeartbeatReceiver extends ChainReceiver {
    private static final String TAG;

    public HeartbeatReceiver(Context context) {
        super(context);
    }

    @Override
    public final void dispatchIntent(Intent intent) {
        // The intent must carry an action, because getAction() is compared directly.
        if (intent.getAction().equals("com.calldorado.android.intent.HEARTBEAT")) {
            Logger.info(TAG," processing intent ...");
            this.intent = intent;
            String clid = this.intent.getStringExtra("clid");
            // A missing clid, no stored package info, or no entry for this clid each end the call
            // with nothing changed.
            if (clid != null) {
                CalldoradoApplication inst = CalldoradoApplication.getInstance(this.context);
                Configs configs = inst.getConfigs();
                PackageInfoReply packageInfoReply = configs.getPackageConfig().getPackageInfo();
                if (packageInfoReply != null) {
                    PackageEntry packageEntry = packageInfoReply.findByClid(clid);
                    if (packageEntry != null) {
                        StringBuilder stringBuilder = new StringBuilder();
                        stringBuilder.append("updating timestamp for clid = ");
                        stringBuilder.append(clid);
                        Logger.debug(TAG, stringBuilder.toString());
                        packageEntry.updateTimestamp(System.currentTimeMillis());
                        // Writes the modified reply back through the package config so the new
                        // timestamp is stored with it.
                        configs.getPackageConfig().setPackageInfo(packageInfoReply);
                    }
                }
            }
        } else {
            // Actions this receiver does not handle are only forwarded. At the end of the chain,
            // where nextHandler is null, they are dropped.
            ChainReceiver chainReceiver = this.nextHandler;
            if (chainReceiver != null) {
                chainReceiver.dispatchIntent(intent);
            }
        }
    }

    static {
        TAG = "kT2";
    }
}
