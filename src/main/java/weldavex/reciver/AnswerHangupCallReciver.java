/*
 * Blocks an incoming call by answering it and then hanging up once the phone reports off hook,
 * following phone-state broadcasts through ringing, off hook and idle. Between broadcasts it keeps
 * the previous state, the blocked line, and mBlockedAnswered, which records that the off-hook step
 * ended the call. If idle follows a first-line block without that flag,
 * MainActivity.mAnswerHangupProblemDetect is set instead of reporting the block. A blocked call
 * arriving while another is off hook is passed to a BlockSecondLineThread when mWaitForSecondLine
 * is non-zero.
 */
package weldavex.reciver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;

import weldavex.activity.MainActivity;
import weldavex.common.BlockSecondLineThread;
import weldavex.service.BlockerService;

public class AnswerHangupCallReciver extends BroadcastReceiver
{
	private static final int NONE = 0;
	private static final int LINE_1 = 1;
	private static final int LINE_2 = 2;
	
	private static String mPhoneNumber = "none";
	private static int mBlockedCallLine = NONE;
	private Bundle bundle = null;
	/**
	 * Set when endCall runs on the off-hook broadcast and cleared only after the block is reported
	 * at idle.
	 */
	private static boolean mBlockedAnswered = false;

	private final BlockerService mBlockerService;
	private int mPreviusState = NONE;

	public AnswerHangupCallReciver(BlockerService service) 
	{
		mBlockerService = service;
		mPreviusState = NONE;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) 
	{       
		String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
		
		if( state.equals(TelephonyManager.EXTRA_STATE_RINGING) )
		{
			bundle = intent.getExtras();
			mPhoneNumber = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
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
					// Answering takes the call off hook, and endCall runs on that off-hook
					// broadcast.
					mBlockerService.answerCall();
				}
			}
			else 
			{
				mBlockerService.setRinging(BlockerService.ON);
			}
			
			mPreviusState = LINE_1;
		}
				
		if( state.equals(TelephonyManager.EXTRA_STATE_OFFHOOK) )
		{	
			// Any off hook while the blocked line is LINE_1 ends the call and marks it answered,
			// before call info is stored.
			if(LINE_1 == mBlockedCallLine)
			{
				mBlockerService.endCall();
				mBlockedAnswered = true;
			}
			if(mPreviusState == LINE_1)
			{
				// Only the ringing to off-hook step stores call info; after it, mPreviusState is
				// LINE_2, so the idle branch does not store it a second time.
				mBlockerService.storeLastCallInfo(mPhoneNumber, bundle, mBlockedCallLine);
			}
			mPreviusState = LINE_2;
		}

		if( true == state.equals(TelephonyManager.EXTRA_STATE_IDLE) )
		{	
			if(mPreviusState == LINE_1)
			{
				mBlockerService.storeLastCallInfo(mPhoneNumber, bundle, mBlockedCallLine);
			}
			if(LINE_1 == mBlockedCallLine) 
			{
				/* blocked call is over: restore ringing and vibration */
				mBlockerService.setRinging(BlockerService.ON);
				mBlockerService.restoreVibration();
				// True only if the off-hook step hung up the blocked call; then action 3 is
				// reported and the flag is cleared for the next call.
				if(true == mBlockedAnswered)
				{
					Log.d("AnswerHangupCR", "blocking hangup call");
	                mBlockerService.blockedAction(3, mPhoneNumber, null);
	                mBlockedAnswered = false;
				}
				else
				{
					// Idle with the flag still false means no off-hook broadcast came for the
					// blocked call, so answering is taken to have failed.
					MainActivity.mAnswerHangupProblemDetect = true;//suppose hang problem
				}
			}
			// Reset on every idle, so a second-line block leaves no state behind.
			mBlockedCallLine = NONE;
			mPreviusState = NONE;
		}      	
	}

}
