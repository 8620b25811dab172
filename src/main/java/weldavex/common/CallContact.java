/*
 * Places an outgoing call to a contact and records it once it ends. callPhoneNumber registers this
 * object as a call-state listener before starting the call. The listener waits for an off-hook
 * state followed by idle, then unregisters itself. It then hands the number to a BlockActionThread
 * with type 4, which stores it with the reason "Outgoing" because the context is an Activity.
 */
package weldavex.common;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.telephony.PhoneNumberUtils;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import weldavex.activities.MenuActivity;
import weldavex.dialogs.CustomAlert;
import weldavex.phoneblocker.R;

public class CallContact extends PhoneStateListener{
	
	private Activity mActivity = null;
	private long mItem = 0;
	private boolean bInitCall = false;
	private String mPhoneNumber = null;
	private String mContactName = null;
	private TelephonyManager mTelManager = null;
	
	public CallContact(Activity activity, String strName, String strNumber){
		mActivity = activity;
		mContactName = strName;
		mPhoneNumber = strNumber;
	}
	
	/**
	 * Looks up the number by database id; the contact name stays null for this constructor.
	 */
	public CallContact(Activity activity, long lContactItem){		
		mActivity = activity;
		mItem = lContactItem;
				
		DataBase dbHelper = new DataBase(mActivity);
		mPhoneNumber = dbHelper.findPhoneNumberById(mItem);
		
		dbHelper.close();
	}
	
	public void call(){
		callPhoneNumber(mPhoneNumber);
	}
	
	@Override
    	public void onCallStateChanged(int state, String incomingNumber) {
        	super.onCallStateChanged(state, incomingNumber);
		
		// bInitCall is set on off-hook, so an idle state seen before the call connects does not
		// trigger storing.
		if(TelephonyManager.CALL_STATE_OFFHOOK == state){
			bInitCall = true;
		}else if(true == bInitCall && TelephonyManager.CALL_STATE_IDLE == state){
			bInitCall = false;
			mTelManager.listen(this, PhoneStateListener.LISTEN_NONE);	
			
			storeCall();
		}
	}

	public void storeCall() {
		
		BlockActionThread blockActionThread = new BlockActionThread(mActivity);
		// Type 4 makes BlockActionThread skip notifications and counters, and clear call-log rows
		// for the number after storing.
		blockActionThread.mItemType = 4;
		blockActionThread.mPhoneNumber = mPhoneNumber;
		blockActionThread.mMsg = null;
		blockActionThread.mContactName = mContactName;
		blockActionThread.start();
	}
	
	public void callPhoneNumber(String strPhoneNumber) {
		boolean bErrorCall = true;
		
		if(null != strPhoneNumber && true == PhoneNumberUtils.isGlobalPhoneNumber(strPhoneNumber)){
			mTelManager = (TelephonyManager) mActivity.getSystemService(Context.TELEPHONY_SERVICE);
			mTelManager.listen(this, PhoneStateListener.LISTEN_CALL_STATE);
			
			Intent intentForCallService = new Intent(Intent.ACTION_CALL);
			intentForCallService.setData(Uri.parse("tel:" + strPhoneNumber));					

			((MenuActivity)mActivity).mFinishActivity = false;

			int permission = ContextCompat.checkSelfPermission(mActivity, Manifest.permission.CALL_PHONE);

			if (permission == PackageManager.PERMISSION_GRANTED) {
				mActivity.startActivity(intentForCallService);
			} else{
				// Without the permission the call is not placed here, yet the listener stays
				// registered and no alert is shown, since bErrorCall is still cleared.
				ActivityCompat.requestPermissions(mActivity, new String[]{Manifest.permission.CALL_PHONE}, 111);
			}
	
			bErrorCall = false;
		}

		if(true == bErrorCall){
			// Show alert
			CustomAlert alert = new CustomAlert(mActivity);						
			alert.setTitle(mActivity.getString(R.string.warning));
			alert.setMessage("Call failed for this number");
			alert.setPositiveButton("OK", null);
			alert.show();
		}
	}
}
