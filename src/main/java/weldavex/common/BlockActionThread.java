/*
 * Runs the follow-up work for one blocked or logged call or message on a background thread, with
 * the caller filling the public fields before start(). run takes one timestamp and then works in a
 * fixed order. It purges matching call-log rows for type 3 and stores the item in the local
 * database with a block reason. Next it raises the unread counter in shared preferences and posts
 * a notification that can show that counter. Last it purges call-log rows again for type 4 and
 * sends any configured auto-reply SMS.
 */
package weldavex.common;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.CallLog;
import android.telephony.SmsManager;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import weldavex.activities.MainActivity;
import weldavex.phoneblocker.R;
import weldavex.services.BlockerService;

import java.util.ArrayList;

public class BlockActionThread extends Thread {

	private static final String TAG = "BlockActionThread";

	/**
	 * These public fields must be set before start(), because run reads them on the worker thread.
	 * mItemType 3 is handled as a call and 1 as a message. Any other value, such as the 4 set when
	 * placing a call, skips the counters and notifications.
	 */
	public int mItemType = 0;
	public String mContactName = null;
	public String mPhoneNumber = null;
	public String mMsg = null;	
	public int mBlockFlag = 0;
	private Context mContext= null;
	/**
	 * Id passed to notify on the channel-based notification path.
	 */
	public static int NOTIFICATIONPAUSE=1;
	Notification myNotication;
	NotificationManager manager;


	public BlockActionThread(Context context){
		mContext = context;
	}

	@Override
	public void run() {
		// One timestamp is used for both the stored database row and the notification time, so the
		// two match.
		long lTimeStamp = System.currentTimeMillis();

		// For type 3 only, call-log rows are removed and the missed-call notification is cancelled
		// before the item is stored. The second call further down does the same for type 4 without
		// cancelling.
		clearCallLogAndNotification(3, true);
		storeBlockedItem(lTimeStamp);

		incrementUnreadBlockedItemsCount();
		showBlockedNotification(lTimeStamp);
		clearCallLogAndNotification(4, false);
		processAutoReply();
	}

	/**
	 * Builds a notification with icon, sound and vibrate taken from the active profile, but only
	 * when that profile enables notifications for the item's kind. For example, type 3 needs
	 * showNotificationCall == 1; other types post nothing.
	 */
	private void showBlockedNotification(long lTimeStamp) {
		Log.d(TAG, "showBlockedNotification   mItemType = " + mItemType );
		int iIcon = R.drawable.ic_letter_b;
		String strTitle = "";
		Profile profile = BlockerService.getActiveProfile(mContext);

		if(3 == mItemType &&
				1 == profile.showNotificationCall){
			Notification notification = new Notification(iIcon, strTitle, lTimeStamp);
			notification.icon = BlockerService.notificationCallIconResources[profile.callIconIndex];
			Log.d(TAG, "iconIndex = " + profile.callIconIndex);
			
			if(1 == profile.playSoundCallBlocked){
				// These flags are OR'd into defaults here and later copied onto the builder
				// through notification.defaults.
				notification.defaults |= Notification.DEFAULT_SOUND;
			}
			
			if(1 == profile.vibrateCallBlocked){
				notification.defaults |= Notification.DEFAULT_VIBRATE;
			}

			showNotification(notification, profile.callNotificationTitle, profile.callNotificationText);
		}else if(1 == mItemType &&
				1 == profile.showNotificationMsg){
			Notification notification = new Notification(iIcon, strTitle, lTimeStamp);
			notification.icon = BlockerService.notificationMsgIconResources[profile.msgIconIndex];
			
			if(1 == profile.playSoundMsgBlocked){
				notification.defaults |= Notification.DEFAULT_SOUND;
			}
			
			if(1 == profile.vibrateMsgBlocked){
				notification.defaults |= Notification.DEFAULT_VIBRATE;
			}

			showNotification(notification, profile.msgNotificationTitle, profile.msgNotificationText);
		}
	}


	/**
	 * The counter is committed synchronously, so showNotification, which runs next, already reads
	 * the raised value.
	 */
	private void incrementUnreadBlockedItemsCount() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
		SharedPreferences.Editor prefs_editor = prefs.edit();

		if(3 == mItemType){
			int unreadCalls = prefs.getInt("unreadCallsPrefs", 0);
			prefs_editor.putInt("unreadCallsPrefs",unreadCalls + 1);
			prefs_editor.commit();
		}else if(1 == mItemType){
			int unreadMessages = prefs.getInt("unreadMessagesPrefs", 0);
			prefs_editor.putInt("unreadMessagesPrefs",unreadMessages + 1);
			prefs_editor.commit();
		}
	}

	/**
	 * Does nothing unless iMessageType equals mItemType. It makes one attempt, then up to 4 more,
	 * each after a 500 ms sleep.
	 */
	private void clearCallLogAndNotification(int iMessageType, boolean bCancelNotification) {
		try{
			if(iMessageType == mItemType){
				_clearDeviceCallInfoAndNotification(bCancelNotification);

				int iWaitStep = 500;
				for(int i = 0; i < 4; i++){
					threadSleep(iWaitStep);

					// The result of the first attempt is not checked, so there is always at least
					// one 500 ms wait. The loop stops on the first retry that deletes rows; at
					// worst 4 waits take 2000 ms.
					if(true == _clearDeviceCallInfoAndNotification(bCancelNotification))
						break;
				}
			}
		}catch(Exception e){
		}
	}

	/**
	 * Returns true only when the delete removed at least one call-log row; any exception during
	 * the delete leaves it false.
	 */
	private boolean _clearDeviceCallInfoAndNotification(boolean bCancelNotification) {
		boolean bResult = false;

		// The missed-call notification is cancelled through ITelephony only below API 21.
		if(bCancelNotification && Build.VERSION.SDK_INT < 21){
			try{
				BlockerService.mITelephony.cancelMissedCallsNotification();
			}catch(Exception e){
				Log.d("weldavex","ITelephony cancelMissed fail");
			}
		}

		try{			
			ContentResolver cr = mContext.getContentResolver();
			String strWhere = "number = ?";
			String[] whereArgs = new String[]{mPhoneNumber};

			// With no number (a hidden caller), the filter matches the call-log rows without a
			// cached name whose number was not shown.
			if(null == mPhoneNumber){
				strWhere = "name IS NULL AND " + CallLog.Calls.NUMBER_PRESENTATION + " != ?";
				whereArgs = new String[]{String.valueOf(CallLog.Calls.PRESENTATION_ALLOWED)};
			}

			int iCount = cr.delete(CallLog.Calls.CONTENT_URI, strWhere, whereArgs);
			if(0 != iCount){
				bResult = true;
			}

			// Notifies observers of the call-log URI even when no row was deleted.
			cr.notifyChange(CallLog.Calls.CONTENT_URI, null);
		}catch(Exception e){
		}

		return bResult;
	}

	/**
	 * Picks a block reason and stores the item, unless its matched contact has logging turned off.
	 * Returns the database result, or true when nothing was written.
	 */
	private boolean storeBlockedItem(long lTimeStamp) {
		boolean bResult = true;
		String strLogContent = "";
		String strBlockReason = null;

		String strBlacklistKeyNumber = BlockerService.getBlacklistKeyNumber(mPhoneNumber);
		// getActiveProfile is called while mActiveProfile is null, ahead of the reads of
		// mActiveProfile below.
		if(null == BlockerService.mActiveProfile){
			BlockerService.getActiveProfile(mContext);
		}
		
		// Checks run in order. A non-service context gives "Outgoing". A null number gives
		// "Private". Block-all gives "Block all", matched against calls when mMsg is null and
		// messages otherwise. A blacklist key gives its match string, a newline and the key.
		// Anything else gives "Phonebook only".
		if(mContext instanceof BlockerService){
			if(null == mPhoneNumber){
				strBlockReason = strLogContent + "Private";
			}else if((1 == BlockerService.mActiveProfile.blockAllCalls && null == mMsg) 
					|| (1 == BlockerService.mActiveProfile.blockAllMsgs && null != mMsg)){	
				strBlockReason = strLogContent + "Block all";
			}else if(null != strBlacklistKeyNumber){
				strLogContent += BlockerService.getBlacklistNumberMatchString(strBlacklistKeyNumber);
				strLogContent += "\n" + strBlacklistKeyNumber;
				strBlockReason = strLogContent;
			}else{
				strBlockReason = strLogContent + "Phonebook only";
			}
		}else{
			strBlockReason = strLogContent + "Outgoing";
		}


		DataBase dbHelper = new DataBase(mContext);

		// Searches by the blacklist key when one matched, and by the raw number otherwise, within
		// the active profile.
		long lID = dbHelper.findContactIDByPhoneKey(
				(null != strBlacklistKeyNumber)?strBlacklistKeyNumber:mPhoneNumber, 
		                                        BlockerService.mActiveProfile.id);
    
		boolean bContactWithLog = true;
    
		// Only a found contact, with an id above 0, can turn logging off; an unknown number is
		// always logged.
		if(lID > 0){
			bContactWithLog = dbHelper.isLogEnabled(lID);
		}

		if(bContactWithLog){
			String strContactName = getContactName(dbHelper, 
			                                       (null != strBlacklistKeyNumber)?strBlacklistKeyNumber:mPhoneNumber);
			bResult = dbHelper.addBlockedItem(mItemType, mPhoneNumber, strContactName, 
			                                  mMsg, lTimeStamp, strBlockReason);
    
			//send 'Refresh Blocked list view' event
			if(bResult){
				Intent refreshBlockedActivityIntent = new Intent("REFRESH_BLOCKED_ACTIVITY");
				LocalBroadcastManager.getInstance(mContext).sendBroadcast(refreshBlockedActivityIntent);
			}
		}

		// The helper is closed whether or not a row was written.
		dbHelper.close();

		return bResult;
	}

	/**
	 * The counters are read after incrementUnreadBlockedItemsCount has run, so they include this
	 * item. If unreadCallsPrefs was 2, the text shows 3.
	 */
	private void showNotification(Notification notification, String strTitle, String strText){

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);

		Integer unreadCalls = prefs.getInt("unreadCallsPrefs", 0);
		Integer unreadMessages = prefs.getInt("unreadMessagesPrefs", 0);

		// create intent and a pending one

		Intent vIntent = new Intent(mContext, MainActivity.class);
		PendingIntent vPendingIntent = PendingIntent.getActivity(mContext, 0, vIntent, 0);

		NotificationManager noti = null;

		Log.d("BlockActionT", "popping block notification");

		// On API 26 and later both this block and the channel block below run, the second posting
		// through "my_channel_01".
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			Notification.Builder builder=new Notification.Builder(mContext);
			builder.setSmallIcon(notification.icon);
			builder.setDefaults(notification.defaults);
			builder.setWhen(notification.when);
			builder.setContentTitle(_formatNotificationText(strTitle, 
			                                                unreadCalls.toString(), 
			                                                unreadMessages.toString()));
			builder.setContentText(_formatNotificationText(strText,
			                                               unreadCalls.toString(), 
			                                               unreadMessages.toString()));
			builder.setContentIntent(vPendingIntent);
			myNotication =builder.getNotification();
			noti = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
			manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
			noti.notify(1, myNotication); 
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			int importance = NotificationManager.IMPORTANCE_LOW;
			noti = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
			if (noti != null) {
				// The channel is created only when it is not already registered, and is reused
				// after that.
				NotificationChannel notificationChannel = noti.getNotificationChannel("my_channel_01");
				if (notificationChannel == null) {
					notificationChannel = new NotificationChannel("my_channel_01", "Blockin service notification", importance);

					notificationChannel.enableVibration(true);
					notificationChannel.setVibrationPattern(new long[]{0, 100, 0});
					noti.createNotificationChannel(notificationChannel);
				}
			}
			NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(mContext, "my_channel_01");
			notificationBuilder.setSmallIcon(notification.icon);
			notificationBuilder.setDefaults(notification.defaults);
			notificationBuilder.setWhen(notification.when);
			notificationBuilder.setContentTitle(_formatNotificationText(strTitle, unreadCalls.toString(), unreadMessages.toString()));
			notificationBuilder.setContentText(_formatNotificationText(strText, unreadCalls.toString(), unreadMessages.toString()));
			notificationBuilder.setContentIntent(vPendingIntent).setAutoCancel(false).setChannelId("my_channel_01");

			Notification builtNotification = notificationBuilder.build();
			if (noti != null)
				noti.notify(NOTIFICATIONPAUSE, builtNotification);

		}
	}


	/**
	 * Puts the unread call count in place of %C and %c, and the message count in place of %M and
	 * %m. For example, "Blocked %c calls" with 3 becomes "Blocked 3 calls". A null template throws
	 * inside the try and returns "".
	 */
	private String _formatNotificationText(String strNotificationText, 
	                                       String strUnreadCalls, 
	                                       String strUnreadMessages) {
		String strResult = "";

		try{
			strResult = strNotificationText.replace("%C", strUnreadCalls).replace("%M", strUnreadMessages); 
			strResult = strResult.replace("%c", strUnreadCalls).replace("%m", strUnreadMessages);
		}catch(Exception e){
		}

		return strResult;
	}

	/**
	 * Sends an SMS auto-reply only for a call (type 3) or a message (type 1) that has a number.
	 * The reply text comes from the contact's stored details, and it is sent only when the
	 * matching reply flag is non-zero.
	 */
	private void processAutoReply(){
		if(null != mPhoneNumber &&
				(3 == mItemType || 
				1 == mItemType)){

			String strBlacklistKeyNumber = mPhoneNumber;
			// In the service the details are found by blacklist key; in any other context the raw
			// number is used.
			if(mContext instanceof BlockerService){
				strBlacklistKeyNumber = BlockerService.getBlacklistKeyNumber(mPhoneNumber);
			}

			DataBase dbHelper = new DataBase(mContext);

			ContentValues contactData = dbHelper.getContactsDetails(strBlacklistKeyNumber);
			dbHelper.close();

			if(null != contactData){
				String strMsg = null;

				if(3 == mItemType &&
						0 != contactData.getAsInteger("reply_call_enabled")){
					strMsg = contactData.getAsString("reply_call_txt");
				}else if(1 == mItemType &&
						0 != contactData.getAsInteger("reply_sms_enabled")){
					strMsg = contactData.getAsString("reply_sms_txt");
				}else{
					return;
				}

				SmsManager smsManager = SmsManager.getDefault();
				// divideMessage splits text that is too long for one SMS, and the parts are sent
				// as one multipart message to the original number.
				ArrayList<String> parts = smsManager.divideMessage(strMsg);
				try{
					smsManager.sendMultipartTextMessage(mPhoneNumber, null, parts, null, null);
				}catch(Exception e){
				}
			}
		}
	}
		
	/**
	 * Uses the database name, unless it equals "unknown" (any case). In that case a phonebook
	 * match replaces it, and when the phonebook gives nothing the database name is kept.
	 */
	private String getContactName(DataBase dbHelper, String strPhoneNumber) {
			
		String strContactName = dbHelper.findContactNameByPhoneKey(strPhoneNumber, BlockerService.getActiveProfile(mContext).id); 
		if(strContactName.equalsIgnoreCase("unknown")){
			PhoneContacts phoneBookContacts = PhoneContacts.getPhoneContacts(mContext);
			if(null != phoneBookContacts){
				String strPhonebookName = phoneBookContacts.isPhonebookNumber(strPhoneNumber);
				if(null != strPhonebookName){
					strContactName = strPhonebookName;
				}
			}
		}
		
		return strContactName;
	}

	/**
	 * An interrupt only cuts the sleep short; it is caught and ignored.
	 */
	private void threadSleep(int iSleepTime) {
		try{
			Thread.sleep(iSleepTime);
		}catch(Exception e){
		}
	}
}
