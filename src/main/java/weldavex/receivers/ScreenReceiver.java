package weldavex.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import weldavex.services.BlockerService;

public class ScreenReceiver extends BroadcastReceiver {
    
    private BlockerService mBlockerService;
    /**
     * This is static, so the manager from the most recently built instance is shared by all
     * instances.
     */
    private static TelephonyManager mTelManager;
    public ScreenReceiver(BlockerService blockerService){
        this.mBlockerService = blockerService;
        mTelManager = (TelephonyManager)blockerService.getSystemService(Context.TELEPHONY_SERVICE);
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent.getAction() != null && intent.getAction().equals(Intent.ACTION_SCREEN_ON)){
            // Turning the screen on during a ringing call leaves the ringer setting unchanged.
            if (mTelManager.getCallState() != TelephonyManager.CALL_STATE_RINGING) {
                mBlockerService.setRinging(2);
            }
        }else if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
            mBlockerService.setRinging(3);
        }
    }
}
