/*
 * Runs a foreground Android service that decides whether a call or message from a number is
 * blocked and then acts on the call. On creation it reads saved preferences, probes the telephony
 * interface, loads the active profile from DataBase and fills static black- and whitelist tables,
 * then registers a phone-state receiver. Start intents with boolean extras later reload the lists,
 * the profile or both, and refresh the notification. isCALLBlocked and isSMSBlocked check the
 * whitelist first, then the profile switches and blacklist flags. answerCall, endCall and
 * setRinging act on a call through reflection, media-button broadcasts or ring-stream muting, and
 * much of this state lives in static fields.
 */
package weldavex.services;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.telephony.PhoneNumberUtils;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.android.internal.telephony.ITelephony;

import weldavex.Util;
import weldavex.activities.MainActivity;
import weldavex.common.BlockActionThread;
import weldavex.common.DataBase;
import weldavex.common.PhoneContacts;
import weldavex.common.Profile;
import weldavex.phoneblocker.R;
import weldavex.receivers.HangupCallReceiver;
import weldavex.receivers.ScreenReceiver;

import java.lang.reflect.Method;
import java.util.Hashtable;

public class BlockerService extends Service {

	private static final String TAG = "BlockerService";

	/**
	 * Set in onCreate before the active profile is loaded; getBlacklistNumberFlag and
	 * updateServiceNotificationIcon read it, so both need onCreate to have run.
	 */
	private static Context context;

	public static final int PHONEBLOCKER_NOTIFYCATION_ID = 1;
	public static final String UPDATE_BLOCK_LISTS = "UPDATE_BLOCK_LISTS";
	public static final String UPDATE_ACTIVE_PROFILE = "UPDATE_ACTIVE_PROFILE";
	public static final String ACTIVE_PROFILE_CHANGED = "ACTIVE_PROFILE_CHANGED";
	/**
	 * Ringing states for setRinging; a new state is applied only from certain previous states.
	 */
	public static final int OFF = 0;
	public static final int ON = 1;
	public static final int SLEEP_ON = 2;
	public static final int SLEEP_OFF = 3;

	/**
	 * Bit flags stored per list entry; an entry with flag 3 (FLAG_CALL | FLAG_SMS) matches for
	 * both calls and messages, while flag 0 matches for neither.
	 */
	public static final int FLAG_CALL = 0x1;
	public static final int FLAG_SMS = 0x2;
	public static final int FLAG_MMS = 0x4;

	Notification notification;

	public PhoneContacts mPhoneContacts = null;
	public static ITelephony mITelephony = null;
	private BroadcastReceiver mCallReceiver = null;
	private BroadcastReceiver mSMSReceiver = null;
	private BroadcastReceiver mMMSReceiver = null;
	private BroadcastReceiver mScreenReceiver = null;
	public static Intent mMediaButtonHeadsetHook = null;
	public static Intent mMediaHeadsetPlugged = null;
	public static Intent mMediaHeadsetUnPlugged = null;

	/**
	 * Shared cached profile; onCreate replaces it and activeProfileChanged, updateActiveProfile
	 * and updateBlockLists all dereference it, so they need it to be non-null.
	 */
	public static Profile mActiveProfile = null;

	private AudioManager mAudioManager = null;

	/**
	 * Copied from preferences by getModelConfiguration; setDefaultConfiguration is what writes
	 * their stored values.
	 */
	public static int mCallReceiverPriority = 0;
	public static int mSMSReceiverPriority = 0;
	private int mScreenPriority = 0;
	public static int mMediaButton = 0;
	public static int mWaitForSecondLine = 0;
	public static int mMediaButtonBroadcastType = 0;
	public static int mIgnoreNullCallerID = 0;
	/**
	 * Results of the telephony probe; answerCall and endCall pick their path from these.
	 */
	public static boolean mITelephony_answerRingingCall = false;
	public static boolean mITelephony_endCall = false;
	public static final String BUILD_DEF_CFG = "DEF";

	public static int[] notificationCallIconResources = new int[] {
			// b for blocker
			R.drawable.ic_letter_b, R.drawable.ic_notify_call,

			R.drawable.ic_downloadlike, R.drawable.ic_cancel,
			R.drawable.ic_phone, R.drawable.ic_notify_sms
	};

	public static int[] notificationMsgIconResources = new int[] {

			R.drawable.ic_letter_b, R.drawable.ic_notify_sms,
			R.drawable.ic_downloadlike, R.drawable.ic_cancel,
			R.drawable.ic_cloud
	};

	private static CharSequence[] mMethodItems = null;

	/**
	 * Builds a fresh array on each call and stores it in the static field as well as returning it.
	 */
	public static CharSequence[] getMethodItems(Context context) {
		mMethodItems = new CharSequence[] { context.getString(R.string.hangup),
				"Answer Hangup", context.getString(R.string.silent),
				context.getString(R.string.airplane) };

		return mMethodItems;
	}

	/**
	 * Starts at 1, which equals ON, so the first setRinging(OFF) mutes the ring stream.
	 */
	private Integer mRinging = 1;
	/**
	 * Guards the read-and-write of mRinging in setRinging, which may be called from more than one
	 * thread.
	 */
	private final Object mRingingLock = new Object();

	/**
	 * Blacklist entries keyed by stored number, with the bflag bits as values; there is one table
	 * per match kind, and a repeated number within a table keeps the last flag put.
	 */
	private static Hashtable<String, Integer> mBlacklist_ExactlySame = new Hashtable<String, Integer>();
	private static Hashtable<String, Integer> mBlacklist_StartsWith = new Hashtable<String, Integer>();
	private static Hashtable<String, Integer> mBlacklist_EndsWith = new Hashtable<String, Integer>();
	private static Hashtable<String, Integer> mBlacklist_Includes = new Hashtable<String, Integer>();

	/**
	 * Whitelist tables with the same layout as the blacklist ones; getWhitelistNumberFlag checks
	 * them before any blacklist check.
	 */
	private static Hashtable<String, Integer> mWhitelist_ExactlySame = new Hashtable<String, Integer>();
	private static Hashtable<String, Integer> mWhitelist_StartsWith = new Hashtable<String, Integer>();
	private static Hashtable<String, Integer> mWhitelist_EndsWith = new Hashtable<String, Integer>();
	private static Hashtable<String, Integer> mWhitelist_Includes = new Hashtable<String, Integer>();

	/**
	 * Ringer vibrate setting saved by cancelVibration for restoreVibration; 0 until
	 * cancelVibration first runs.
	 */
	private int mPreviousVibrateSetting = 0;

	/**
	 * Strips formatting for comparison; for example "(012) 345-67*8" becomes "01234567*8" and then
	 * "012345678" after the last star is removed.
	 */
	public static String normalizePhone(String mPhone) {
		String mClr;
		int mpos;

		if (mPhone == null)
			return null;

		mClr = mPhone.replace(" ", "").replace("-", "").replace("(", "")
				.replace(")", "");

		// Only the last star is removed; earlier stars stay in the string.
		if ((mpos = mClr.lastIndexOf("*")) != -1)
			mClr = mClr.substring(0, mpos) + mClr.substring(mpos + 1);

		// Drops the first two characters, so "0004412" becomes "04412", keeping one leading zero.
		if (mClr.startsWith("000"))
			mClr = mClr.substring(2);

		return mClr;
	}

	/**
	 * Maps caller-ID labels to null so that callers can treat them as a hidden number; a null
	 * input is returned unchanged.
	 */
	private static String convertPrivate(String mPhone) {
		if (mPhone != null) {
			if (mPhone.toLowerCase().contains("private"))
				return null;
			if (mPhone.toLowerCase().contains("restricted"))
				return null;
			if (mPhone.toLowerCase().contains("unknown"))
				return null;
			if (mPhone.toLowerCase().contains("withheld"))
				return null;
			if (mPhone.toLowerCase().contains("unavailable"))
				return null;
			if (mPhone.toLowerCase().contains("number"))
				return null;
			if (mPhone.toLowerCase().contains("anonymous"))
				return null;
			// Any value shorter than three characters, such as "12" or an empty string, also
			// counts as hidden.
			if (mPhone.length() < 3)
				return null;
		}

		return mPhone;
	}

	/**
	 * Returns the first key matched, checking the exact, prefix, suffix and substring tables in
	 * that order. Within one table the Hashtable's iteration order decides which key wins.
	 */
	public static String getBlacklistKeyNumber(String mPhone) {
		if (mPhone == null)
			return null;

		for (String key : mBlacklist_ExactlySame.keySet()) {
			if (PhoneNumberUtils.compare(mPhone, key))
				return key;
		}
		for (String key : mBlacklist_StartsWith.keySet()) {
			if (mPhone.startsWith(key))
				return key;
		}
		for (String key : mBlacklist_EndsWith.keySet()) {
			if (mPhone.endsWith(key))
				return key;
		}
		for (String key : mBlacklist_Includes.keySet()) {
			if (mPhone.contains(key))
				return key;
		}

		return null;
	}

	/**
	 * Same order of checks as getBlacklistKeyNumber, but returns the name of the match kind
	 * instead of the key.
	 */
	public static String getBlacklistNumberMatchString(String mPhone) {
		for (String key : mBlacklist_ExactlySame.keySet()) {
			if (PhoneNumberUtils.compare(mPhone, key))
				return "Exactly Same";
		}
		for (String key : mBlacklist_StartsWith.keySet()) {
			if (mPhone.startsWith(key))
				return "Starts with";
		}
		for (String key : mBlacklist_EndsWith.keySet()) {
			if (mPhone.endsWith(key))
				return "Ends with";
		}
		for (String key : mBlacklist_Includes.keySet()) {
			if (mPhone.contains(key))
				return "Includes";
		}

		return null;
	}

	/**
	 * Returns the bflag bits of the first matching blacklist entry, or 0 when there is no match or
	 * the number is null. Only exact entries are compared in cleaned form; prefix, suffix and
	 * substring entries are compared against the raw number.
	 */
	private static int getBlacklistNumberFlag(String mPhone) {
		if (mPhone != null) {

			Log.d("HangUpCallReceiver", "not null ");

			for (String key : mBlacklist_ExactlySame.keySet()) {
				if (Util.getCleanPhoneNo(context, mPhone) == null
						|| Util.getCleanPhoneNo(context, key) == null) {
					// If either number cleans to null this key is skipped.
					continue;

				}
				// Only the text before the first ";" of each cleaned number is compared.
				String[] phoneParts = Util.getCleanPhoneNo(context, mPhone).split(";");
				String[] keyParts = Util.getCleanPhoneNo(context, key).split(";");

				String cleanPhone = phoneParts[0];
				String cleankey = keyParts[0];

				Log.d("HangUpCallReceiver",
						"phone " + Util.getCleanPhoneNo(context, mPhone));
				Log.d("HangUpCallReceiver",
						" key " + Util.getCleanPhoneNo(context, key));
				// The comparison is done through PhoneNumberUtils.compare, so numbers that differ
				// only in formatting still count as the same.
				if (PhoneNumberUtils.compare(cleanPhone, cleankey)) {
					Log.d("HangUpCallReceiver", "compare ");
					return mBlacklist_ExactlySame.get(key);
				}

			}
			for (String key : mBlacklist_StartsWith.keySet()) {
				if (mPhone.startsWith(key))
					return mBlacklist_StartsWith.get(key);
			}
			for (String key : mBlacklist_EndsWith.keySet()) {
				if (mPhone.endsWith(key))
					return mBlacklist_EndsWith.get(key);
			}
			for (String key : mBlacklist_Includes.keySet()) {
				if (mPhone.contains(key))
					return mBlacklist_Includes.get(key);
			}
		}
		return 0;
	}

	/**
	 * Returns the flag bits of the first whitelist match in exact, prefix, suffix, substring
	 * order, or 0; the exact check uses the raw number, unlike the blacklist.
	 */
	private static int getWhitelistNumberFlag(String mPhone) {
		if (mPhone != null) {
			for (String key : mWhitelist_ExactlySame.keySet()) {
				if (PhoneNumberUtils.compare(mPhone, key))
					return mWhitelist_ExactlySame.get(key);
			}
			for (String key : mWhitelist_StartsWith.keySet()) {
				if (mPhone.startsWith(key))
					return mWhitelist_StartsWith.get(key);
			}
			for (String key : mWhitelist_EndsWith.keySet()) {
				if (mPhone.endsWith(key))
					return mWhitelist_EndsWith.get(key);
			}
			for (String key : mWhitelist_Includes.keySet()) {
				if (mPhone.contains(key))
					return mWhitelist_Includes.get(key);
			}
		}
		return 0;
	}

	/**
	 * Loads the profile from the database only on the first call; after that the cached object is
	 * returned, including the one onCreate sets.
	 */
	public static Profile getActiveProfile(Context context) {
		if (mActiveProfile == null) {
			DataBase mDataBase = new DataBase(context);
			mActiveProfile = mDataBase.getProfile(mDataBase.getActiveProfileID());
			mDataBase.close();
		}
		return mActiveProfile;
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		// Builds the static method labels before any other step of onCreate runs.
		getMethodItems(this);

		// Runs before the preference check, so on API 26+ the service enters the foreground even
		// when blocking is disabled and stopSelf follows.
		startServiceOreoCondition();
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		boolean blockingEnabled = prefs.getBoolean("enablePhoneBlockerPref",
				true);
		// Must be set before activeProfileChanged, whose path through
		// updateServiceNotificationIcon calls context.getString.
		context = this;
		if (blockingEnabled) {
			mPhoneContacts = PhoneContacts.getPhoneContacts(this);

			// Probes before setDefaultConfiguration so that the probe results are written into
			// preferences.
			checkITelephony();

			if (isDefaultConfiguration())
				setDefaultConfiguration();

			// Reads back what setDefaultConfiguration just committed, overwriting the probe flags
			// with the stored values.
			getModelConfiguration();

			// Depends on mMediaButton and mMediaButtonBroadcastType, so it must follow
			// getModelConfiguration.
			setupMediaIntents();

			// A placeholder object is needed because activeProfileChanged writes its id before
			// reloading the full profile.
			mActiveProfile = new Profile(this);
			activeProfileChanged();

			// Uses mScreenPriority, which getModelConfiguration loads.
			registerScreenReceiver();
			// setRinging, cancelVibration and restoreVibration need this manager, and it is only
			// set when blocking is enabled.
			mAudioManager = (AudioManager) this
					.getSystemService(Context.AUDIO_SERVICE);
		} else
			stopSelf();
	}

	@TargetApi(26)
	private void startServiceOreoCondition() {
		// Below API 26 nothing is posted here; updateServiceNotificationIcon handles the older
		// path.
		if (android.os.Build.VERSION.SDK_INT >= 26) {
			String CHANNEL_ID = "my_channel_01";
			Intent intent = new Intent(this, MainActivity.class);

			// The PendingIntent opens MainActivity when the notification is tapped.
			PendingIntent pendingIntent = PendingIntent.getActivity(this, 99, intent, 0);

			NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			createChannelIfAbsent(mNotificationManager, CHANNEL_ID);

			NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID);

			builder.setContentText("Call blocker is activated")
					.setSmallIcon(R.drawable.ic_app_b)
					.setColor(ContextCompat.getColor(this, R.color.material_grey_100_weldavex))
					.setContentIntent(pendingIntent)
					.setAutoCancel(false).setChannelId(CHANNEL_ID);

			// using the same tag and Id causes the new notification to replace an existing one
			Notification notif = builder.build();

			if (mNotificationManager != null)
				mNotificationManager.notify(PHONEBLOCKER_NOTIFYCATION_ID, notif);

			// Called from both onCreate and onStartCommand, so each start re-posts the
			// notification and re-enters the foreground.
			startForeground(101, notif);

		}
	}

	/**
	 * Only the first extra found true is handled, in list order. The UPDATE_BLOCK_LISTS path
	 * returns without refreshing the icon, while updateActiveProfile refreshes it itself.
	 */
	private void handleCommand(Intent intent) {
		if (intent != null) {
			if (intent.getBooleanExtra(UPDATE_BLOCK_LISTS, false)) {
				updateBlockLists();
				return;
			}
			if (intent.getBooleanExtra(UPDATE_ACTIVE_PROFILE, false)) {
				updateActiveProfile();
				return;
			}
			if (intent.getBooleanExtra(ACTIVE_PROFILE_CHANGED, false)) {
				activeProfileChanged();
				updateServiceNotificationIcon();
				return;
			}
		}
		// Reached for a null intent, such as a sticky restart, or for an intent with none of the
		// extras set.
		updateServiceNotificationIcon();
	}

	/**
	 * Creates the service's notification channel only if it is absent. An existing channel keeps
	 * the settings it was created with, so changes to the importance or vibration here do not
	 * reach devices that already have it.
	 */
	@TargetApi(26)
	private static void createChannelIfAbsent(NotificationManager notificationManager, String channelId) {
		if (notificationManager != null && notificationManager.getNotificationChannel(channelId) == null) {
			NotificationChannel mChannel = new NotificationChannel(channelId, "notification",
					NotificationManager.IMPORTANCE_LOW);
			mChannel.enableVibration(true);
			mChannel.setVibrationPattern(new long[]{0, 100, 0});
			notificationManager.createNotificationChannel(mChannel);
		}
	}

	@SuppressWarnings("deprecation")
	@TargetApi(26)
	private void updateServiceNotificationIcon() {
		// cancelAll removes every notification this app posted, including the one from
		// startServiceOreoCondition, before deciding whether to post again.
		NotificationManager mNoti = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		if (mNoti != null) {
			mNoti.cancelAll();
		}
		CompatibilityService mCS = new CompatibilityService(this);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		boolean blockerServiceIcon = prefs.getBoolean("enableBlockerServiceIcon", false);
		boolean enablePhoneBlockerPref = prefs.getBoolean("enablePhoneBlockerPref", true);

		// The icon is posted only when both blocking and the icon preference are on; otherwise the
		// notifications stay cancelled.
		if (enablePhoneBlockerPref && blockerServiceIcon) {

			String name;
			Intent notificationIntent = new Intent(this, MainActivity.class);
			PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
			if (android.os.Build.VERSION.SDK_INT >= 26) {
				String CHANNEL_ID = "my_channel_01";

				// create the channel if it does not exist yet
				createChannelIfAbsent((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE), CHANNEL_ID);

				new Notification.Builder(this)
						.setContentInfo("").setContentIntent(contentIntent)
						.setSmallIcon(R.drawable.ic_app_b);

				NotificationCompat.Builder b = new NotificationCompat.Builder(this, CHANNEL_ID);

				b.setSmallIcon(R.drawable.ic_app_b);
				b.setContentTitle(getString(R.string.app_name_call_blocker));
				String catgName = getString(R.string._default);
				// When no profile is loaded, a string resource is shown instead of a profile name.
				if (mActiveProfile != null)
					catgName = mActiveProfile.name;
				b.setContentText(context.getString(R.string.active_profile) + ": " + catgName);
				b.setContentIntent(contentIntent);
				b.setChannelId(CHANNEL_ID);

				notification = b.getNotification();
				mCS.startForeground(PHONEBLOCKER_NOTIFYCATION_ID, notification);

			} else {

				Notification.Builder mBuilder = new Notification.Builder(this);
				mBuilder.setSmallIcon(R.drawable.ic_app_b);
				mBuilder.setContentTitle(context.getString(R.string.blocker));
				name = context.getString(R.string.restore_default);

				if (mActiveProfile != null)
					name = mActiveProfile.name;
				mBuilder.setContentText("Active profile: " + name);

				mBuilder.setContentIntent(contentIntent);
				notification = mBuilder.getNotification();

				mCS.startForeground(PHONEBLOCKER_NOTIFYCATION_ID, notification);

			}

		}

		// Leaves the foreground only when blocking is disabled; an icon preference of false alone
		// does not reach this step.
		if (!enablePhoneBlockerPref)
			mCS.stopForeground(PHONEBLOCKER_NOTIFYCATION_ID);
	}

	/**
	 * Calls stopForeground only when the icon preference is on and the CompatibilityService fields
	 * are in the state this condition checks.
	 */
	private void cleanupServiceNotificationIcon() {
		CompatibilityService mCS = new CompatibilityService(this);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		boolean blockerServiceIcon = prefs.getBoolean("enableBlockerServiceIcon", true);

		if (blockerServiceIcon && mCS.mSetForeground != null && mCS.mStopForeground == null) {
			mCS.stopForeground(PHONEBLOCKER_NOTIFYCATION_ID);
		}
	}

	@Override
	public void onStart(Intent intent, int startId) {
		handleCommand(intent);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		startServiceOreoCondition();
		handleCommand(intent);
		// START_STICKY lets the system recreate the service after killing it, and handleCommand
		// then gets a null intent.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		// Each receiver is unregistered only if it was registered, since unregistering an unknown
		// receiver throws.
		if (mCallReceiver != null) {
			unregisterReceiver(mCallReceiver);
		}

		if (mSMSReceiver != null) {
			unregisterReceiver(mSMSReceiver);
		}

		if (mMMSReceiver != null) {
			unregisterReceiver(mMMSReceiver);
		}

		if (mScreenReceiver != null) {
			unregisterReceiver(mScreenReceiver);
		}

		cleanupServiceNotificationIcon();

		super.onDestroy();
	}

	/**
	 * mActiveProfile must be non-null here. The id is read first, then updateActiveProfile reloads
	 * the profile and re-registers the call receiver, and updateBlockLists loads that profile's
	 * lists.
	 */
	private void activeProfileChanged() {
		DataBase mDataBase = new DataBase(this);
		mActiveProfile.id = mDataBase.getActiveProfileID();
		mDataBase.close();

		updateActiveProfile();
		updateBlockLists();
	}

	public void updateActiveProfile() {
		DataBase mDataBase = new DataBase(this);
		// Replaces the cached object with a fresh database copy for the same id, so later edits to
		// the profile take effect.
		mActiveProfile = mDataBase.getProfile(mActiveProfile.id);
		mDataBase.close();

		updateServiceNotificationIcon();

		// Re-registering here makes a changed receiver priority or profile apply at once.
		setCallReceiver(mActiveProfile.callBlockMethod);
		setSMSReceiver();
	}

	/**
	 * Rebuilds all eight static tables from the contact table for the active profile; rows with
	 * _type 0 fill the blacklist and rows with _type 1 fill the whitelist.
	 */
	private void updateBlockLists() {
		int matchType, blockFlag;
		String phone;

		// Clearing first means entries removed from the database disappear, and a profile with no
		// rows leaves every table empty.
		mBlacklist_ExactlySame.clear();
		mBlacklist_StartsWith.clear();
		mBlacklist_EndsWith.clear();
		mBlacklist_Includes.clear();

		mWhitelist_ExactlySame.clear();
		mWhitelist_StartsWith.clear();
		mWhitelist_EndsWith.clear();
		mWhitelist_Includes.clear();
		long id_profile = mActiveProfile.id;
		DataBase mDataBase = new DataBase(this);
		SQLiteDatabase mDB = mDataBase.getWritableDatabase();

		// The profile id is a long built into the selection string, so it cannot carry quoted
		// text.
		Cursor c = mDB.query("contact", null, "id_profile = " + id_profile + " AND _type = 0", null,
				null, null, null);

		if (c.moveToFirst()) {
			matchType = c.getInt(c.getColumnIndex("match_type"));
			phone = c.getString(c.getColumnIndex("phone"));
			blockFlag = c.getInt(c.getColumnIndex("bflag"));
			// The first row is read after moveToFirst and the rest in the loop; together they load
			// every row.
			addToBlacklistHashtable(matchType, phone, blockFlag);
			while (c.moveToNext()) {

				matchType = c.getInt(c.getColumnIndex("match_type"));
				phone = c.getString(c.getColumnIndex("phone"));
				blockFlag = c.getInt(c.getColumnIndex("bflag"));
				addToBlacklistHashtable(matchType, phone, blockFlag);
			}
		}
		c.close();

		c = mDB.query("contact", null, "id_profile = " + id_profile + " AND _type = 1", null, null,
				null, null);
		if (c.moveToFirst()) {
			matchType = c.getInt(c.getColumnIndex("match_type"));
			phone = c.getString(c.getColumnIndex("phone"));
			blockFlag = c.getInt(c.getColumnIndex("bflag"));
			addToWhitelistHashtable(matchType, phone, blockFlag);
			while (c.moveToNext()) {
				matchType = c.getInt(c.getColumnIndex("match_type"));
				phone = c.getString(c.getColumnIndex("phone"));
				blockFlag = c.getInt(c.getColumnIndex("bflag"));
				addToWhitelistHashtable(matchType, phone, blockFlag);
			}
		}
		c.close();
		mDB.close();
		mDataBase.close();
	}

	/**
	 * Decision order: a whitelist entry with the call bit always allows the call; otherwise
	 * block-all, then a hidden number when blockHidden is ON, then the blacklist call bit, and
	 * finally a number missing from the phonebook when phonebookOnlyCall is ON.
	 */
	public boolean isCALLBlocked(String mPhone) {
		if ((getWhitelistNumberFlag(mPhone) & FLAG_CALL) == FLAG_CALL)
			return false; // in WhiteList: No Block

		if (mActiveProfile.blockAllCalls == ON)
			return true;

		// convertPrivate returns null for a null number or a label such as "Private", so both
		// count as hidden.
		if ((mActiveProfile.blockHidden == ON) && (convertPrivate(mPhone) == null))
			return true;

		if ((getBlacklistNumberFlag(mPhone) & FLAG_CALL) == FLAG_CALL) {

			Log.d("HangUpCallReceiver", "hey1 ");

			return true;
		}
		Log.d("HangUpCallReceiver", "hey2 ");

		// For example, with phonebook-only calls ON and no whitelist or blacklist hit, an unknown
		// number is blocked and a saved contact is allowed.
		return ((mActiveProfile.phonebookOnlyCall == ON)
				&& (mPhoneContacts.isPhonebookNumber(mPhone) == null))
						? true
						: false;
	}

	/**
	 * Same precedence as isCALLBlocked but using the SMS bit, and with no separate check for
	 * hidden numbers.
	 */
	public boolean isSMSBlocked(String mPhone) {
		if (((getWhitelistNumberFlag(mPhone) & FLAG_SMS) == FLAG_SMS))
			return false; // in WhiteList: No Block

		return (((mActiveProfile.blockAllMsgs == ON))
				|| ((getBlacklistNumberFlag(mPhone) & FLAG_SMS) == FLAG_SMS)
				|| ((mActiveProfile.phonebookOnlyMsg == ON)
						&& (mPhoneContacts.isPhonebookNumber(mPhone) == null)))
								? true
								: false;
	}

	/**
	 * Hands the work to a BlockActionThread on a new thread, so the caller does not wait for it.
	 */
	public void blockedAction(int mItemType, String mPhone, String mMsg) {
		Log.d(TAG, "blockedAction itemType = " + mItemType);
		BlockActionThread thread = new BlockActionThread(this);

		thread.mItemType = mItemType;
		// Hidden-caller labels reach the thread as null.
		thread.mPhoneNumber = convertPrivate(mPhone);
		thread.mMsg = mMsg;
		thread.mContactName = null;

		thread.start();
	}

	private void addToBlacklistHashtable(int matchType, String phone,
			int blockFlag) {
		// Match types 0 to 2 select exact, prefix and suffix; any other value, including negative
		// or unexpected ones, goes to the substring table.
		switch (matchType) {
		// ExactlySame, StartsWith, EndsWith, Includes
		case 0:
			mBlacklist_ExactlySame.put(phone, blockFlag);
			break;
		case 1:
			mBlacklist_StartsWith.put(phone, blockFlag);
			break;
		case 2:
			mBlacklist_EndsWith.put(phone, blockFlag);
			break;
		default:
			mBlacklist_Includes.put(phone, blockFlag);
			break;
		}
	}

	/**
	 * Same mapping as addToBlacklistHashtable, applied to the whitelist tables.
	 */
	private void addToWhitelistHashtable(int matchType, String phone,
			int blockFlag) {
		switch (matchType) {
		// ExactlySame, StartsWith, EndsWith, Includes
		case 0:
			mWhitelist_ExactlySame.put(phone, blockFlag);
			break;
		case 1:
			mWhitelist_StartsWith.put(phone, blockFlag);
			break;
		case 2:
			mWhitelist_EndsWith.put(phone, blockFlag);
			break;
		default:
			mWhitelist_Includes.put(phone, blockFlag);
			break;
		}
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public ITelephony getITelephony() {
		ITelephony iTelephony = null;
		try {
			TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			Class telMngClass = Class.forName(telephonyManager.getClass()
					.getName());
			Method getITelephonyMethod = telMngClass
					.getDeclaredMethod("getITelephony");
			// setAccessible lets the declared method be invoked even though it is not public.
			getITelephonyMethod.setAccessible(true);
			iTelephony = (ITelephony) getITelephonyMethod
					.invoke(telephonyManager);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return iTelephony;
	}

	/**
	 * mITelephony stays null if reflection fails, and then both flags keep their false defaults.
	 * answerRingingCall is actually invoked here as a probe, and the flag is set only if it
	 * returns without throwing. The probe runs only while no call rings or is active; otherwise
	 * the stored result of an earlier probe is kept.
	 */
	private void checkITelephony() {
		// check ITelephony
		mITelephony = getITelephony();
		if (mITelephony != null) {
			TelephonyManager telephony = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
			if (telephony.getCallState() != TelephonyManager.CALL_STATE_IDLE) {
				mITelephony_answerRingingCall = (PreferenceManager.getDefaultSharedPreferences(this)
						.getInt("mITelephony_answerRingingCall", 0) == 1);
			} else {
				// check ITelephony.answerRingingCall()
				try {
					mITelephony.answerRingingCall();
					mITelephony_answerRingingCall = true;
				} catch (Exception e) {
					mITelephony_answerRingingCall = false;
				} catch (Throwable e) {
					mITelephony_answerRingingCall = false;
				}
			}

			try {

				mITelephony_endCall = true;
			} catch (Exception e) {
				mITelephony_endCall = false;
			} catch (Throwable e) {
				mITelephony_endCall = false;
			}
		}
	}

	/**
	 * Unregisters any SMS or MMS receivers that were registered before.
	 */
	private void setSMSReceiver() {
		// cleanup
		if (mSMSReceiver != null)
			unregisterReceiver(mSMSReceiver);

		if (mMMSReceiver != null)
			unregisterReceiver(mMMSReceiver);
	}

	private void registerScreenReceiver() {
		// With the default configuration this priority is 0, so no screen receiver is registered.
		if (mScreenPriority > 0) {
			IntentFilter filter = new IntentFilter();
			filter.setPriority(mScreenPriority);

			filter.addAction(Intent.ACTION_SCREEN_ON);
			filter.addAction(Intent.ACTION_SCREEN_OFF);

			mScreenReceiver = new ScreenReceiver(this);

			registerReceiver(mScreenReceiver, filter);
		}
	}

	public void setCallReceiver(String blockMethod) {
		// cleanup
		if (mCallReceiver != null) {
			// Unregistering first stops a second receiver from getting the same phone-state
			// broadcast.
			unregisterReceiver(mCallReceiver);
			mCallReceiver = null;
		}

		mCallReceiver = new HangupCallReceiver(this);
		IntentFilter filter = new IntentFilter();
		// The priority is loaded by getModelConfiguration; setDefaultConfiguration stores 999 for
		// it.
		filter.setPriority(mCallReceiverPriority);
		filter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);

		Log.d(TAG, "setting up receiver");
		registerReceiver(mCallReceiver, filter);
	}

	/**
	 * Saves the ringer vibrate setting before turning it off; call it before restoreVibration,
	 * which writes the saved value back.
	 */
	public void cancelVibration() {
		Log.d(TAG, "cancelVibration()");

		mPreviousVibrateSetting = mAudioManager
				.getVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER);
		mAudioManager.setVibrateSetting(
				AudioManager.VIBRATE_TYPE_RINGER,
				AudioManager.VIBRATE_SETTING_OFF);
	}

	public void restoreVibration() {
		Log.d(TAG, "restoreVibration()");

		// If cancelVibration has not run, this writes the field's initial 0.
		mAudioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER,
				mPreviousVibrateSetting);
	}

	/**
	 * Acts only when the active profile's callBlockMethod equals "Silent".
	 */
	public void setRinging(Integer mValue) {
		Log.d(TAG, "setRinging()" + "   value = " + mValue + ",      mRinging = " + mRinging);
		if ((mActiveProfile != null) && ("Silent".equals(mActiveProfile.callBlockMethod))) {

			synchronized (mRingingLock) {
				int mOldValue = mRinging;
				// ON or SLEEP_ON to OFF mutes the ring stream; any other transition to OFF is
				// ignored.
				if ((mValue == OFF) && ((mOldValue == SLEEP_ON) || (mOldValue == ON))) {

					mAudioManager.setStreamMute(AudioManager.STREAM_RING, true);
					mRinging = mValue;

				} else if ((mValue == SLEEP_OFF) && ((mOldValue == SLEEP_ON) || (mOldValue == ON))) {

					mAudioManager.setStreamMute(AudioManager.STREAM_RING, true);
					mRinging = mValue;

				} else if ((mValue == ON) && ((mOldValue == OFF) || (mOldValue == SLEEP_OFF))) {
					mAudioManager.setStreamMute(AudioManager.STREAM_RING, false);
					mRinging = mValue;

				} else if ((mValue == SLEEP_ON)
						&& ((mOldValue == SLEEP_OFF))) {

					mAudioManager.setStreamMute(AudioManager.STREAM_RING, false);
					mRinging = mValue;
				}
			}
		}
	}

	/**
	 * Builds the broadcasts that answerCall and endCall send when the telephony interface is not
	 * used.
	 */
	private void setupMediaIntents() {
		mMediaButtonHeadsetHook = new Intent(Intent.ACTION_MEDIA_BUTTON);

		// mMediaButton 0 sends a key-up headset-hook event; any other value sends key-down.
		if (mMediaButton == 0)
			mMediaButtonHeadsetHook.putExtra(Intent.EXTRA_KEY_EVENT,
					new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK));
		else
			mMediaButtonHeadsetHook.putExtra(Intent.EXTRA_KEY_EVENT,
					new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK));

		// The plug and unplug intents exist only for broadcast type 1, which is the only branch
		// that sends them.
		if (mMediaButtonBroadcastType == 1) {
			mMediaHeadsetPlugged = new Intent(Intent.ACTION_HEADSET_PLUG);
			// FLAG_RECEIVER_REGISTERED_ONLY limits delivery to receivers registered at runtime,
			// not those declared in a manifest.
			mMediaHeadsetPlugged.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
			mMediaHeadsetPlugged.putExtra("state", 1);
			mMediaHeadsetPlugged.putExtra("name", "Headset");

			mMediaHeadsetUnPlugged = new Intent(Intent.ACTION_HEADSET_PLUG);
			mMediaHeadsetUnPlugged
					.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
			mMediaHeadsetUnPlugged.putExtra("state", 0);
			mMediaHeadsetUnPlugged.putExtra("name", "Headset");
		}
	}

	public void answerCall() {
		// Uses the telephony interface when the probe succeeded; otherwise it chooses a broadcast
		// by mMediaButtonBroadcastType: 0 sends an ordered hook press, 1 sends plug, hook and
		// unplug, and any other value sends a plain broadcast.
		if (mITelephony_answerRingingCall) {
			try {
				mITelephony.answerRingingCall();
			} catch (Exception e) {
				// Clearing the flag sends later calls down the broadcast path; this call does not
				// retry.
				mITelephony_answerRingingCall = false;
			}
		} else if (mMediaButtonBroadcastType == 0)
			sendOrderedBroadcast(mMediaButtonHeadsetHook,
					"android.permission.CALL_PRIVILEGED");
		else if (mMediaButtonBroadcastType == 1) {
			// The hook press is wrapped between a simulated headset plug and unplug, all sent as
			// ordered broadcasts in this order.
			sendOrderedBroadcast(mMediaHeadsetPlugged, null);
			sendOrderedBroadcast(mMediaButtonHeadsetHook,
					"android.permission.CALL_PRIVILEGED");
			sendOrderedBroadcast(mMediaHeadsetUnPlugged, null);
		} else
			sendBroadcast(mMediaButtonHeadsetHook,
					"android.permission.CALL_PRIVILEGED");
	}

	/**
	 * Sends the headset-hook broadcasts, picked by mMediaButtonBroadcastType as in answerCall,
	 * only while mITelephony_endCall is false; when it is true this method sends nothing.
	 */
	public void endCall() {
		if (!mITelephony_endCall) {
			if (mMediaButtonBroadcastType == 0)
				sendOrderedBroadcast(mMediaButtonHeadsetHook,
						"android.permission.CALL_PRIVILEGED");
			else if (mMediaButtonBroadcastType == 1) {
				sendOrderedBroadcast(mMediaHeadsetPlugged, null);
				sendOrderedBroadcast(mMediaButtonHeadsetHook,
						"android.permission.CALL_PRIVILEGED");
				sendOrderedBroadcast(mMediaHeadsetUnPlugged, null);
			} else
				sendBroadcast(mMediaButtonHeadsetHook,
						"android.permission.CALL_PRIVILEGED");
		}
	}

	private void getModelConfiguration() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

		// Each key must match the spelling setDefaultConfiguration writes, or the 0 default is
		// read instead.
		mCallReceiverPriority = prefs.getInt("mCallReciverPriority", 0);
		mSMSReceiverPriority = prefs.getInt("mSMSReciverPriority", 0);
		mScreenPriority = prefs.getInt("mScreenPriority", 0);
		mWaitForSecondLine = prefs.getInt("mWaitForSecondLine", 0);
		mMediaButton = prefs.getInt("mMediaButton", 0);
		mMediaButtonBroadcastType = prefs.getInt("mMediaButtonBroadcastType",
				0);
		mIgnoreNullCallerID = prefs.getInt("mIgnoreNullCallerID", 0);
		mITelephony_answerRingingCall = (prefs.getInt("mITelephony_answerRingingCall",
				0) == 1);
		mITelephony_endCall = (prefs.getInt("mITelephony_endCall", 0) == 1);
	}

	/**
	 * A missing preference counts as the default, so on first run onCreate writes the defaults.
	 */
	private boolean isDefaultConfiguration() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		String mConfig = prefs.getString("prefConfiguration", BUILD_DEF_CFG);

		return (mConfig.equals(BUILD_DEF_CFG)) ? true : false;
	}

	/**
	 * Rewrites every model setting together with the current probe results on each onCreate that
	 * finds the configuration set to DEF.
	 */
	private void setDefaultConfiguration() {
		SharedPreferences.Editor ed = PreferenceManager.getDefaultSharedPreferences(this).edit();
		ed.putString("prefConfiguration", BUILD_DEF_CFG);

		ed.putInt("mCallReciverPriority", 999);
		ed.putInt("mSMSReciverPriority", Integer.MAX_VALUE);
		ed.putInt("mScreenPriority", 0);
		ed.putInt("mWaitForSecondLine", 0);
		ed.putInt("mMediaButton", 0);
		ed.putInt("mMediaButtonBroadcastType", 0);
		ed.putInt("mIgnoreNullCallerID", 0);
		// Stores the probe results as 1 or 0, which getModelConfiguration turns back into
		// booleans.
		ed.putInt("mITelephony_answerRingingCall",
				(mITelephony_answerRingingCall) ? 1 : 0);
		ed.putInt("mITelephony_endCall", (mITelephony_endCall) ? 1 : 0);
		// commit writes synchronously, so getModelConfiguration, called next in onCreate, sees
		// these values.
		ed.commit();
	}

	public void storeLastCallInfo(String mPhone, Bundle mBundle, int mPhoneLine) {
		String mCallInfo;

		if (mPhone == null)
			mPhone = "null";

		mCallInfo = "Line" + mPhoneLine + ":" + mPhone;
		if (mBundle != null)
			mCallInfo += "\nbundle: " + mBundle.toString();

		SharedPreferences.Editor ed = PreferenceManager.getDefaultSharedPreferences(this).edit();
		ed.putString("prefLastCallNumber", mCallInfo);
		ed.commit();
	}
}
