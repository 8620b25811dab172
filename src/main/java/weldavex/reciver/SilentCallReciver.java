/*
 * Silences blocked incoming calls by turning ringing off and cancelling vibration while they ring,
 * and leaves the call itself to ring on or be answered. The number and the blocked flag are static
 * and carry over from the ringing broadcast to the idle broadcast. At idle, a blocked call gets
 * ringing and vibration restored and action 3 reported. Off-hook broadcasts do nothing.
 */
package weldavex.reciver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;

import weldavex.service.BlockerService;

public class SilentCallReciver extends BroadcastReceiver
{
	private static String mPhoneNumber = null;
	/**
	 * Static, so it is shared across receiver instances; every idle clears it.
	 */
	private static boolean mBlockedCall = false;
	private Bundle bundle = null;

	private final BlockerService mBlockerService;
	private final int LINE_1 = 1;

   public SilentCallReciver(BlockerService service) 
   {
       mBlockerService = service;
   }

   @Override
   public void onReceive(Context context, Intent intent) 
   {           
	   String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);

       if( true == state.equals(TelephonyManager.EXTRA_STATE_RINGING) )
       {
           bundle = intent.getExtras();
           mPhoneNumber = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
           // The service's answer is kept until idle, which uses it to decide whether to restore
           // and report.
           mBlockedCall = mBlockerService.isCALLBlocked(mPhoneNumber);

           if (mBlockedCall) 
           {
               mBlockerService.setRinging(BlockerService.OFF);
               mBlockerService.cancelVibration();
               mBlockedCall = true;
           } 
           else 
           {
               // An unblocked call turns ringing back on, clearing any OFF left by an earlier
               // block.
               mBlockerService.setRinging(BlockerService.ON);
           }

       }
               
       if( state.equals(TelephonyManager.EXTRA_STATE_OFFHOOK) )
       {   
       }

       if( true == state.equals(TelephonyManager.EXTRA_STATE_IDLE) )
       {   
    	   // The block is reported only at idle, so a blocked call that the user answers and later
    	   // ends is reported too.
    	   if( true == mBlockedCall ) 
    	   {
               mBlockerService.setRinging(BlockerService.ON);
               mBlockerService.restoreVibration();
               Log.d("SilentCallReceiver", "blocking silent call");
               mBlockerService.blockedAction(3, mPhoneNumber, null);
		   }
    	   // Stored at idle only when idle was preceded by ringing, always as line 1.
    	   if( bundle != null )
    	   {
    	       mBlockerService.storeLastCallInfo(mPhoneNumber, bundle, LINE_1);
    	       // Clearing the bundle keeps a later idle with no ringing before it from storing the
    	       // same call again.
    	       bundle = null;
    	   }
           mBlockedCall = false;
       }             
          
   }

}
