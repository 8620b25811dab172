package weldavex.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import weldavex.common.mms.EncodedStringValue;
import weldavex.common.mms.PduHeaders;
import weldavex.common.mms.PduParser;
import weldavex.services.BlockerService;

/**
 * Checks MMS notifications against the SMS block rules, keyed by the sender.
 */
public class MMSReceiver extends BroadcastReceiver {
    private BlockerService mBlockerService;

    public MMSReceiver(BlockerService blockerService) {
        this.mBlockerService = blockerService;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            byte[] buffer = intent.getByteArrayExtra("data");

            PduParser parser = new PduParser();
            PduHeaders headers = parser.parseHeaders(buffer);

            if (headers == null) {
                return;
            }

            // Only notification indications (message type 130, 0x82 in MMS encoding) are checked,
            // and all other types pass through.
            if (headers.getMessageType() != 130) {
                return;
            }

            EncodedStringValue from = headers.getFrom();
            String sender = (from != null) ? from.getString() : null;
            EncodedStringValue subjectEncoded = headers.getSubject();
            String subject = null;

            if (subjectEncoded != null) {
                subject = subjectEncoded.getString();
            }

            if (mBlockerService.isSMSBlocked(sender)) {
                // abortBroadcast stops further delivery only for ordered broadcasts.
                abortBroadcast();
                String content = "MMS";
                if (subject != null) {
                    content = "MMS\nSubject: " + subject;
                }

                Log.d("MMSReceiver", "blocking mms");
                mBlockerService.blockedAction(1, sender, content);
            }
        } catch (Exception e) {
            // A parse failure or null data ends here and the message is delivered normally.
            e.printStackTrace();
            // don't kill my app for this
        }
    }
}
