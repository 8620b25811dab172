/*
 * Blocks an incoming call by switching airplane mode on while it rings and back off once the phone
 * goes idle, driven by phone-state broadcasts. onReceive reads the state extra and handles
 * ringing, off hook and idle in that order, keeping the previous state in mPreviusState and the
 * blocked call's line in mBlockedCallLine between broadcasts. A blocked call that rings while
 * another call is off hook counts as the second line and goes to a BlockSecondLineThread instead
 * of airplane mode. The service decides whether a number is blocked, mutes and restores ringing
 * and vibration, and records call info and the blocked action.
 */
package weldavex.reciver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import weldavex.common.BlockSecondLineThread;
import weldavex.service.BlockerService;

public class AirplaneCallReciver extends BroadcastReceiver
{
	private static final int NONE = 0;
	private static final int LINE_1 = 1;
	private static final int LINE_2 = 2;
	
	/**
	 * Static, so the number and blocked line are shared by every instance of this receiver; each
	 * ringing broadcast overwrites the number.
	 */
	private static String mPhoneNumber = "none";
	/**
	 * Which line the current blocked call is on; every idle broadcast resets it to NONE.
	 */
	private static int mBlockedCallLine = NONE;
	private Bundle bundle = null;

	private final BlockerService mBlockerService;
	/**
	 * NONE is idle, LINE_1 is ringing, LINE_2 is off hook; other states are computed from this value.
	 */
	private int mPreviusState = NONE;

	private final Intent mIntentAirpalenModeOn;
	private final Intent mIntentAirpalenModeOff;
		
	public AirplaneCallReciver(BlockerService service) 
	{
		mBlockerService = service;
		mPreviusState = NONE;
      
		// Prebuilt airplane-mode broadcasts, state 1 for on and 0 for off, sent right after the
		// global setting is written.
		mIntentAirpalenModeOn = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
		mIntentAirpalenModeOn.putExtra("state", 1);

		mIntentAirpalenModeOff = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
		mIntentAirpalenModeOff.putExtra("state", 0);
	}
	
	@Override
	public void onReceive(Context context, Intent intent) 
	{      
		// Each broadcast is expected to carry the state extra, because equals is called on it
		// directly below.
		String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
		
		if( state.equals(TelephonyManager.EXTRA_STATE_RINGING) )
		{
			bundle = intent.getExtras();
			mPhoneNumber = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
			
			{
				if (mBlockerService.isCALLBlocked(mPhoneNumber)) 
				{
					/* a call is already active, so the blocked call is on the second line */
					if (mPreviusState == LINE_2) 
					{
						// Second-line case: the waiting thread starts only when mWaitForSecondLine
						// is non-zero, and ringing is not turned off here.
						mBlockedCallLine = LINE_2;
						if(BlockerService.mWaitForSecondLine != 0)
						{
							BlockSecondLineThread WaitForSecondLine = new BlockSecondLineThread(mBlockerService, LINE_1, mPhoneNumber);
					        WaitForSecondLine.start();
						}
					}
					else 
					{
						// First-line case: ringer and vibration are silenced before the radio is
						// cut, so the call makes no sound while airplane mode takes effect.
						mBlockedCallLine = LINE_1;
						mBlockerService.setRinging(BlockerService.OFF);
						mBlockerService.cancelVibration();
                        
                		// Writes the global airplane-mode setting first, then announces it; a
                		// SecurityException from the broadcast is swallowed and the written
                		// setting stays.
                		android.provider.Settings.System.putInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 1);
                		try {
                			context.sendBroadcast(mIntentAirpalenModeOn);
                		} catch (SecurityException e) {}			
					}
				}
				else 
				{
					// An unblocked call sets ringing ON, which undoes any OFF left by an earlier
					// blocked call.
					mBlockerService.setRinging(BlockerService.ON);
				}
				
			}	
			// Set for every ringing broadcast, blocked or not, so the next off-hook or idle
			// broadcast knows the call came in by ringing.
			mPreviusState = LINE_1;
		}
				
		if( state.equals(TelephonyManager.EXTRA_STATE_OFFHOOK) )
		{	
			// Only a ringing to off-hook step stores call info; an outgoing call goes from idle
			// straight to off hook and is skipped.
			if(mPreviusState == LINE_1)
			{
				mBlockerService.storeLastCallInfo(mPhoneNumber, bundle, mBlockedCallLine);
			}
			mPreviusState = LINE_2;
		}

		if( state.equals(TelephonyManager.EXTRA_STATE_IDLE) )
		{	
			// Ringing straight to idle stores the call here. A call that went ringing, off hook,
			// idle arrives with LINE_2, so each ringing call is stored once.
			if(mPreviusState == LINE_1)
			{
				mBlockerService.storeLastCallInfo(mPhoneNumber, bundle, mBlockedCallLine);
			}
			// Only a first-line block used airplane mode, so only it turns airplane mode off,
			// restores ringing and vibration, and reports action 3 for the number.
			if(LINE_1 == mBlockedCallLine) 
			{
				android.provider.Settings.System.putInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0);
				try {
					context.sendBroadcast(mIntentAirpalenModeOff);
				} catch (SecurityException e) {}
				
				/* blocked call is over: restore ringing and vibration */
				mBlockerService.setRinging(BlockerService.ON);
				mBlockerService.restoreVibration();
				Log.d("AirplaneCallR", "blocking airplane call");
                mBlockerService.blockedAction(3, mPhoneNumber, null);
	
			}
			// Both fields reset on every idle, so a second-line block ends here with no report.
			mBlockedCallLine = NONE;
			mPreviusState = NONE;

		}      	
	}
}
