/*
 * Runs an answer-and-hang-up test for SetupAnswerHangupActivity, following phone-state broadcasts.
 * Ringing stores the extras, answers the call and arms timeout 1; off hook cancels timeout 1, ends
 * the call and arms timeout 2; idle cancels whichever timeout is pending and refreshes the
 * activity's status. mPreviusState holds 0, 1 or 2 for idle, ringing and off hook, so idle knows
 * which path ran.
 */
package weldavex.reciver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import weldavex.activity.SetupAnswerHangupActivity;

public class SetupAnswerHangupCallReciver extends BroadcastReceiver
{
	private SetupAnswerHangupActivity mSetupActivity = null;
	private int mPreviusState = 0;

	public SetupAnswerHangupCallReciver(SetupAnswerHangupActivity setupActivity) 
	{
		mSetupActivity = setupActivity;
		mPreviusState = 0;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) 
	{       
		String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
		
		if( state.equals(TelephonyManager.EXTRA_STATE_RINGING) )
		{
			mSetupActivity.mBundle = intent.getExtras();
			mSetupActivity.answerCall();
			
			mSetupActivity.sendTimeoutMessage(1);
			
			mPreviusState = 1;
		}
				
		if( state.equals(TelephonyManager.EXTRA_STATE_OFFHOOK) )
		{	
			mSetupActivity.removeTimeoutMessage(1);
			
			mSetupActivity.endCall();
			
			// Timeout 2 stays pending until idle arrives after off hook and cancels it.
			mSetupActivity.sendTimeoutMessage(2);
			
			mPreviusState = 2;
		}

		if( true == state.equals(TelephonyManager.EXTRA_STATE_IDLE) )
		{	
			if(mPreviusState == 2)
			{
				mSetupActivity.removeTimeoutMessage(2);
			}
			else
			{
				// Idle straight after ringing means answering never took the call off hook, so
				// both mAnswerFixed and mHangupFixed are cleared before the status update.
				mSetupActivity.removeTimeoutMessage(1);
				
				SetupAnswerHangupActivity.mAnswerFixed = false;
				SetupAnswerHangupActivity.mHangupFixed = false;
			}
			
			mSetupActivity.updateStatus();
			
			mPreviusState = 0;
		}      	
	}
}
