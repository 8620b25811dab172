/*
 * Screens incoming SMS by sender number when the stored block mode is 1 and aborts the broadcast
 * for senders that match a stored list. onReceive takes each PDU out of the intent, reads its
 * sender and passes it to filter. filter runs four passes in order (exact, prefix, suffix and
 * contains) over comma-space separated entries from the default shared preferences. Before
 * comparing, both sides are reduced to digits by normalizePhoneNumber.
 */
package weldavex.new_design;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.telephony.SmsManager;
import android.telephony.SmsMessage;
import android.util.Log;

import weldavex.new_design.utils.PreferencesHelper;

public class IncomingSms extends BroadcastReceiver {

    final private static String TAG = IncomingSms.class.getSimpleName();
    private static final String DNDTAG = "PhoneBlocker";
    final SmsManager sms = SmsManager.getDefault();
    /**
     * All four keys are the same string, so the exact, prefix, suffix and contains passes all read
     * the same stored list.
     */
    protected static final String PREFIX_PREF = "blacklist", SUFIX_PREF = "blacklist", INFIX_PREF = "blacklist", EXACT_PREF = "blacklist";

    @Override
    public void onReceive(Context context, Intent intent) {
        int blockMode = new PreferencesHelper("settings", context)
                .getInt("block_mode");

        // Filtering runs only for mode 1; any other value, including the helper's default, lets
        // every message through.
        if (blockMode == 1) {
            final Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // A missing "pdus" extra or a bad PDU raises an exception that is caught and
                // logged, so the message is then left unfiltered.
                try {
                    final Object[] pdusObj = (Object[]) bundle.get("pdus");
                    for (int i = 0; i < pdusObj.length; i++) {
                        SmsMessage currentMessage = SmsMessage.createFromPdu((byte[]) pdusObj[i]);
                        String senderNum = currentMessage.getDisplayOriginatingAddress();
                        Log.i("SmsReceiver", "senderNum: " + senderNum);
                        filter(context, senderNum);
                    }
                } catch (Exception e) {
                    Log.e("SmsReceiver", "Exception smsReceiver" + e);
                }
            }
        }
    }

    /**
     * Blocking calls abortBroadcast but does not return, so later entries and passes are still
     * checked; aborting more than once has no further effect.
     */
    public void filter(Context context, String incomingNumber) {
        boolean choosefilter = true;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        Log.d(DNDTAG, "INF: Broadcast received.");
        Log.d(TAG, prefs.getString(EXACT_PREF, "PREFERECES SAVED: no number"));


        Log.i(TAG, "INCOMMING NUMBER: " + incomingNumber);

        // Compare with preference numbers, only when enabled
        if (choosefilter) {
            Log.d(DNDTAG, "INF: PHONE RINGING, APLICATION AVAILABLE.");
            String prefix = prefs.getString("", "");

            String exact = prefs.getString(EXACT_PREF, "");
            // An empty stored string splits into one empty entry, which the length check below
            // skips.
            String[] exactnumber = exact.split(", ");
            Log.d(TAG, "EXACT NUMBERS: " + exact);
            for (String exactPreferenceNumber : exactnumber) {
                // Each entry is compared twice, once without its first character and once without
                // its first three. Entries shorter than three characters are skipped.
                if (exactPreferenceNumber.length() < 3) {
                    continue;
                }
                // Example: entry "0015551234" gives "015551234" (digits "015551234") and
                // "5551234", so the senders "015551234" and "+555-1234" both match.
                String exactNumber = exactPreferenceNumber.substring(1);
                String exactNumberWithoutFirstThree = exactPreferenceNumber.substring(3);
                Log.d(TAG, "COMPARING [" + incomingNumber + "] WITH [" + exactNumberWithoutFirstThree + "]");
                //Ist die incomming nummer die gleiche nummer wie die in der blacklist gespeicherte, sprich exact das "was" es sein soll, abgeblockt
                if (normalizePhoneNumber(incomingNumber).equals(normalizePhoneNumber(exactNumberWithoutFirstThree)) || normalizePhoneNumber(incomingNumber).equals(normalizePhoneNumber(exactNumber))) {
                    Log.i(TAG, "EXACT NUMBER BLOCKED " + incomingNumber);
                    this.abortBroadcast();

                }

            }
            Log.d(TAG, "FAIL TO BLOCK EXACT NUMBER");
            String prefixnumber = prefs.getString(PREFIX_PREF, "");
            String[] prefixnumbers = prefixnumber.split(", ");
            Log.d(TAG, "BLOCKED NUMBERS WITH PREFIX: " + prefixnumber);
            for (String prefixnm : prefixnumbers) {
                Log.d(TAG, "CHECKING IF THE CURRENT NUMBER IS EMPTY: " + prefixnm);
                // With nothing stored, split gives one empty entry, so this branch runs first: it
                // sets the ringer back to normal and stops the pass.
                if (prefixnm == null || prefixnm.length() == 0) {
                    Log.d(TAG, "CURRENT NUMBER IS EMPTY");
                    //Stellt den Klingelmodus auf normal
                    AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                    audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                    break;
                } else if (prefixnm.length() >= 3) {
                    String pref = prefixnm.substring(3);
                    Log.d(TAG, "CHECKING IF [" + incomingNumber + "] BEGINS WITH [" + pref + "]");
                    // An entry of exactly three characters leaves an empty prefix, and every
                    // number starts with the empty string.
                    if (normalizePhoneNumber(incomingNumber).startsWith(normalizePhoneNumber(pref))) {
                        Log.i(TAG, "BLOCKED PREFIX: " + incomingNumber);
                        this.abortBroadcast();
                        //Blockt schon die nummer, also beendet das broadcasten

                    } else {
                        Log.d(TAG, "CURRENT NUMBER EMPTY, CONTINUES RINGING");
                    }
                }
            }
            Log.d(TAG, "FAIL TO BLOCK PREFIX");
            String sufixnumber = prefs.getString(SUFIX_PREF, "");
            String[] sufixnumbers = sufixnumber.split(", ");
            Log.d(TAG, "BLOCKED SUFIX: " + sufixnumber);
            for (String sufixnm : sufixnumbers) {
                // As in the prefix pass, an empty entry resets the ringer and ends this pass
                // without checking later entries.
                if (sufixnm == null || sufixnm.length() == 0) {
                    Log.d(TAG, "CURRENT NUMBER IS EMPTY");
                    AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                    audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);

                    break;
                } else if (sufixnm.length() >= 3) {
                    String sufix = sufixnm.substring(3);
                    Log.d(TAG, "CHECKING IF [" + incomingNumber + "] ENDS WITH [" + sufix + "]");
                    // Example: entry "xx 1234" keeps " 1234", which normalizes to "1234", so
                    // sender "+49 555 1234" ends with it and is blocked.
                    if (normalizePhoneNumber(incomingNumber).endsWith(normalizePhoneNumber(sufix))) {
                        Log.i(TAG, "BLOCKED SUFIX: " + incomingNumber);
                        this.abortBroadcast();
                    } else {
                        Log.d(TAG, "CURRENT NUMBER EMPTY AND CONTINUES RINGING");
                    }
                }
            }
            Log.d(TAG, "FAIL TO BLOCK SUFIX");
            String infixnumber = prefs.getString(INFIX_PREF, "");
            String[] infixnumbers = infixnumber.split(", ");
            Log.d(TAG, "BLOCKED NUMBERS CONTAINING: " + infixnumber);
            for (String infixnm : infixnumbers) {

                // As in the other passes, an empty entry resets the ringer and ends this pass.
                if (infixnm == null || infixnm.length() == 0) {
                    Log.d(TAG, "CURRENT NUMBER IS EMPTY");
                    AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                    audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                    break;
                } else if (infixnm.length() >= 3) {
                    String infix = infixnm.substring(3);
                    Log.d(TAG, "CHECKING IF [" + incomingNumber + "] CONTAINS [" + infix + "]");
                    // A three-character entry leaves an empty string, which every number contains.
                    if (normalizePhoneNumber(incomingNumber).contains(normalizePhoneNumber(infix))) {
                        Log.i(TAG, "BLOCKED INFIX: " + incomingNumber);
                        this.abortBroadcast();
                    } else {
                        Log.d(TAG, "CURRENT NUMBER EMPTY, CONTINUES RINGING");
                    }
                }
            }
            Log.d(TAG, "FAIL TO BLOCK INFIX");

        }
    }
    /**
     * Keeps only the ASCII digits 0 to 9, so "+1 (555) 12-3" becomes "1555123"; a null number
     * throws.
     */
    public String normalizePhoneNumber(String number) {
        return number.replaceAll("[^0123456789]","");

    }
}
