package weldavex.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import weldavex.common.BlockSecondLineThread;
import weldavex.services.BlockerService;

/**
 * Tells a blocked first call, which is ended at once, from a blocked call-waiting second line,
 * which is handed to a separate thread.
 */
public class HangupCallReceiver extends BroadcastReceiver {

    private static final String TAG = "HangUpCallReceiver";

    private static final int NONE = 0;
    private static final int LINE_1 = 1;
    private static final int LINE_2 = 2;

    private final BlockerService mBlockerService;
    /**
     * The line and number are static, so they outlive this instance. mPreviousState is per
     * instance.
     */
    private static int mBlockedCallLine;
    private static String mPhoneNumber = "none";
    private int mPreviousState;

    private Context context;
    private Bundle bundle = null;

    public HangupCallReceiver(BlockerService blockerService) {
        this.mBlockerService = blockerService;
        mPreviousState = NONE;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        Log.d(TAG, "onReceive intent.getAction = " + intent.getAction());
        try {
            String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
            Log.d(TAG, "onReceive state: " + state);
            // Broadcasts without a call state are ignored.
            if (state == null) {
                return;
            }
            if (state.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
                bundle = intent.getExtras();
                mPhoneNumber = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
                Log.d(TAG, " number after normalized = " + mPhoneNumber);

                if (mBlockerService.isCALLBlocked(mPhoneNumber)) {
                    Log.d(TAG, "onReceive blocked ");
                    // When a call was already off hook, the blocked call is the second line.
                    if (mPreviousState == TelephonyManager.CALL_STATE_OFFHOOK) {
                        // if the call is on, then the blocked call is the second line
                        Log.d(TAG, "onReceive state shit ");
                        mBlockedCallLine = LINE_2;

                        // block the second line from a separate thread
                        if (BlockerService.mWaitForSecondLine != 0 && migrationHasNotRun()) {
                            BlockSecondLineThread secondlineblocker = new BlockSecondLineThread(mBlockerService, 1, mPhoneNumber);
                            secondlineblocker.start();
                        }
                    } else {
                        // end before phone starts ringing
                        Log.d(TAG, "onReceive end call ");
                        mBlockedCallLine = LINE_1;
                        if (migrationHasNotRun()) {
                            // The ringer and vibration are silenced before ending the call, so the
                            // blocked call is not heard.
                            mBlockerService.setRinging(0);
                            mBlockerService.cancelVibration();
                        }
                        try {
                            if (migrationHasNotRun()) {
                                BlockerService.mITelephony.endCall();
                            }
                        } catch (Exception e) {
                            Log.d(TAG, "end call failed " + e.getMessage());
                        }
                    }
                } else {
                    Log.d(TAG, "not blocked");
                    if (migrationHasNotRun()) {
                        mBlockerService.setRinging(1);
                    }
                }
                mPreviousState = TelephonyManager.CALL_STATE_RINGING;
            }

            if (state.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
                // Going off hook right after ringing ends the ringing phase, so the call info is
                // stored then.
                if (mPreviousState == TelephonyManager.CALL_STATE_RINGING) {
                    if (migrationHasNotRun()) {
                        mBlockerService.storeLastCallInfo(mPhoneNumber, bundle, mBlockedCallLine);
                    }
                }

                mPreviousState = TelephonyManager.CALL_STATE_OFFHOOK;
            }

            if (state.equals(TelephonyManager.EXTRA_STATE_IDLE)) {

                if (mPreviousState == TelephonyManager.CALL_STATE_RINGING) {
                    if (migrationHasNotRun()) {
                        mBlockerService.storeLastCallInfo(mPhoneNumber, bundle, mBlockedCallLine);
                    }
                }

                // Only a first-line block restores the ringer and vibration and reports the block
                // when the phone goes idle.
                if (LINE_1 == mBlockedCallLine) {
                    if (migrationHasNotRun()) {
                        mBlockerService.setRinging(1);
                        mBlockerService.restoreVibration();
                        Log.d("HangupCallReceiver", "blocking hangup call");
                        mBlockerService.blockedAction(3, mPhoneNumber, null);
                    }
                }

                // The line is reset so the next call starts from NONE.
                mBlockedCallLine = NONE;
                mPreviousState = TelephonyManager.CALL_STATE_IDLE;
            }

        } catch (Exception e) {
            Log.d(TAG, "onReceive: " + e.getMessage());
        }
    }


    public boolean migrationHasNotRun() {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        return pref.getBoolean("first_run", true);
    }
}
