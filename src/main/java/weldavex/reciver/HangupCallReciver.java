/*
 * Blocks an incoming call by ending it through the telephony interface while it is still ringing,
 * following phone-state broadcasts through ringing, off hook and idle. The previous state and
 * blocked line persist between broadcasts and decide whether call info is stored and whether idle
 * restores ringing and vibration and reports the block. A blocked call arriving while another is
 * off hook is treated as the second line and handed to a BlockSecondLineThread when
 * mWaitForSecondLine is non-zero.
 */
package weldavex.reciver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;

import weldavex.common.BlockSecondLineThread;
import weldavex.service.BlockerService;

public class HangupCallReciver extends BroadcastReceiver
{
	private static final int NONE = 0;
	private static final int LINE_1 = 1;
	private static final int LINE_2 = 2;
	
	private static final String TAG = "HangUpCallReceiver";
	
	private static String mPhoneNumber = "none"; 
	private static int mBlockedCallLine = NONE;
	private Bundle bundle = null;

	private final BlockerService mBlockerService;
	private int mPreviusState = NONE;
	
	public HangupCallReciver(BlockerService service) 
	{
		mBlockerService = service;
		mPreviusState = NONE;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) 
	{       
		// The log line calls toString on getAction, so a broadcast without an action would throw
		// here.
		Log.d(TAG, "onReceive intent.getAction = " + intent.getAction().toString());
		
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
						mBlockedCallLine = LINE_2;
						if(BlockerService.mWaitForSecondLine != 0)
						{
							BlockSecondLineThread WaitForSecondLine = new BlockSecondLineThread(mBlockerService, LINE_1, mPhoneNumber);
					        WaitForSecondLine.start();
						}
					}
					else 
					{
						mBlockedCallLine = LINE_1;
						mBlockerService.setRinging(BlockerService.OFF);
						mBlockerService.cancelVibration();
						try {
							// Any exception from endCall is swallowed; mBlockedCallLine is already
							// LINE_1, so idle still restores ringing and reports the block.
							BlockerService.mITelephony.endCall();
						} catch (Exception e) {}
					}
				}
				else 
				{
					mBlockerService.setRinging(BlockerService.ON);
				}
				
			}	
			// Set for every ringing broadcast, so off hook or idle can tell this call arrived by
			// ringing.
			mPreviusState = LINE_1;
		}
				
		if( state.equals(TelephonyManager.EXTRA_STATE_OFFHOOK) )
		{	
			// Only the ringing to off-hook step stores info; outgoing calls reach off hook from
			// idle and are skipped.
			if(mPreviusState == LINE_1)
			{
				mBlockerService.storeLastCallInfo(mPhoneNumber, bundle, mBlockedCallLine);
			}
			mPreviusState = LINE_2;
		}

		if( state.equals(TelephonyManager.EXTRA_STATE_IDLE) )
		{	
			// Ringing straight to idle, the usual path for a call ended by endCall, stores the
			// call info here.
			if(mPreviusState == LINE_1)
			{
				mBlockerService.storeLastCallInfo(mPhoneNumber, bundle, mBlockedCallLine);
			}
			// Only a first-line block muted the ringer, so only it restores ringing and vibration
			// and reports action 3.
			if(LINE_1 == mBlockedCallLine) 
			{
				/* blocked call is over: restore ringing and vibration */
				mBlockerService.setRinging(BlockerService.ON);
				mBlockerService.restoreVibration();
				Log.d("HangupCallReceiver", "blocking hangup call");
                mBlockerService.blockedAction(3, mPhoneNumber, null);
	
			}
			// Reset on every idle, which also drops a pending second-line block.
			mBlockedCallLine = NONE;
			mPreviusState = NONE;
			
		}      	
		
	}
	
}
