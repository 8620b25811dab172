package com.calldorado.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.calldorado.receivers.chain.BannerStateReceiver;
import com.calldorado.receivers.chain.BootReceiver2;
import com.calldorado.receivers.chain.ChainReceiver;
import com.calldorado.receivers.chain.ContactManualHandler;
import com.calldorado.receivers.chain.HeartbeatReceiver;
import com.calldorado.receivers.chain.InitSdkHandler;
import com.calldorado.receivers.chain.LiveNewsHandler;
import com.calldorado.receivers.chain.LiveNewsReceiver;
import com.calldorado.receivers.chain.MakeCallReceiver;
import com.calldorado.receivers.chain.PacemakerReceiver;
import com.calldorado.receivers.chain.PackageRemovedHandler;
import com.calldorado.receivers.chain.PackageReplacedReceiver;
import com.calldorado.receivers.chain.PhoneStateReceiver;
import com.calldorado.receivers.chain.PremiumUpdateReceiver;
import com.calldorado.receivers.chain.PriorityReceiver;
import com.calldorado.receivers.chain.RatingRequestHandler;
import com.calldorado.receivers.chain.ScrapingEndReceiver;
import com.calldorado.receivers.chain.SearchReceiver;
import com.calldorado.receivers.chain.SendTriggerReceiver;
import com.calldorado.receivers.chain.ServerReplyReceiver;
import com.calldorado.receivers.chain.SpamRequestHandler;
import com.calldorado.receivers.chain.TargetingReceiver;
import com.calldorado.receivers.chain.WicPositionHandler;

/**
 * Entry point for the broadcasts the SDK receives. Call states (PHONE_STATE, NEW_OUTGOING_CALL)
 * go to {@link PhoneStateReceiver}, with the ordered broadcast's result data as the "resultData"
 * extra it reads the dialled number from (only an ordered broadcast carries one); every other action goes down the chain of handlers,
 * where each handler takes its own action and hands the rest to the next one.
 */
public class ActionReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || intent.getAction() == null) {
            return;
        }
        if (isOrderedBroadcast()) {
            intent.putExtra("resultData", getResultData());
        }
        if (TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(intent.getAction())
                || Intent.ACTION_NEW_OUTGOING_CALL.equals(intent.getAction())) {
            new PhoneStateReceiver().onReceive(context, intent);
            return;
        }
        buildChain(context).dispatchIntent(intent);
    }

    /** The handlers in the order they see an intent; the first one is returned. */
    static ChainReceiver buildChain(Context context) {
        ChainReceiver[] links = {
                new InitSdkHandler(context),
                new SearchReceiver(context),
                new ServerReplyReceiver(context),
                new ScrapingEndReceiver(context),
                new TargetingReceiver(context),
                new MakeCallReceiver(context),
                new RatingRequestHandler(context),
                new SpamRequestHandler(context),
                new ContactManualHandler(context),
                new PackageRemovedHandler(context),
                new PackageReplacedReceiver(context),
                new PacemakerReceiver(context),
                new PriorityReceiver(context),
                new HeartbeatReceiver(context),
                new BootReceiver2(context),
                new BannerStateReceiver(context),
                new SendTriggerReceiver(context),
                new PremiumUpdateReceiver(context),
                new LiveNewsReceiver(context),
                new LiveNewsHandler(context),
                new WicPositionHandler(context),
        };
        for (int i = 0; i < links.length - 1; i++) {
            links[i].setNextHandler(links[i + 1]);
        }
        return links[0];
    }
}
