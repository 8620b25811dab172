/*
 * Drives a setup test in SetupAnswerHangupActivity: an incoming call is answered and then hung up,
 * each step guarded by a timeout message, and the activity's status is updated when the phone goes
 * idle. A call that goes idle without reaching OFFHOOK marks both answer and hang-up as failed.
 */
package weldavex.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import weldavex.activities.SetupAnswerHangupActivity;

public class SetupAnswerHangupCallReceiver extends BroadcastReceiver {
	private int mPreviousState;
	private SetupAnswerHangupActivity mSetupActivity;
	
	public SetupAnswerHangupCallReceiver(SetupAnswerHangupActivity activity) {
		mSetupActivity = activity;
		mPreviousState = 0;
	}

    @Override
    public void onReceive(Context context, Intent intent) {
    	//The intent has a variable inside called "state"
    	String stateStr = intent.getStringExtra(TelephonyManager.EXTRA_STATE);

    	if (stateStr.equals(TelephonyManager.EXTRA_STATE_RINGING)) {    //If the phone receive a call
    		// Timeout 1 guards the answer step and is cancelled when OFFHOOK arrives.
    		mSetupActivity.mBundle = intent.getExtras();
    		mSetupActivity.answerCall();
    		mSetupActivity.sendTimeoutMessage(1);
    		mPreviousState = 1;
    	}	
    	if (stateStr.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {    	//If the phone answered to a received call
    		mSetupActivity.removeTimeoutMessage(1);
    		mSetupActivity.endCall();
    		// Timeout 2 guards the hang-up step and is cancelled at IDLE.
    		mSetupActivity.sendTimeoutMessage(2);
    		mPreviousState = 2;
    	}	

    	if (stateStr.equals(TelephonyManager.EXTRA_STATE_IDLE)) {    	//If the phone is on Idle mode, it means the call is over
			// mPreviousState 2 means the call was answered and then ended; anything else means
			// answering never happened.
			if (mPreviousState == 2) {
    			mSetupActivity.removeTimeoutMessage(2);
    		} else {
    			//fail - the ending call did not make OFFHOOK state
    			mSetupActivity.removeTimeoutMessage(1);

    			//mark as failure
    			SetupAnswerHangupActivity.mAnswerFixed = false;
    			SetupAnswerHangupActivity.mHangupFixed = false;
    		}
    		
    		mSetupActivity.updateStatus();
			mPreviousState = 0;
    	}
    	
	}
}
