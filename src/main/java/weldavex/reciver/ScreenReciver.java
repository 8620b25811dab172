/*
 * Sets the service's ringing mode to SLEEP_ON when the screen turns on and to SLEEP_OFF when it
 * turns off. The telephony manager is fetched from the service when the receiver is constructed
 * and held in a static field.
 */
package weldavex.reciver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import weldavex.service.BlockerService;

public class ScreenReciver extends BroadcastReceiver 
{
	private BlockerService mBlockerService = null;
	/**
	 * Static, so the manager from the most recently constructed receiver is shared by all
	 * instances.
	 */
	private static TelephonyManager	mTelManager;
	
	public ScreenReciver(BlockerService service) 
	{
		mBlockerService = service;
		mTelManager = (TelephonyManager) mBlockerService.getSystemService(Context.TELEPHONY_SERVICE);
	}
	
	@Override
	public void onReceive(Context context, Intent intent) 
	{
		if(intent.getAction().equals(Intent.ACTION_SCREEN_ON))
		{
	        // leave the ringer alone while a call is ringing
	        if(mTelManager.getCallState() != TelephonyManager.CALL_STATE_RINGING)
	        {
			    mBlockerService.setRinging(BlockerService.SLEEP_ON);
	        }
		}
		else if(intent.getAction().equals(Intent.ACTION_SCREEN_OFF))
		{
			// Screen off applies SLEEP_OFF without checking the call state, unlike the screen-on
			// branch.
			mBlockerService.setRinging(BlockerService.SLEEP_OFF);
		}
	}
}
