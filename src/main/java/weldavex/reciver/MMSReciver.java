/*
 * Inspects incoming MMS push data and stops the broadcast when the sender is on the SMS block
 * list. The bytes in the data extra are parsed into PDU headers, only message type 130 goes on,
 * and the sender and subject are read from those headers. A blocked message is aborted and
 * reported to the service as action 1, with a body of "MMS" followed by the subject line when
 * there is one.
 */
package weldavex.reciver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import weldavex.common.mms.EncodedStringValue;
import weldavex.common.mms.PduHeaders;
import weldavex.common.mms.PduParser;
import weldavex.service.BlockerService;

public class MMSReciver extends BroadcastReceiver 
{
	private BlockerService mBlockerService = null;
	
	public MMSReciver(BlockerService service) 
	{
		super();
		this.mBlockerService = service;
	}
	
	public void onReceive(Context context, Intent intent) 
	{
		try {
            PduParser parser = new PduParser();
            // A null header ends handling, and any exception raised in the try is swallowed by the
            // empty catch at the end.
            PduHeaders header = parser.parseHeaders(intent.getByteArrayExtra("data"));
            if ( header == null ) {
                return;
            }
            int type = header.getMessageType();
            // only message type 130 is checked, everything else is ignored
            if (130 != type) {
                return;
            }
			String phone = null;
			EncodedStringValue from = header.getFrom();
			if (from != null) {
				// phone stays null when there is no from field, and isSMSBlocked is then asked
				// about null.
				phone = from.getString();
			}
			String subject = null;
			EncodedStringValue sub = header.getSubject();
			if (sub != null) {
				subject = sub.getString();
			}
			
            if (mBlockerService.isSMSBlocked(phone)) 
            {
                // abortBroadcast only stops lower-priority receivers when the broadcast is
                // ordered.
                abortBroadcast();
                
				String msgBody = "MMS";
                // Example: subject "Hi" gives the body "MMS\nSubject: Hi"; with no subject the
                // body is just "MMS".
                if ( subject != null ) {
                    msgBody += ("\nSubject: " + subject);
                }
                
                Log.d("MMSReceiver", "blocking mms");
                
                mBlockerService.blockedAction(1, phone, msgBody);

			}
			
		} catch (Exception e) {
		}
	} 
}
