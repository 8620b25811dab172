package weldavex.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Telephony;
import android.telephony.SmsMessage;
import android.util.Log;

import weldavex.services.BlockerService;

/**
 * Checks every PDU of an incoming SMS against the block rules.
 */
public class SMSReceiver extends BroadcastReceiver {
    private static final String TAG = "SMSReceiver";
    private BlockerService mBlockerService;

    public SMSReceiver(BlockerService blockerService) {
        this.mBlockerService = blockerService;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "onReceive     intent.getAction() = " + intent.getAction().toString());
        try {
            if (intent.getAction().equals(Telephony.Sms.Intents.SMS_RECEIVED_ACTION)) {
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    // "pdus" holds one byte array per PDU. A multipart message is checked part by
                    // part, so a blocked one gives one blockedAction per part.
                    Object[] pdusObj = (Object[]) bundle.get("pdus");
                    int numberOfPdus = pdusObj != null ? pdusObj.length : 0;
                    for (int i = 0; i < numberOfPdus; i++) {
                        SmsMessage message = SmsMessage.createFromPdu((byte[]) pdusObj[i]);
                        String sender = message.getOriginatingAddress();
                        if (mBlockerService.isSMSBlocked(sender)) {
                            // This only stops delivery for ordered broadcasts, and calling it
                            // again has no further effect.
                            abortBroadcast();
                            String content = message.getMessageBody();
                            if (null == content) {
                                // A null body is passed on as an empty string.
                                content = "";
                            }
                            Log.d(TAG, "blocking sms");
                            mBlockerService.blockedAction(1, sender, content);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // don't kill my app for this
        }
    }
}
