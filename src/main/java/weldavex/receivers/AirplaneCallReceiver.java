/*
 * Tracks phone state broadcasts as a small state machine. mPreviousState holds the last state
 * seen: LINE_1 after ringing, LINE_2 after off-hook and NONE after idle. The static
 * mBlockedCallLine records which line a blocked call arrived on. Together they decide what each
 * broadcast does. Off-hook or idle straight after ringing passes the ringing call's details to
 * BlockerService.storeLastCallInfo, and idle after a first-line block undoes the ringer, vibration
 * and airplane mode changes and reports the block.
 */
package weldavex.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import weldavex.common.BlockSecondLineThread;
import weldavex.services.BlockerService;

/**
 * This class is a {@link BroadcastReceiver} that receives phone state changes, blocks calls from
 * blocked numbers by switching airplane mode on while the call rings, and stores information
 * on the received calls.
 */

public class AirplaneCallReceiver extends BroadcastReceiver {

    /**
     * Values for both mBlockedCallLine and mPreviousState.
     */
    private static final int NONE = 0;
    private static final int LINE_1 = 1;
    private static final int LINE_2 = 2;

    /**
     * Static, so it is shared by every instance and kept between broadcasts until idle resets it.
     */
    private static int mBlockedCallLine;
    private static String mPhoneNumber = "none";
    private int mPreviousState;

    private final Intent mIntentAirplaneModeOn;
    private final Intent mIntentAirplaneModeOff;

    private final BlockerService mBlockerService;

    private Bundle bundle = null;

    public AirplaneCallReceiver(BlockerService blockerService) {
        mBlockerService = blockerService;
        mPreviousState = NONE;

        mIntentAirplaneModeOn = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
        mIntentAirplaneModeOn.putExtra("state", 1);

        mIntentAirplaneModeOff = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
        mIntentAirplaneModeOff.putExtra("state", 0);

    }


    @Override
    public void onReceive(Context context, Intent intent) {
        String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);

        if (state.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
            // Incoming call
            bundle = intent.getExtras();
            mPhoneNumber = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);

            if (mBlockerService.isCALLBlocked(mPhoneNumber)) {
                // Ringing while a call is already off-hook is a second incoming call. Airplane
                // mode is left alone here, and BlockSecondLineThread is started only when
                // BlockerService.mWaitForSecondLine is non-zero.
                if (mPreviousState == LINE_2) {
                    mBlockedCallLine = LINE_2;
                    if (BlockerService.mWaitForSecondLine != 0) {
                        BlockSecondLineThread blockSecondLineThread = new BlockSecondLineThread(mBlockerService, LINE_1, mPhoneNumber);
                        blockSecondLineThread.start();
                    }
                } else {
                    mBlockedCallLine = LINE_1;

                    // Silence the ringer
                    mBlockerService.setRinging(0);

                    // Stop the vibration for the blocked call
                    mBlockerService.cancelVibration();

                    // Enable airplane mode
                    Settings.System.putInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 1);

                    try {
                        // A refused broadcast is printed and ignored; the setting written just
                        // above stays in place.
                        context.sendBroadcast(mIntentAirplaneModeOn);
                    } catch (SecurityException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                mBlockerService.setRinging(1);
            }
            mPreviousState = LINE_1;
        }

        if (state.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
            // Off-hook right after ringing means the ringing call was picked up; its details are
            // stored with the line it was blocked on.
            if (mPreviousState == LINE_1) {
                // Store the info of the call that was ringing
                mBlockerService.storeLastCallInfo(mPhoneNumber, bundle, mBlockedCallLine);
            }
            mPreviousState = LINE_2;
        }
        if (state.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
            // For a blocked call on an idle phone, ringing set LINE_1 and turned airplane mode on;
            // this idle broadcast stores the call info, turns airplane mode off, restores ringing
            // and vibration, and reports the block.
            if (mPreviousState == LINE_1) {
                // Store the info of the call that was ringing
                mBlockerService.storeLastCallInfo(mPhoneNumber, bundle, mBlockedCallLine);
            }

            // Blocked call on the first line ended
            if (LINE_1 == mBlockedCallLine) {
                // Disable airplane mode
                Settings.System.putInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0);
                try {
                    context.sendBroadcast(mIntentAirplaneModeOff);
                } catch (SecurityException e) {
                    e.printStackTrace();
                }
                mBlockerService.setRinging(1);
                // Restore the default vibration
                mBlockerService.restoreVibration();
                Log.d("AirplaneCallR", "blocking airplane call");
                // The block is reported only once the call has ended.
                mBlockerService.blockedAction(3, mPhoneNumber, null);
            }
            // Reset on every idle, so the next call starts from NONE whatever happened before.
            mBlockedCallLine = NONE;
            mPreviousState = NONE;
        }
    }
}
