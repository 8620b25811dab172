package weldavex.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.telephony.PhoneNumberUtils;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.android.internal.telephony.ITelephony;

import weldavex.Util;
import weldavex.common.DataBase;
import weldavex.common.PhoneContacts;
import weldavex.common.Profile;

import java.lang.reflect.Method;
import java.util.Hashtable;

/**
 * Blocks incoming calls, but only while the "first_run" preference is still true. Each broadcast
 * reloads the active profile and its block and allow lists from the database.
 */
public class EmergencyCallReceiver extends BroadcastReceiver {

    public static final int FLAG_CALL = 1;
    private static final String TAG = "EmergencyCallReceiver";
    /**
     * These tables are static, so all instances share them, and updateBlockLists rebuilds them on
     * every broadcast. Keys are stored phone patterns and values are bflag bitmasks tested against
     * FLAG_CALL.
     */
    private static Hashtable<String, Integer> mBlacklist_ExactlySame = new Hashtable<>();
    private static Hashtable<String, Integer> mBlacklist_StartsWith = new Hashtable<>();
    private static Hashtable<String, Integer> mBlacklist_EndsWith = new Hashtable<>();
    private static Hashtable<String, Integer> mBlacklist_Includes = new Hashtable<>();
    private static Hashtable<String, Integer> mWhitelist_ExactlySame = new Hashtable<>();
    private static Hashtable<String, Integer> mWhitelist_StartsWith = new Hashtable<>();
    private static Hashtable<String, Integer> mWhitelist_EndsWith = new Hashtable<>();
    public PhoneContacts mPhoneContacts = null;
    private long activeProfileID = 0;
    private Context context;
    private Profile activeProfile;
    private DataBase db;
    private static Hashtable<String, Integer> mWhitelist_Includes = new Hashtable<>();

    private int mPreviousState = 0;

    @Override
    public void onReceive(Context context, Intent intent) {

        this.context = context;
        if (intent.getAction().equals("com.calldorado.android.intent.SEARCH") || intent.getAction().equals("android.intent.action.PHONE_STATE")) {
        }

        // All work below runs only while "first_run" holds, including the migration call at the
        // end.
        if (migrationHasNotRun()) {
            final Bundle bundle = intent.getExtras();
            if (bundle != null) {
                db = new DataBase(context);
                activeProfileID = db.getActiveProfileID();
                activeProfile = db.getProfile(activeProfileID);
                mPhoneContacts = PhoneContacts.getPhoneContacts(context);
                // This must come after activeProfileID is loaded, because both list queries filter
                // on it.
                updateBlockLists();

                String state = bundle.getString(TelephonyManager.EXTRA_STATE);
                if (state.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
                    // A ringing broadcast while a call is off hook is a second incoming call, and
                    // it is not checked here.
                    if (mPreviousState != TelephonyManager.CALL_STATE_OFFHOOK) {

                        String number = bundle.getString(TelephonyManager.EXTRA_INCOMING_NUMBER);
                        Log.d(TAG, "number = " + number);
                        Log.d(TAG, "onReceive: migrationHasNotRun");
                        if (isCALLBlocked(number)) {
                            Log.d(TAG, "onReceive: number is blocked");
                            endCall();
                        }

                    }

                    // This is recorded after the check so the next broadcast can tell a waiting
                    // call from a first call.
                    mPreviousState = TelephonyManager.CALL_STATE_RINGING;
                }

                if (state.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
                    mPreviousState = TelephonyManager.CALL_STATE_OFFHOOK;
                }

                if (state.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
                    mPreviousState = TelephonyManager.CALL_STATE_IDLE;

                }
            }

            // This runs on every broadcast while "first_run" holds, including broadcasts that have
            // no extras.
            Util.migrateNumbersToCDO(context);
        }
    }


    /**
     * The default is true, so a missing preference counts as not yet migrated.
     */
    public boolean migrationHasNotRun() {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        return pref.getBoolean("first_run", true);
    }


    // this function gets the blocklists
    private void updateBlockLists() {

        // The tables are cleared first so entries from a previously active profile or from deleted
        // rows do not remain.
        mBlacklist_ExactlySame.clear();
        mBlacklist_StartsWith.clear();
        mBlacklist_EndsWith.clear();
        mBlacklist_Includes.clear();
        mWhitelist_ExactlySame.clear();
        mWhitelist_StartsWith.clear();
        mWhitelist_EndsWith.clear();
        mWhitelist_Includes.clear();

        SQLiteDatabase mydb = this.db.getWritableDatabase();

        // Rows with _type 0 are block entries and rows with _type 1 are allow entries. id_profile
        // limits both to the active profile.
        Cursor mBlacklist_cursor = mydb.query("contact", null,
                "id_profile = " + activeProfileID + " AND _type = 0", null, null, null, null);

        // An empty result fails moveToFirst, so nothing is added.
        if (mBlacklist_cursor.moveToFirst()) {
            addToBlacklistHashtable(
                    mBlacklist_cursor.getInt(mBlacklist_cursor.getColumnIndex("match_type")),
                    mBlacklist_cursor.getString(mBlacklist_cursor.getColumnIndex("phone")),
                    mBlacklist_cursor.getInt(mBlacklist_cursor.getColumnIndex("bflag")));

            while (mBlacklist_cursor.moveToNext()) {
                addToBlacklistHashtable(
                        mBlacklist_cursor.getInt(mBlacklist_cursor.getColumnIndex("match_type")),
                        mBlacklist_cursor.getString(mBlacklist_cursor.getColumnIndex("phone")),
                        mBlacklist_cursor.getInt(mBlacklist_cursor.getColumnIndex("bflag")));
            }
        }
        mBlacklist_cursor.close();

        Cursor mWhitelist_cursor = mydb.query("contact", null,
                "id_profile = " + activeProfileID + " AND _type = 1", null, null, null, null);
        if (mWhitelist_cursor.moveToFirst()) {
            addToWhitelistHashtable(mWhitelist_cursor.getInt(mWhitelist_cursor.getColumnIndex("match_type")),
                    mWhitelist_cursor.getString(mWhitelist_cursor.getColumnIndex("phone")),
                    mWhitelist_cursor.getInt(mWhitelist_cursor.getColumnIndex("bflag")));

            while (mWhitelist_cursor.moveToNext()) {
                addToWhitelistHashtable(mWhitelist_cursor.getInt(mWhitelist_cursor.getColumnIndex("match_type")),
                        mWhitelist_cursor.getString(mWhitelist_cursor.getColumnIndex("phone")),
                        mWhitelist_cursor.getInt(mWhitelist_cursor.getColumnIndex("bflag")));
            }
        }
        mWhitelist_cursor.close();

        // Both handles are closed here, so onReceive creates a new DataBase before the next
        // reload.
        mydb.close();
        db.close();
    }


    /**
     * match_type 0 is exact, 1 is prefix and 2 is suffix, and any other value goes to the
     * substring table. A later row with the same phone and match type overwrites the earlier flag.
     */
    private void addToBlacklistHashtable(int matchType, String phoneNumber, int flag) {

        switch (matchType) {
            case 0:
                mBlacklist_ExactlySame.put(phoneNumber, flag);
                break;
            case 1:
                mBlacklist_StartsWith.put(phoneNumber, flag);
                break;
            case 2:
                mBlacklist_EndsWith.put(phoneNumber, flag);
                break;
            default:
                mBlacklist_Includes.put(phoneNumber, flag);
                break;
        }
    }

    private void addToWhitelistHashtable(int matchType, String phoneNumber, int flag) {

        switch (matchType) {
            case 0:
                mWhitelist_ExactlySame.put(phoneNumber, flag);
                break;
            case 1:
                mWhitelist_StartsWith.put(phoneNumber, flag);
                break;
            case 2:
                mWhitelist_EndsWith.put(phoneNumber, flag);
                break;
            default:
                mWhitelist_Includes.put(phoneNumber, flag);
                break;
        }
    }

    // main function that detects if a number should be blocked or not
    public boolean isCALLBlocked(String number) {

        // if number is in whitelist - do not block it
        if (FLAG_CALL == (getWhitelistNumberFlag(number) & FLAG_CALL)) {
            // The allow list is checked first, so an allow match with FLAG_CALL overrides
            // block-all, hidden, block-list and phonebook-only rules.
            return false;
        }

        // block all numbers
        if (activeProfile.blockAllCalls == 1) {
            return true;
        }

        // block all private numbers
        if (activeProfile.blockHidden == 1) {
            // The caller counts as hidden when convertPrivate returns null: for a null number, a
            // label such as "Private" or "Unknown", or a string under 3 characters.
            if (convertPrivate(number) == null) {
                return true;
            }
        }
        // if number is blocked in blocklist - block it
        if (FLAG_CALL == (getBlacklistNumberFlag(number) & FLAG_CALL)) {
            Log.d(TAG, "hey1 ");
            return true;
        }

        Log.d(TAG, "hey2 ");
        // block all numbers that are not in phonebook
        if (activeProfile.phonebookOnlyCall == 1) {
            // With phonebook-only on, only numbers found in contacts get through.
            if (mPhoneContacts.isPhonebookNumber(number) != null) {
                return false;
            }
            return true;
        }

        return false;
    }

    /**
     * The tables are checked exact, prefix, suffix, then substring, and the first match returns
     * its flag even if that flag lacks FLAG_CALL. The result is 0 for null or when nothing
     * matches. Hashtable iteration order is not fixed, so when several keys in one table match,
     * which one wins is unspecified.
     */
    private int getWhitelistNumberFlag(String number) {
        int retFlag = 0;
        if (number != null) {
            for (String key : mWhitelist_ExactlySame.keySet()) {
                // Exact entries use PhoneNumberUtils.compare, a loose comparison that ignores
                // formatting. The other tables match the raw string.
                if (PhoneNumberUtils.compare(number, key)) {
                    retFlag = mWhitelist_ExactlySame.get(key);
                    return retFlag;
                }
            }

            for (String key : mWhitelist_StartsWith.keySet()) {
                if (number.startsWith(key)) {
                    retFlag = mWhitelist_StartsWith.get(key);
                    return retFlag;
                }
            }

            for (String key : mWhitelist_EndsWith.keySet()) {
                if (number.endsWith(key)) {
                    retFlag = mWhitelist_EndsWith.get(key);
                    return retFlag;
                }
            }

            for (String key : mWhitelist_Includes.keySet()) {
                if (number.contains(key)) {
                    retFlag = mWhitelist_Includes.get(key);
                    return retFlag;
                }
            }
        }
        return retFlag;
    }

    /**
     * Returns null for hidden or withheld caller labels and for strings under 3 characters. For
     * example, "Anonymous" and "12" both give null, and null input also gives null.
     */
    private String convertPrivate(String number) {
        if (number != null) {
            if (number.toLowerCase().contains("private")) {
                return null;
            }
            if (number.toLowerCase().contains("restricted")) {
                return null;
            }
            if (number.toLowerCase().contains("unknown")) {
                return null;
            }
            if (number.toLowerCase().contains("withheld")) {
                return null;
            }
            if (number.toLowerCase().contains("unavailable")) {
                return null;
            }
            // Any text containing "number" matches, for example "No Number".
            if (number.toLowerCase().contains("number")) {
                return null;
            }
            if (number.toLowerCase().contains("anonymous")) {
                return null;
            }
            if (number.length() < 3) {
                return null;
            }

        }
        return number;
    }

    private int getBlacklistNumberFlag(String number) {
        int retFlag = 0;
        if (number != null) {
            Log.d("HangUpCallReceiver", "not null ");
            for (String key : mBlacklist_ExactlySame.keySet()) {
                if (Util.getCleanPhoneNo(context, number) != null && Util.getCleanPhoneNo(context, key) != null) {

                    // Only the part of the cleaned number before the first ';' is compared, on
                    // both sides.
                    final String num = (Util.getCleanPhoneNo(context, number).split(";"))[0];
                    final String cleanKey = (Util.getCleanPhoneNo(context, key).split(";"))[0];
                    Log.d("HangUpCallReceiver", "phone " + Util.getCleanPhoneNo(context, number));
                    Log.d("HangUpCallReceiver", " key " + Util.getCleanPhoneNo(context, key));
                    if (PhoneNumberUtils.compare(num, cleanKey)) {
                        Log.d("HangUpCallReceiver", "compare ");
                        retFlag = mBlacklist_ExactlySame.get(key);
                        return retFlag;
                    }
                } else
                    return retFlag;
            }

            for (String key : mBlacklist_StartsWith.keySet()) {
                if (number.startsWith(key)) {
                    retFlag = mBlacklist_StartsWith.get(key);
                    return retFlag;
                }
            }

            for (String key : mBlacklist_EndsWith.keySet()) {
                if (number.endsWith(key)) {
                    retFlag = mBlacklist_EndsWith.get(key);
                    return retFlag;
                }
            }

            for (String key : mBlacklist_Includes.keySet()) {
                if (number.contains(key)) {
                    retFlag = mBlacklist_Includes.get(key);
                    return retFlag;
                }
            }
        }
        return retFlag;
    }

    // cuts the call
    private void endCall() {
        ITelephony telephonyService;
        TelephonyManager telephony;
        try {
            telephony = (TelephonyManager)
                    context.getSystemService(Context.TELEPHONY_SERVICE);
            // getITelephony is a hidden method and is reached by reflection. If the lookup fails,
            // telephonyService stays null and the call is not ended.
            Class<?> c = Class.forName(telephony.getClass().getName());
            Method m = c.getDeclaredMethod("getITelephony");
            m.setAccessible(true);
            telephonyService = (ITelephony) m.invoke(telephony);
        } catch (Exception e) {
            e.printStackTrace();
            telephonyService = null;
        }

        if (telephonyService != null) {
            try {
                // A failure here is logged and ignored, and the call keeps ringing.
                telephonyService.endCall();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
