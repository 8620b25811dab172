/*
 * Waits BlockerService.mWaitForSecondLine ms, then, for HANGUP, ends the current call through
 * ITelephony. It then reports the number to the service as a blocked call of type 3, and logs any
 * failure instead of throwing.
 */
package weldavex.common;

import android.util.Log;

import weldavex.services.BlockerService;

public class BlockSecondLineThread extends Thread {

	private BlockerService mBlockerService = null;
	private String mPhonenumber = null;
	private int mType = HANGUP;
	public static final int HANGUP = 1;

	public BlockSecondLineThread(BlockerService blocker, int iType, String strPhoneNumber) {
		mBlockerService = blocker;
		mPhonenumber = strPhoneNumber;
		mType = iType;
	}

	@Override
	public void run() {

		threadSleep(BlockerService.mWaitForSecondLine);

		// Only HANGUP acts; any other type just sleeps and ends.
		if(mType == HANGUP){
			try{
				BlockerService.mITelephony.endCall();
				Log.d("BlockSecondLT", "blocking second line");
				mBlockerService.blockedAction(3, mPhonenumber, null);
			}catch(Exception e){
				Log.e("BlockSecondLT", "failed to block second line", e);
			}
		}
	}
	
	private void threadSleep(int iSleepTime) {
		try{
			Thread.sleep(iSleepTime);
		}catch(Exception e){
		}
	}
}
