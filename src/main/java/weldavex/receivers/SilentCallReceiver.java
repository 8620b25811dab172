/*
 * Lets blocked calls ring silently, with ringer and vibration off, and when the phone goes idle
 * restores them, reports the block and stores the call info. Only RINGING and IDLE are handled,
 * and mPhoneNumber and mBlockedCall are static, so they are shared by all instances.
 */
package weldavex.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;

import weldavex.services.BlockerService;

public class SilentCallReceiver extends BroadcastReceiver {

	private static String mPhoneNumber;
	private static boolean mBlockedCall;

	private final BlockerService mBlockerService;
	private Bundle bundle = null;



	public SilentCallReceiver(BlockerService blockerService) {
		mBlockerService = blockerService;
	}

    @Override
    public void onReceive(Context context, Intent intent) {

    	//The intent has a variable inside called "state"
    	String stateStr = intent.getStringExtra(TelephonyManager.EXTRA_STATE);

    	if (stateStr.equals(TelephonyManager.EXTRA_STATE_RINGING)) {    //If the phone receive a call
    		bundle = intent.getExtras();
    		mPhoneNumber = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);

			// The result is kept until IDLE, which uses it to decide whether to restore ringing
			// and report the block.
			mBlockedCall = mBlockerService.isCALLBlocked(mPhoneNumber);
			
			if (mBlockedCall) {
				//set os ringing to silent
				mBlockerService.setRinging(0);
				//stop any vibrations
				mBlockerService.cancelVibration();
				//silently block the call
				mBlockedCall = true;
			} else {
				mBlockerService.setRinging(1);
			}
	    }	
    	
    	if (stateStr.equals(TelephonyManager.EXTRA_STATE_IDLE)) {    	//If the phone is on Idle mode, it means the call is over
			if (mBlockedCall) {
				// restore vibrations and ringing
				mBlockerService.setRinging(1);
				mBlockerService.restoreVibration();
				
				// handle blocking action
				Log.d("SilentCallReceiver", "blocking silent call");		
				mBlockerService.blockedAction(3, mPhoneNumber, null);
			}			
    		
			// store call info
			if (bundle != null) {
				mBlockerService.storeLastCallInfo(mPhoneNumber, bundle, 1);
			}
			bundle = null;
			mPhoneNumber = null;
			
			// Cleared so a later IDLE does not report this call again.
			mBlockedCall = false;
    	}
    }
}
