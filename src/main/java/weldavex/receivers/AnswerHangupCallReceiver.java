/*
 * Follows the same ringing, off-hook and idle state machine as the airplane variant. It rejects a
 * blocked first-line call by having BlockerService answer it and then ending it when the off-hook
 * broadcast arrives. A blocked call that rings during an active call is marked LINE_2 and handed
 * to BlockSecondLineThread when BlockerService.mWaitForSecondLine is non-zero. On idle, the static
 * mBlockedAnswered flag tells whether the answer-and-hang-up took place: if so the block is
 * reported, otherwise MainActivity.mAnswerHangupProblemDetect is set.
 */
package weldavex.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;

import weldavex.activities.MainActivity;
import weldavex.common.BlockSecondLineThread;
import weldavex.services.BlockerService;

public class AnswerHangupCallReceiver extends BroadcastReceiver {

    private static final int NONE = 0;
    private static final int LINE_1 = 1;
    private static final int LINE_2 = 2;
    private static final String TAG = "AnswerHangupCallReceive";

    private static int mBlockedCallLine;
    /**
     * Set when a blocked first-line call goes off-hook and is ended; cleared on idle once the
     * block is reported. It is static, so it is shared across instances.
     */
    private static boolean mBlockedAnswered;
    private static String mPhoneNumber = "none";
    private int mPreviusState;
    private final BlockerService mBlockerService;

    private Bundle bundle = null;

    /**
     * Blocks calls from blocked numbers by answering them and hanging up right away.
     */
    public AnswerHangupCallReceiver(BlockerService blockerService) {
        mBlockerService = blockerService;
        mPreviusState = NONE;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);

        if (state.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
            // Incoming call

            Log.d(TAG, "onReceive: ringing!");

            bundle = intent.getExtras();
            mPhoneNumber = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);

            if (mBlockerService.isCALLBlocked(mPhoneNumber)) {
                Log.d(TAG, "onReceive: number is blocked");
                // A blocked number ringing during an active call is not answered here, so the
                // active call is untouched.
                if (mPreviusState == LINE_2) {
                    Log.d(TAG, "onReceive: state check");
                    mBlockedCallLine = LINE_2;
                    if (BlockerService.mWaitForSecondLine != 0) {
                        Log.d(TAG, "onReceive: something with waiting");
                        BlockSecondLineThread blockSecondLineThread = new BlockSecondLineThread(mBlockerService, LINE_1, mPhoneNumber);
                        blockSecondLineThread.start();
                    }
                } else {
                    Log.d(TAG, "xx1");
                    mBlockedCallLine = LINE_1;

                    // Silence the ringer
                    mBlockerService.setRinging(0);

                    // Stop the vibration for the blocked call
                    mBlockerService.cancelVibration();

                    // Answering takes the phone off-hook, and the OFFHOOK branch below then ends
                    // the call.
                    mBlockerService.answerCall();
                }
            } else {
                mBlockerService.setRinging(1);
            }
            mPreviusState = LINE_1;
        }

        if (state.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
            // Blocked call answered: end it
            if (LINE_1 == mBlockedCallLine) {
                // For a blocked first-line call, off-hook means the answer worked, so the call is
                // ended and that result is recorded for the idle branch.
                mBlockerService.endCall();
                mBlockedAnswered = true;
            }
            if (mPreviusState == LINE_1) {
                // Store the info of the call that was ringing
                mBlockerService.storeLastCallInfo(mPhoneNumber, bundle, mBlockedCallLine);
            }
            mPreviusState = LINE_2;
        }
        if (state.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
            if (mPreviusState == LINE_1) {
                // Store the info of the call that was ringing
                mBlockerService.storeLastCallInfo(mPhoneNumber, bundle, mBlockedCallLine);
            }

            // Blocked call on the first line ended
            if (LINE_1 == mBlockedCallLine) {

                mBlockerService.setRinging(1);

                // Restore the default vibration
                mBlockerService.restoreVibration();

                // Idle with no off-hook before it means the answer never took effect; the block is
                // then not reported, and MainActivity.mAnswerHangupProblemDetect is set instead.
                if (mBlockedAnswered) {
                    Log.d("AnswerHangupCR", "blocking hangup call");
                    mBlockerService.blockedAction(3, mPhoneNumber, null);
                    mBlockedAnswered = false;
                }else{
                    // The blocked call was never answered
                    MainActivity.mAnswerHangupProblemDetect = true;

                }

            }
            // Reset on every idle so the next call starts from NONE.
            mBlockedCallLine = NONE;
            mPreviusState = NONE;
        }
    }
}
