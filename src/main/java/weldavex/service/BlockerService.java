/*
 * Runs as a sticky background service that decides, for the active profile, whether an incoming
 * call or message is blocked, and carries out the block. On creation it checks the enable
 * preference, probes the hidden ITelephony interface, loads receiver and media-button settings
 * from shared preferences, loads the active profile and its block and allow lists from the
 * database, and registers its receivers; when disabled it stops itself instead. Start intents
 * carry one boolean extra that asks for a list reload, a profile reload or a profile switch, and
 * starts also refresh the foreground notification. The receivers are built with this service,
 * which offers them the decision methods isCALLBlocked and isSMSBlocked and the action methods
 * endCall, answerCall, setRinging and blockedAction. The active profile, the lists and the
 * telephony settings are static, so the static lookups can read them from other classes.
 */
package weldavex.service;

import android.app.Notification;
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

import com.android.internal.telephony.ITelephony;

import weldavex.activity.MainActivity;
import weldavex.common.BlockActionThread;
import weldavex.common.DataBase;
import weldavex.common.PhoneContacts;
import weldavex.common.Profile;
import weldavex.phoneblocker.R;
import weldavex.reciver.AirplaneCallReciver;
import weldavex.reciver.AnswerHangupCallReciver;
import weldavex.reciver.HangupCallReciver;
import weldavex.reciver.MMSReciver;
import weldavex.reciver.SMSReciver;
import weldavex.reciver.ScreenReciver;
import weldavex.reciver.SilentCallReciver;

import java.lang.reflect.Method;
import java.util.Hashtable;

/**
 * Keeps the receivers, ringer state and phone-control helpers for one running instance, while the
 * profile, the lists and the model settings live in static fields.
 */
public class BlockerService extends Service {
	//***********************************************************************************************************************************
    //---Fields-------------------------------------------------------------------------------------------------------------------------
	private static final String TAG = "BlockerService";
	/**
	 * Boolean extra keys read by handleCommand; if several are set, only the first in the order
	 * lists, profile, profile change is acted on.
	 */
	public static final String UPDATE_BLOCK_LISTS        = "UPDATE_BLOCK_LISTS";
	public static final String UPDATE_ACTIVE_PROFILE     = "UPDATE_ACTIVE_PROFILE";
	public static final String ACTIVE_PROFILE_CHANGED	= "ACTIVE_PROFILE_CHANGED";
	
	
	/**
	 * Contact lookup used by the phonebook-only rules; it stays null when the service was created
	 * disabled, because onCreate then skips loading it.
	 */
	public PhoneContacts mPhoneContacts = null;
	
	/**
	 * The receivers currently registered, kept so a later setCallReciver or setSMSReciver can
	 * unregister the old one first and onDestroy can unregister them all; null means not
	 * registered.
	 */
	private BroadcastReceiver mCallReciver = null;
	private BroadcastReceiver mSMSReciver  = null;
	private BroadcastReceiver mMMSReciver  = null;
	private BroadcastReceiver mScreenReciver = null;

	/**
	 * Filled from preferences by getModelConfiguration; a screen priority of 0 or below means the
	 * screen receiver is never registered.
	 */
	private int mSMSReciverPriority = 0;
	private int mScreenPriority = 0;
	
	/**
	 * Set only on the enabled path of onCreate; the silent-mode methods below use it without
	 * checking for null.
	 */
	private AudioManager mAudioManager = null;
	
    //***********************************************************************************************************************************
	//---Service life cycle-------------------------------------------------------------------------------------------------------------
	@Override
	public void onCreate() {
		super.onCreate();
		
		// The enable preference counts as true when it has never been written.
		boolean doLoadAll = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("enablePhoneBlockerPref", true);

		if(doLoadAll){		    
		    mPhoneContacts = PhoneContacts.getPhoneContacts(this);
		    
		    // The probe runs before setDefaultConfiguration so its results are what that method
		    // stores; getModelConfiguration then reloads both flags from preferences, so with a
		    // non-default configuration the stored values replace the probe results.
		    checkITelephony();
		    if(isDefaultConfiguration()) setDefaultConfiguration();
		    getModelConfiguration();
		    
		    // Must follow getModelConfiguration, because it reads mMediaButton and
		    // mMediaButtonBroadcastType.
		    setupMediaIntents();
		    
		    // A fresh Profile gives activeProfileChanged an object whose id it can set before
		    // updateActiveProfile replaces it with the profile read from the database.
		    mActiveProfile = new Profile();
		    activeProfileChanged();
		    
	        registerScreenReciver();
	        
	        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		}
		else{
		    // Nothing was registered on this path, so onDestroy finds every receiver field null.
		    this.stopSelf();
		}
	}
	
	/**
	 * Binding is not offered; clients can only start the service with intents.
	 */
	@Override
	public IBinder onBind(Intent intent) {return null;}

	/**
	 * A null intent, which a sticky restart can deliver, only refreshes the notification; the list
	 * reload path returns without a refresh, and the profile reload path refreshes inside
	 * updateActiveProfile.
	 */
	private void handleCommand(Intent intent) {
	    //Handle the first requested action only
	    if(intent!=null){
	        if (intent.getBooleanExtra(UPDATE_BLOCK_LISTS, false)) {updateBlockLists();return;}
	        if (intent.getBooleanExtra(UPDATE_ACTIVE_PROFILE, false)) {updateActiveProfile();return;}
	        if (intent.getBooleanExtra(ACTIVE_PROFILE_CHANGED, false)) {activeProfileChanged();updateServiceNotificationIcon();return;}
	    }
	    updateServiceNotificationIcon();
	}
		
	/**
	 * Entry point used by older platforms; onStartCommand is overridden without calling super, so
	 * each start runs handleCommand once.
	 */
	@Override
	public void onStart(Intent intent, int startId) {
	    handleCommand(intent);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
	    handleCommand(intent);
	    
		// START_STICKY asks the system to recreate the service after it is killed, passing a null
		// intent on that restart.
		return Service.START_STICKY;
	}
	
	@Override
	public void onDestroy() {
		// Each receiver is unregistered only if it was registered, since unregistering one that
		// was never registered throws.
		if (mCallReciver != null){unregisterReceiver(mCallReciver);}
		if (mSMSReciver != null) {unregisterReceiver(mSMSReciver);}
		if (mMMSReciver  != null) {unregisterReceiver(mMMSReciver);}
		if (mScreenReciver  != null) {unregisterReceiver(mScreenReciver);}

		cleanupServiceNotificationIcon();
		  
		super.onDestroy();
	}
		
    //***********************************************************************************************************************************
	//---Settings handling--------------------------------------------------------------------------------------------------------------
    public final static int FLAG_CALL = 1;
    /**
     * Bit flags stored in the bflag column of list entries and tested with &, so one entry can
     * cover several kinds; for example a flag of 3 covers calls (1) and SMS (2) but not MMS (4).
     */
    public final static int FLAG_SMS  = 2;
    public final static int FLAG_MMS  = 4;
    
    /**
     * Shared by startForeground and stopForeground so both refer to the same notification.
     */
    public static final int PHONEBLOCKER_NOTIFYCATION_ID = 1;
    NotificationManager manager;
    Notification myNotication;
    
    /**
     * Reads the active profile id from the database into the current profile, then reloads the
     * full profile and rebuilds the lists for it; mActiveProfile must already be non-null, which
     * onCreate ensures.
     */
    private void activeProfileChanged(){
        DataBase db = new DataBase(this);
        mActiveProfile.id = db.getActiveProfileID();
        db.close();
        
        updateActiveProfile();
        updateBlockLists();
    }
    
    /**
     * Re-reads the profile by its current id, then refreshes the notification text and
     * re-registers the call receiver for the profile's block method and the SMS and MMS receivers.
     */
    public void updateActiveProfile(){
        DataBase db = new DataBase(this);
        mActiveProfile = db.getProfile(mActiveProfile.id);
        db.close();
        
        updateServiceNotificationIcon();
        setCallReciver(mActiveProfile.callBlockMethod);
        setSMSReciver();
    }
    
	public static int[] notificationCallIconResouces = { R.drawable.ic_letter_b, R.drawable.ic_notify_call, R.drawable.ic_downloadlike,  R.drawable.ic_cancel, R.drawable.ic_phone,  R.drawable.ic_notify_sms };
    public static int[] notificationMsgIconResouces  = { R.drawable.ic_letter_b, R.drawable.ic_notify_sms,  R.drawable.ic_downloadlike,  R.drawable.ic_cancel, R.drawable.ic_cloud };
    
    /**
     * cancelAll clears every notification this app has posted before the method decides whether to
     * post again.
     */
    private void updateServiceNotificationIcon(){

        NotificationManager notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
        
        CompabilityService compability = new CompabilityService(this);
        
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        boolean enableBlockerService      = prefs.getBoolean("enablePhoneBlockerPref", true);
        // The icon preference counts as false when unset here, so the service stays in the
        // background until the user turns the icon on.
        boolean enableBlockerServiceIcon  = prefs.getBoolean("enableBlockerServiceIcon", false);
        
        if(enableBlockerService && enableBlockerServiceIcon){
            final Intent notificationIntent = new Intent(this, MainActivity.class);
            final PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
            
            // Notification.Builder exists from API 11, so on earlier platforms the enabled branch
            // posts nothing.
            if(android.os.Build.VERSION.SDK_INT>=11){
            	new Notification.Builder(this)
                .setContentInfo("").setContentIntent(contentIntent).setSmallIcon(R.drawable.ic_app_b);
            	
                Notification.Builder builder = new Notification.Builder(this);
                builder.setSmallIcon(R.drawable.ic_app_b);
                builder.setContentTitle("Blocker");
                
                String profileName = "Default";
                // Falls back to the text Default when no profile has been loaded.
                if(mActiveProfile != null){profileName = mActiveProfile.name;}
                builder.setContentText("Active profile: "+profileName);
                
                builder.setContentIntent(contentIntent);
                myNotication = builder.getNotification();
                // Goes through CompabilityService with the shared id, so the stopForeground call
                // in the other branch removes this same notification.
                compability.startForeground(PHONEBLOCKER_NOTIFYCATION_ID, myNotication);
            }
        }
        else{
            compability.stopForeground(PHONEBLOCKER_NOTIFYCATION_ID);
        }
    }
    
    /**
     * Unlike updateServiceNotificationIcon, this method counts an unset icon preference as true.
     */
    private void cleanupServiceNotificationIcon(){
        CompabilityService compability = new CompabilityService(this);
        
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        boolean enableBlockerServiceIcon  = prefs.getBoolean("enableBlockerServiceIcon", true);
        
        if(enableBlockerServiceIcon){
            if (compability.mSetForeground != null && compability.mStopForeground == null){
                compability.stopForeground(PHONEBLOCKER_NOTIFYCATION_ID);
            }
        }
    }
    
    //***********************************************************************************************************************************
	//---Profile handling--------------------------------------------------------------------------------------------------------------
    static public Profile mActiveProfile = null;
    
    /**
     * Loads the profile from the database only when none is held, so callers in other classes get
     * the same instance the service keeps current.
     */
    public static Profile getActiveProfile(Context context){
        if(mActiveProfile == null){
            DataBase db = new DataBase(context);
            long activeID = db.getActiveProfileID();
            mActiveProfile = db.getProfile(activeID);
            db.close();
        }
        return mActiveProfile;
    }
    
	/**
	 * Rebuilds all eight tables from the contact table for the active profile: rows with _type 0
	 * go to the blacklist and rows with _type 1 to the whitelist, match_type picks the table and
	 * bflag becomes the value. Clearing first drops entries that were deleted from the database,
	 * and when the same phone appears twice in one table the later row's flag replaces the earlier
	 * one.
	 */
	private void updateBlockLists(){
	    mBlacklist_ExactlySame.clear();
        mBlacklist_StartsWith.clear();
        mBlacklist_EndsWith.clear();
        mBlacklist_Includes.clear();
        
        mWhitelist_ExactlySame.clear();
        mWhitelist_StartsWith.clear();
        mWhitelist_EndsWith.clear();
        mWhitelist_Includes.clear();

        long activeProfileID = mActiveProfile.id;
        DataBase db = new DataBase(this);
        SQLiteDatabase sql = db.getWritableDatabase();
        
        // The profile id is a long built into the selection text, so no selection arguments are
        // needed.
        String selectionB = "id_profile = "+activeProfileID + " AND _type = 0";
        Cursor cursorB = sql.query("contact", null, selectionB, null, null, null, null);
        // moveToFirst returns false on an empty result, leaving the blacklist tables empty.
        if(true == cursorB.moveToFirst()){
            addToBlacklistHashtable(cursorB.getInt(cursorB.getColumnIndex("match_type")), cursorB.getString(cursorB.getColumnIndex("phone")), cursorB.getInt(cursorB.getColumnIndex("bflag")));
            while(cursorB.moveToNext()){  
                addToBlacklistHashtable(cursorB.getInt(cursorB.getColumnIndex("match_type")), cursorB.getString(cursorB.getColumnIndex("phone")), cursorB.getInt(cursorB.getColumnIndex("bflag")));
            }
        }
        cursorB.close();
        
        String selectionW = "id_profile = "+activeProfileID + " AND _type = 1";
        Cursor cursorW = sql.query("contact", null, selectionW, null, null, null, null);
        if(true == cursorW.moveToFirst()){
            addToWhitelistHashtable(cursorW.getInt(cursorW.getColumnIndex("match_type")), cursorW.getString(cursorW.getColumnIndex("phone")), cursorW.getInt(cursorW.getColumnIndex("bflag")));
            while(cursorW.moveToNext()){  
                addToWhitelistHashtable(cursorW.getInt(cursorW.getColumnIndex("match_type")), cursorW.getString(cursorW.getColumnIndex("phone")), cursorW.getInt(cursorW.getColumnIndex("bflag")));
            }
        }
        cursorW.close();
        // Both the SQLite handle and the helper are closed; the tables keep copies of the values
        // read.
        sql.close();
        db.close();
	}

	/**
	 * Turns caller ids that name a hidden caller into null, matching substrings without regard to
	 * case, and also nulls anything shorter than 3 characters; for example "Private Number" and
	 * "12" give null while "5551234" is returned as is. A null input stays null.
	 */
	private static String convertPrivate(String Phone){
	    if(Phone!=null){
            if(Phone.toLowerCase().contains("private")){Phone=null;}
            else if(Phone.toLowerCase().contains("restricted")){Phone=null;}
            else if(Phone.toLowerCase().contains("unknown")){Phone=null;}
            else if(Phone.toLowerCase().contains("withheld")){Phone=null;}
            else if(Phone.toLowerCase().contains("unavailable")){Phone=null;}
            else if(Phone.toLowerCase().contains("number")){Phone=null;}
            else if(Phone.toLowerCase().contains("anonymous")){Phone=null;}
            else if(Phone.length()<3){Phone=null;}
        }
        return Phone;
	}
	
	/**
	 * Checks run in this order: a whitelist entry with the call bit exempts the number from all
	 * blocking, then block-all, then block-hidden, then the blacklist call bit, then
	 * phonebook-only. A whitelist flag of 2 (SMS only) does not exempt calls.
	 */
	public boolean isCALLBlocked(String phone){
	    boolean isBlocked = false;
	    
	    if(FLAG_CALL != ( getWhitelistNumberFlag(phone) & FLAG_CALL ) ){	        
	        if(mActiveProfile.blockAllCalls==1){
                isBlocked = true;
            }
            else if(mActiveProfile.blockHidden==1){
                // Once block-hidden is on, the converted number is what the later checks see, so a
                // hidden caller's null number is blocked here before the blacklist is reached.
                phone = convertPrivate(phone);
                if(phone==null){
                    isBlocked = true;
                }
            }
          
            if(false == isBlocked){
                // getBlacklistNumberFlag returns 0 for a null number, so a null number never
                // matches the blacklist.
                if(FLAG_CALL == (getBlacklistNumberFlag(phone) & FLAG_CALL)){
                    isBlocked = true;
                }
            }
            if(false == isBlocked){
                if(mActiveProfile.phonebookOnlyCall==1){                  
                    // A null contact name means the number is not in the phonebook.
                    String contactName = mPhoneContacts.isPhonebookNumber(phone);
                    if(contactName==null){
                        isBlocked = true;
                    }
                }
            }
	    }
        return isBlocked;
	}
	
	/**
	 * Same order as isCALLBlocked but with the SMS bit and without the hidden-number check, so a
	 * null sender is only blocked by block-all or phonebook-only.
	 */
	public boolean isSMSBlocked(String phone){
	    boolean isBlocked = false;
	    
	    if(FLAG_SMS != ( getWhitelistNumberFlag(phone) & FLAG_SMS ) ){
	        
	        if(mActiveProfile.blockAllMsgs==1){
	            isBlocked = true;
            }
	        
	        if(false == isBlocked){
	            if(FLAG_SMS == (getBlacklistNumberFlag(phone) & FLAG_SMS)){
	                isBlocked = true;
	            }
	        }
	        
	        if(false == isBlocked){
	            if(mActiveProfile.phonebookOnlyMsg==1){
	                String contactName = mPhoneContacts.isPhonebookNumber(phone);
	                if(contactName==null){
	                    isBlocked = true;
	                }
	            }
	        }
	    }
	    return isBlocked;
	}
	
	/**
	 * Fills the fields of a BlockActionThread and starts it, so its work runs off the calling
	 * thread; hidden caller ids are passed as null through convertPrivate, and the contact name is
	 * always left null.
	 */
	public void blockedAction(int itemType, String phoneNo, String smsMsg){
	    Log.d("BlockerService","blockedAction itemType = "+itemType);
	    BlockActionThread StorageThread = new BlockActionThread(this);
	    StorageThread.mItemType = itemType;
	    StorageThread.mPhoneNumber = convertPrivate(phoneNo);
	    StorageThread.mMsg = smsMsg;
	    StorageThread.mContactName = null;
	    StorageThread.start();
	}

	/**
	 * Blacklist entries split by match kind, each mapping the stored phone text to its bflag; they
	 * are static so the static lookups can read them. Hashtable iteration order is not defined, so
	 * when two keys in one table match, either may be returned.
	 */
	private static Hashtable<String, Integer> mBlacklist_ExactlySame = new Hashtable<String, Integer>();
	private static Hashtable<String, Integer> mBlacklist_StartsWith = new Hashtable<String, Integer>();
	private static Hashtable<String, Integer> mBlacklist_EndsWith = new Hashtable<String, Integer>();
	private static Hashtable<String, Integer> mBlacklist_Includes = new Hashtable<String, Integer>();
	
	private static Hashtable<String, Integer> mWhitelist_ExactlySame = new Hashtable<String, Integer>();
    private static Hashtable<String, Integer> mWhitelist_StartsWith = new Hashtable<String, Integer>();
    private static Hashtable<String, Integer> mWhitelist_EndsWith = new Hashtable<String, Integer>();
    private static Hashtable<String, Integer> mWhitelist_Includes = new Hashtable<String, Integer>();
    
	/**
	 * Ringer states for setRinging; the SLEEP pair mutes and unmutes like OFF and ON but has its
	 * own transitions.
	 */
	public static final Integer OFF = 0;
	public static final Integer ON = 1;
	public static final Integer SLEEP_ON = 2;
	public static final Integer SLEEP_OFF = 3;
	/**
	 * Starts as ON, so the first request to mute is accepted.
	 */
	private Integer mRinging = ON;
	private Integer mPreviusRinging = mRinging;
	/**
	 * Guards mRinging and mPreviusRinging so concurrent setRinging calls apply transitions one at
	 * a time.
	 */
	private final Object mRingingLock = new Object();
	/**
	 * Ringer vibrate setting saved by cancelVibration for restoreVibration.
	 */
	private int mPreviusVibrateSetting = 0;
	
	/**
	 * match_type 0 is exact, 1 starts-with and 2 ends-with; every other value, including negative
	 * ones, goes to the includes table.
	 */
	private void addToBlacklistHashtable(int matchType, String phoneNumber, int blockFlag){
	    switch(matchType){
        case 0:
            mBlacklist_ExactlySame.put(phoneNumber, blockFlag);
            break;
        case 1:
            mBlacklist_StartsWith.put(phoneNumber, blockFlag);
            break;
        case 2:
            mBlacklist_EndsWith.put(phoneNumber, blockFlag);
            break;
        default:
            mBlacklist_Includes.put(phoneNumber, blockFlag);
            break;
        }
	}
	
	/**
	 * Same mapping as addToBlacklistHashtable, filling the whitelist tables.
	 */
	private void addToWhitelistHashtable(int matchType, String phoneNumber, int blockFlag){
        switch(matchType){
        case 0:
            mWhitelist_ExactlySame.put(phoneNumber, blockFlag);
            break;
        case 1:
            mWhitelist_StartsWith.put(phoneNumber, blockFlag);
            break;
        case 2:
            mWhitelist_EndsWith.put(phoneNumber, blockFlag);
            break;
        default:
            mWhitelist_Includes.put(phoneNumber, blockFlag);
            break;
        }
    }
	
	/**
	 * Returns the stored key of the first match, trying the tables in the order exact,
	 * starts-with, ends-with, includes. Exact uses PhoneNumberUtils.compare, which tolerates
	 * formatting differences, while the others compare raw text; for example the key "555" matches
	 * "+15551234" through includes. A null number gives null.
	 */
	public static String getBlacklistKeyNumber(String phoneNumber){
        if(phoneNumber!=null){
            for(String key : mBlacklist_ExactlySame.keySet()){
                if(true == PhoneNumberUtils.compare(phoneNumber, key)){
                    return key;
                }
            }
            for(String key : mBlacklist_StartsWith.keySet()){
                if(true == phoneNumber.startsWith(key)){
                    return key;
                }
            }
            for(String key : mBlacklist_EndsWith.keySet()){
                if(true == phoneNumber.endsWith(key)){
                    return key;
                }
            }
            for(String key : mBlacklist_Includes.keySet()){
                if(true == phoneNumber.contains(key)){
                    return key;
                }
            }
        }
        return null;
    }
	
	/**
	 * Tries the tables in the same order as getBlacklistKeyNumber, so the label names the kind of
	 * match that method's key came from.
	 */
	public static String getBlacklistNumberMatchString(String phoneNumber){
	    for(String key : mBlacklist_ExactlySame.keySet()){
            if(true == PhoneNumberUtils.compare(phoneNumber, key)){
                return "Exactly Same";
            }
        }
	    for(String key : mBlacklist_StartsWith.keySet()){
            if(true == phoneNumber.startsWith(key)){
                return "Starts with";
            }
        }
	    for(String key : mBlacklist_EndsWith.keySet()){
            if(true == phoneNumber.endsWith(key)){
                return "Ends with";
            }
        }
	    for(String key : mBlacklist_Includes.keySet()){
            if(true == phoneNumber.contains(key)){
                return "Includes";
            }
        }
	    return null;
	}
	
	/**
	 * Returns the flag of the first match in the same table order; 0 for no match or a null
	 * number, which fails the & test against every FLAG value.
	 */
	private static int getBlacklistNumberFlag(String phoneNumber){
        if(phoneNumber!=null){
            for(String key : mBlacklist_ExactlySame.keySet()){
                if(true == PhoneNumberUtils.compare(phoneNumber, key)){
                    return mBlacklist_ExactlySame.get(key);
                }
            }
            for(String key : mBlacklist_StartsWith.keySet()){
                if(true == phoneNumber.startsWith(key)){
                    return mBlacklist_StartsWith.get(key);
                }
            }
            for(String key : mBlacklist_EndsWith.keySet()){
                if(true == phoneNumber.endsWith(key)){
                    return mBlacklist_EndsWith.get(key);
                }
            }
            for(String key : mBlacklist_Includes.keySet()){
                if(true == phoneNumber.contains(key)){
                    return mBlacklist_Includes.get(key);
                }
            }
        }
        return 0;
    }
	
	/**
	 * Whitelist counterpart of getBlacklistNumberFlag, with the same order and the same 0 result.
	 */
	private static int getWhitelistNumberFlag(String phoneNumber){
        if(phoneNumber!=null){
            for(String key : mWhitelist_ExactlySame.keySet()){
                if(true == PhoneNumberUtils.compare(phoneNumber, key)){
                    return mWhitelist_ExactlySame.get(key);
                }
            }
            for(String key : mWhitelist_StartsWith.keySet()){
                if(true == phoneNumber.startsWith(key)){
                    return mWhitelist_StartsWith.get(key);
                }
            }
            for(String key : mWhitelist_EndsWith.keySet()){
                if(true == phoneNumber.endsWith(key)){
                    return mWhitelist_EndsWith.get(key);
                }
            }
            for(String key : mWhitelist_Includes.keySet()){
                if(true == phoneNumber.contains(key)){
                    return mWhitelist_Includes.get(key);
                }
            }
        }
        return 0;
    }
	
    //***********************************************************************************************************************************
	//--- ITelephony access -------------------------------------------------------------------------------------------------------------
	//Obtains the ITelephony interface via reflection; null if it is not available
	public ITelephony getITelephony(){
	    ITelephony telephonyService = null;
	    
	    try{
            TelephonyManager telephony = (TelephonyManager)getSystemService(TELEPHONY_SERVICE);
            
            // getITelephony is a hidden method of the runtime TelephonyManager class, so it is
            // looked up by reflection and made accessible; any failure is swallowed and null is
            // returned.
            Class<?> clazz = Class.forName(telephony.getClass().getName());
            Method mGetITelephony = clazz.getDeclaredMethod("getITelephony");
            mGetITelephony.setAccessible(true);
            telephonyService = (ITelephony) mGetITelephony.invoke(telephony);
	    }
        catch (Exception e) {
        }
	    return telephonyService;
	}
	
	/**
	 * Shared telephony handle and probe results; answerCall and endCall read the flags and clear
	 * one when its later call throws.
	 */
	public static ITelephony mITelephony = null;
	public static boolean mITelephony_answerRingingCall = false;
	public static boolean mITelephony_endCall = false;
	
	/**
	 * Probes the capabilities by really invoking answerRingingCall and endCall; a flag is set only
	 * if its call did not throw. The probe runs only while no call rings or is active; otherwise
	 * the stored results of an earlier probe are kept.
	 */
	private void checkITelephony(){
        // If reflection gives null, neither branch runs and both flags keep the values they
        // already had.
        mITelephony = getITelephony(); 
        TelephonyManager telephony = (TelephonyManager)getSystemService(TELEPHONY_SERVICE);
	    if(mITelephony != null && telephony.getCallState() == TelephonyManager.CALL_STATE_IDLE){
            try {
                mITelephony.answerRingingCall();
                mITelephony_answerRingingCall = true;
            }
            catch (Exception e) {
                mITelephony_answerRingingCall = false;
            }
            
            try {
                mITelephony.endCall();
                mITelephony_endCall = true;
            }
            catch (Exception e) {
                mITelephony_endCall = false;
            }
        }
        else if(mITelephony != null){
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
            mITelephony_answerRingingCall = (prefs.getInt("mITelephony_answerRingingCall", 0)==1);
            mITelephony_endCall = (prefs.getInt("mITelephony_endCall", 0)==1);
        }
	}
	
    //***********************************************************************************************************************************
	//---Register reciver---------------------------------------------------------------------------------------------------------------
	private void setSMSReciver(){
	    // Old receivers are unregistered first so repeated profile updates do not register
	    // duplicates.
	    if(mSMSReciver != null) {unregisterReceiver(mSMSReciver);}
	    if(mMMSReciver != null) {unregisterReceiver(mMMSReciver);}

	    //SMS handling
        IntentFilter SMSIntentFilter = new IntentFilter();
        // The default configuration writes the largest int here; ordered broadcasts reach
        // receivers with higher priority first.
        SMSIntentFilter.setPriority(mSMSReciverPriority);
        SMSIntentFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
        mSMSReciver = new SMSReciver(this);
        registerReceiver(mSMSReciver,  SMSIntentFilter);
        
        //MMS Handling
        IntentFilter mmsIntentFilter = new IntentFilter();
            mmsIntentFilter.setPriority(mSMSReciverPriority);
    		mmsIntentFilter.addAction("android.provider.Telephony.WAP_PUSH_RECEIVED");
    		try {
    			// addDataType throws on a malformed MIME type; the method then returns before a
    			// new MMS receiver is created.
    			mmsIntentFilter.addDataType("application/vnd.wap.mms-message");
    		} 
    		catch (Exception e) {
    			return;
    		}
    		mMMSReciver = new MMSReciver(this);
    		registerReceiver(mMMSReciver,  mmsIntentFilter);
    }
	
	/**
	 * Registered only for a positive priority, and the default configuration writes 0, so by
	 * default no screen receiver is registered.
	 */
	private void registerScreenReciver(){
        if(mScreenPriority>0){
            IntentFilter screenReciverFilter = new IntentFilter();
            screenReciverFilter.setPriority(mScreenPriority);
            screenReciverFilter.addAction(Intent.ACTION_SCREEN_ON);
            screenReciverFilter.addAction(Intent.ACTION_SCREEN_OFF);
            mScreenReciver = new ScreenReciver(this);
            registerReceiver(mScreenReciver, screenReciverFilter);
        }
    }
    
    /**
     * A null mode is treated as Hangup; the mode strings are the same as mMethodItems.
     */
    public void setCallReciver(String callBlockMode){
        if(callBlockMode==null){callBlockMode = "Hangup";}
        
        if(mCallReciver != null) {
            unregisterReceiver(mCallReciver);
            mCallReciver = null;
        }
    
        if(true == callBlockMode.equals("Hangup"))mCallReciver = new HangupCallReciver(this);
        else if(true == callBlockMode.equals("Answer Hangup"))mCallReciver = new AnswerHangupCallReciver(this);
        else if(true == callBlockMode.equals("Silent"))mCallReciver = new SilentCallReciver(this);
        else if(true == callBlockMode.equals("Airplane"))mCallReciver = new AirplaneCallReciver(this);
        
        IntentFilter CALLIntentFilter = new IntentFilter();
        CALLIntentFilter.setPriority(mCallReciverPriority);
        // PHONE_STATE broadcasts report ringing, off-hook and idle changes to the chosen receiver.
        CALLIntentFilter.addAction("android.intent.action.PHONE_STATE");
        
        registerReceiver(mCallReciver, CALLIntentFilter);
    }
    
    //***********************************************************************************************************************************
	//---Silent mode--------------------------------------------------------------------------------------------------------------
    public void cancelVibration(){
        // Saves the current setting before turning vibration off; cancelVibration and
        // restoreVibration must be paired, since a second cancel before a restore would save the
        // off setting.
        mPreviusVibrateSetting = mAudioManager.getVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER);
        mAudioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER, AudioManager.VIBRATE_SETTING_OFF);
    }
    
    public void restoreVibration(){
        mAudioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER, mPreviusVibrateSetting);
    }
    
    /**
     * OFF and SLEEP_OFF mute only from ON or SLEEP_ON; ON unmutes from OFF or SLEEP_OFF; SLEEP_ON
     * unmutes only from SLEEP_OFF. Other requests change nothing except mPreviusRinging; for
     * example ON then SLEEP_OFF mutes, SLEEP_ON then unmutes, but SLEEP_ON from ON does nothing.
     */
    public void setRinging(Integer value){
        synchronized(mRingingLock){
            mPreviusRinging = mRinging;
            
            if(value == OFF && (mPreviusRinging == SLEEP_ON || mPreviusRinging == ON)){
                mAudioManager.setStreamMute(AudioManager.STREAM_RING, true);
                mRinging = value;
            }
            else if(value == SLEEP_OFF && (mPreviusRinging == SLEEP_ON || mPreviusRinging == ON)){
                mAudioManager.setStreamMute(AudioManager.STREAM_RING, true);
                mRinging = value;
            }
            else if(value == ON && (mPreviusRinging == OFF || mPreviusRinging == SLEEP_OFF)){
                mAudioManager.setStreamMute(AudioManager.STREAM_RING, false);
                mRinging = value;
            }
            else if(value == SLEEP_ON && mPreviusRinging == SLEEP_OFF){
                mAudioManager.setStreamMute(AudioManager.STREAM_RING, false);
                mRinging = value;
            }
        }
    }
    
    //***********************************************************************************************************************************
	//---Answer Phone-------------------------------------------------------------------------------------------------------------------
	public static Intent mMediaButtonHeadsetHook = null;
	/**
	 * Prebuilt intents for the answer and end fallbacks; the plug and unplug pair is built only
	 * for broadcast type 1 and stays null otherwise.
	 */
	public static Intent mMediaHeadsetPlugged = null;
    public static Intent mMediaHeadsetUnPlugged = null;
    
    /**
     * Model settings loaded from preferences and kept public static so other classes can read
     * them.
     */
    public static int mCallReciverPriority = 0;
    public static int mMediaButton = 0;
    public static int mWaitForSecondLine = 0;
    public static int mMediaButtonBroadcastType = 0;
    public static int mIgnoreNullCallerID = 0;
    
	/**
	 * mMediaButton 0 sends a headset-hook key up event, any other value a key down event.
	 */
	private void setupMediaIntents(){       
        mMediaButtonHeadsetHook = new Intent(Intent.ACTION_MEDIA_BUTTON);
        
        if(mMediaButton == 0)mMediaButtonHeadsetHook.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_UP,KeyEvent.KEYCODE_HEADSETHOOK));
        else mMediaButtonHeadsetHook.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_HEADSETHOOK));
        
        if(mMediaButtonBroadcastType==1) {
            mMediaHeadsetPlugged = new Intent(Intent.ACTION_HEADSET_PLUG);
            mMediaHeadsetPlugged.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
            mMediaHeadsetPlugged.putExtra("state", 1);
            mMediaHeadsetPlugged.putExtra("name", "Headset");
            
            mMediaHeadsetUnPlugged = new Intent(Intent.ACTION_HEADSET_PLUG);
            mMediaHeadsetUnPlugged.addFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
            mMediaHeadsetUnPlugged.putExtra("state", 0);
            mMediaHeadsetUnPlugged.putExtra("name", "Headset");
        }
	}
	
    /**
     * Prefers ITelephony when the probe succeeded; if it throws, the flag is cleared so later
     * calls use broadcasts, but this call sends none. Type 0 sends an ordered hook broadcast, type
     * 1 wraps it between a headset plug and unplug, and other values use a plain broadcast;
     * CALL_PRIVILEGED limits receivers to holders of that permission.
     */
    public void answerCall(){
        if(true == mITelephony_answerRingingCall){
            try {
                mITelephony.answerRingingCall();
            }
            catch (Exception e) {
                mITelephony_answerRingingCall = false;
            }
        }
        else if(mMediaButtonBroadcastType==0){
            sendOrderedBroadcast(mMediaButtonHeadsetHook,  "android.permission.CALL_PRIVILEGED");
        }
        else if(mMediaButtonBroadcastType==1){
            sendOrderedBroadcast(mMediaHeadsetPlugged, null);
            sendOrderedBroadcast(mMediaButtonHeadsetHook,  "android.permission.CALL_PRIVILEGED");
            sendOrderedBroadcast(mMediaHeadsetUnPlugged, null);
        }
        else{
            sendBroadcast(mMediaButtonHeadsetHook,  "android.permission.CALL_PRIVILEGED");
        }
    }
    
    /**
     * Unlike answerCall, a failing ITelephony call clears the flag before it is tested again, so
     * the broadcast fallback runs in the same call.
     */
    public void endCall(){
        if(true == mITelephony_endCall){
            try {
                mITelephony.endCall();
            }
            catch (Exception e) {
                mITelephony_endCall = false;
            }
        }
        
        //Fall back to media button broadcasts when ITelephony can't end the call
        if(false == mITelephony_endCall){
            if(mMediaButtonBroadcastType==0){
                sendOrderedBroadcast(mMediaButtonHeadsetHook,  "android.permission.CALL_PRIVILEGED");
            }
            else if(mMediaButtonBroadcastType==1){
                sendOrderedBroadcast(mMediaHeadsetPlugged, null);
                sendOrderedBroadcast(mMediaButtonHeadsetHook,  "android.permission.CALL_PRIVILEGED");
                sendOrderedBroadcast(mMediaHeadsetUnPlugged, null);
            }
            else{
                sendBroadcast(mMediaButtonHeadsetHook,  "android.permission.CALL_PRIVILEGED");
            }
        }
    }
    
    /**
     * Each value falls back to 0 when its key is absent.
     */
    private void getModelConfiguration()
    {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        mCallReciverPriority = prefs.getInt("mCallReciverPriority", 0);
        mSMSReciverPriority = prefs.getInt("mSMSReciverPriority", 0);
        mScreenPriority = prefs.getInt("mScreenPriority", 0);
        mWaitForSecondLine = prefs.getInt("mWaitForSecondLine", 0);
        mMediaButton = prefs.getInt("mMediaButton", 0);
        mMediaButtonBroadcastType = prefs.getInt("mMediaButtonBroadcastType", 0);
        mIgnoreNullCallerID = prefs.getInt("mIgnoreNullCallerID", 0);
        mITelephony_answerRingingCall= (prefs.getInt("mITelephony_answerRingingCall", 0)==1);
        mITelephony_endCall = (prefs.getInt("mITelephony_endCall", 0)==1);
    }
    
    /**
     * A missing prefConfiguration counts as default, so on the first run the default configuration
     * is written.
     */
    private boolean isDefaultConfiguration(){
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        String configuration = prefs.getString("prefConfiguration", BUILD_DEF_CFG);
        if(configuration.equals(BUILD_DEF_CFG))return true;

        return false;
    }
    public static final String BUILD_DEF_CFG  = "DEF";
    
    /**
     * Returns 0 on API 8 and later and 1 before it; setupMediaIntents turns 0 into a key up event.
     */
    public static int getDefMediaButton(){
        int ret = 0;
        if(android.os.Build.VERSION.SDK_INT>=8){
            ret = 0;
        }
        else{
            ret = 1;
        }
        
        return ret;
    }
    
    
    /**
     * While prefConfiguration stays DEF, this runs on every creation and overwrites these keys;
     * commit writes synchronously, so the getModelConfiguration call that follows reads the new
     * values.
     */
    private void setDefaultConfiguration()
    {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putString("prefConfiguration", BUILD_DEF_CFG);
    
        prefsEditor.putInt("mCallReciverPriority", 999);
        prefsEditor.putInt("mSMSReciverPriority", 2147483647);
        prefsEditor.putInt("mScreenPriority", 0);
        prefsEditor.putInt("mWaitForSecondLine", 0);
        prefsEditor.putInt("mMediaButton", getDefMediaButton());
        prefsEditor.putInt("mMediaButtonBroadcastType", 0);
        prefsEditor.putInt("mIgnoreNullCallerID", 0);
        
        // The probe results are stored as 1 or 0, the form getModelConfiguration and
        // checkITelephony read back.
        prefsEditor.putInt("mITelephony_answerRingingCall", (mITelephony_answerRingingCall) ? 1 : 0);
        prefsEditor.putInt("mITelephony_endCall", (mITelephony_endCall) ? 1 : 0);
        
        prefsEditor.commit();
     }
    
    /**
     * Call block method labels, matching the strings setCallReciver compares.
     */
    public static final CharSequence[] mMethodItems = {"Hangup","Answer Hangup","Silent","Airplane"};
    

    //***********************************************************************************************************************************
	//---Debug--------------------------------------------------------------------------------------------------------------------------
    public void storeLastCallInfo(String phoneNumber, Bundle bundle, int line){
        if(phoneNumber==null)phoneNumber = "null";

        if(null!=bundle){phoneNumber = phoneNumber + "\nbundle: "+bundle.toString();}

        phoneNumber = "Line"+line+":"+phoneNumber;
        
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putString("prefLastCallNumber", phoneNumber);
        prefsEditor.commit();
    }

}
