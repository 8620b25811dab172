/*
 * Checks each message in an incoming SMS broadcast against the block list and aborts the broadcast
 * when the sender is blocked. The pdus array in the extras is decoded one message at a time, and
 * each blocked message is reported to the service as action 1 with its body, or with an empty
 * string if it has none.
 */
package weldavex.reciver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.util.Log;

import weldavex.service.BlockerService;

public class SMSReciver extends BroadcastReceiver {

    private static final String TAG = "SMSReceiver";

	private BlockerService mBlockerService = null;


    public SMSReciver(BlockerService service) 
	{
		super();
		
		this.mBlockerService = service;
	}
	
    public void onReceive(Context context, Intent intent) 
    {
		// getAction is converted with toString outside the try, so a broadcast without an action
		// would throw here.
		Log.d(TAG, "onReceive     intent.getAction() = " + intent.getAction().toString());
        try
        {
    		// Any other action is ignored; this string is the standard SMS-received action.
    		if(intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED"))
            {
	            Bundle bundle = intent.getExtras();  
	            SmsMessage currentMsg;
	              
	            if (null != bundle)  
	            {  
	            	// If pdus is absent, the length read throws, and the empty catch below ends
	            	// handling silently.
	            	Object[] messages = (Object[])bundle.get("pdus");  
	            	int len = messages.length;
                    
	                for (int i = 0; i < len; i++) 
	                {
	                    currentMsg = SmsMessage.createFromPdu((byte[])messages[i]);
	                    
	                    String phoneNo = currentMsg.getOriginatingAddress();

	                    if (mBlockerService.isSMSBlocked(phoneNo)) 
	                    {
	                        // In a multi-part message each blocked part reaches this point, so the
	                        // abort and the report happen once per part.
	                        abortBroadcast();

							String msgBody = currentMsg.getMessageBody();
	                        // A message with no body is reported with an empty string instead of
	                        // null.
	                        if (null == msgBody) {
	                            msgBody = "";
	                        }
	                        
	                        Log.d(TAG, "blocking sms");
	                        
	                        mBlockerService.blockedAction(1, phoneNo, msgBody);
	                        
	                    }
	                }
	            } 
            }
        }
        catch(Exception e)
        {
        }
    }
}
