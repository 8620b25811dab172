/*
 * On a boot-completed broadcast, stores the intent in the inherited field, reports a system-boot
 * stat, runs the boot hook of ReplyCode, restarts the SDK when its runtime state is 4 and
 * schedules stats. Any other action is handed to the next receiver in the chain.
 */
package com.calldorado.receivers.chain;

import android.content.Context;
import android.content.Intent;

import com.calldorado.CalldoradoApplication;
import com.calldorado.stats.StatsReceiver;
import com.calldorado.stats.StatsScheduler;

import app.aftercall.cards.ReplyCode;
import common.Logger;

public class BootReceiver2 extends ChainReceiver {

    private static final String TAG = "uhM";

    public BootReceiver2(Context context) {
        super(context);
    }

    @Override
    public final void dispatchIntent(Intent intent) {
        if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
            Logger.log(TAG, " processing intent ...");
            this.intent = intent;
            StatsReceiver.broadcastSystemBoot(context);
            new ReplyCode().onBoot(context);

            // The restart with "REBOOT_INTENT" happens only for state 4. Stats scheduling below
            // runs in every case.
            if (CalldoradoApplication.get(context).getConfigs().getRuntimeConfig().getState() == 4){
                CalldoradoApplication
                        .start(context, "REBOOT_INTENT");
            }
            StatsScheduler.schedule(context);

        } else if (nextHandler != null) {
            nextHandler.dispatchIntent(intent);
        }
    }
}
