/*
 * Holds the state of the current or last phone call and mirrors its fields into the "PhoneState"
 * shared preferences, so a new instance starts from what earlier instances stored. Setters with a
 * preference key save the value and then notify the single PhoneStateCallback with the whole
 * object; setDirty notifies without saving, and searchNumber and contactName stay in memory.
 * Phone-state changes also go to a list of StateListeners, and a one-shot OnPhoneReadyCallback
 * waits for a non-empty number. toString and fromString turn the state into text and back, and
 * fromString goes through the setters, so it rewrites the stored preferences.
 */
package com.calldorado.phone;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import app.aftercall.cards.Logger;

import com.calldorado.Calldorado;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PhoneStateData {

    private static final String LOG_TAG = PhoneStateData.class.getSimpleName();

    private final SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss", Locale.US);

    private boolean incomingCall;
    private int phoneState;
    private String phoneNumber;
    private boolean lastCallSuccessful;
    private boolean blocked;
    /**
     * currentCallLength is in seconds; the time fields are stored as given, and
     * previousCallInitiatedTime holds the value callInitiatedTime had before its last set.
     */
    private long currentCallLength, callInitiatedTime, previousCallInitiatedTime, hangupTime;
    private String formattedNumber;
    private String contactName;
    private String searchNumber;
    private boolean mutePressed = false;
    /**
     * Kept in memory only; setDirty notifies the callback but does not save it.
     */
    private boolean dirty;
    private SharedPreferences phoneStateSharedPreference;

    private Calldorado.OnPhoneReadyCallback phoneReadyCallback;
    private PhoneStateCallback callback;

    /**
     * Notified by setPhoneState only when the state actually changes, and emptied by
     * setHangupTime.
     */
    private List<StateListener> stateListeners = new ArrayList<>();
    /**
     * When phoneState last changed, taken from System.currentTimeMillis, or 0 if no change was
     * ever saved.
     */
    private long phoneStateTime = 0;

    public PhoneStateData(Context context) {
        Logger.d(LOG_TAG, "new Phone state ... reading from shared preferences first ...");

        // Every instance reads and writes the same private "PhoneState" file, so state set through
        // one instance is the starting state of the next.
        phoneStateSharedPreference = context.getSharedPreferences("PhoneState", Context.MODE_PRIVATE);

        incomingCall = phoneStateSharedPreference.getBoolean("mIsIncoming", false);
        // Writes false before reading, so blocked always starts false; apply updates the in-memory
        // preferences at once even though the disk write happens later.
        phoneStateSharedPreference.edit().putBoolean("blocked", false).apply();
        blocked = phoneStateSharedPreference.getBoolean("blocked", false);
        phoneState = phoneStateSharedPreference.getInt("mPhoneState", 0);
        phoneNumber = phoneStateSharedPreference.getString("phoneNumber", "");
        // With no stored formatted number, this falls back to the raw phone number read just
        // above.
        formattedNumber = phoneStateSharedPreference.getString("formattedNumber", phoneNumber);
        lastCallSuccessful = phoneStateSharedPreference.getBoolean("mIsTheLastCallSuccessful", false);
        currentCallLength = phoneStateSharedPreference.getLong("mLastCallLength", 0);
        callInitiatedTime = phoneStateSharedPreference.getLong("mTimeWhenCallWasInitiated", 0);
        // Defaults to the current initiated time when no previous value was saved.
        previousCallInitiatedTime = phoneStateSharedPreference.getLong("mPreviousTimeWhenCallWasInitiated", callInitiatedTime);
        mutePressed = phoneStateSharedPreference.getBoolean("isMutePressed", mutePressed);
        hangupTime = phoneStateSharedPreference.getLong("timeAtHangup", hangupTime);
        phoneStateTime = phoneStateSharedPreference.getLong("phoneStateTime",phoneStateTime);
    }

    /**
     * The callback hears the current state at once and then after every notifying setter; passing
     * null removes it without a call.
     */
    public final void setCallback(PhoneStateCallback callback) {
        this.callback = callback;
        if (callback != null) {
            callback.onPhoneStateChanged(this);
        }
    }

    public final void setDirty(boolean dirty) {
        this.dirty = dirty;
        if (callback != null) {
            callback.onPhoneStateChanged(this);
        }
    }

    public final boolean isDirty() {
        return dirty;
    }

    public final synchronized boolean isLastCallSuccessful() {
        return lastCallSuccessful;
    }

    public final synchronized void setLastCallSuccessful(boolean lastCallSuccessful) {
        this.lastCallSuccessful = lastCallSuccessful;
        saveToPreferences("mIsTheLastCallSuccessful", lastCallSuccessful);
        if (callback != null) {
            callback.onPhoneStateChanged(this);
        }
    }

    public final boolean isMutePressed() {
        return mutePressed;
    }

    public final void setMutePressed(boolean mutePressed) {
        this.mutePressed = mutePressed;
        saveToPreferences("isMutePressed", mutePressed);
        if (callback != null) {
            callback.onPhoneStateChanged(this);
        }
    }

    public final boolean isBlocked() {
        return blocked;
    }

    /**
     * Saves under the same "blocked" key that the constructor resets to false.
     */
    public final void setBlocked2(boolean blocked) {
        Logger.d(LOG_TAG, "setBlocked()   blocked = " + blocked);
        this.blocked = blocked;
        saveToPreferences("blocked", blocked);

        if (callback != null) {
            callback.onPhoneStateChanged(this);
        }
    }

    public final long getCurrentCallLength() {
        Logger.d(LOG_TAG, "getCurrentCallLength: " + this.currentCallLength);
        return this.currentCallLength;
    }

    /** The length of the last call in seconds (getCurrentCallLength), as the call info names it. */
    public final long getCallDuration() {
        return getCurrentCallLength();
    }

    /** The number a search was made for (the server's reply names it). */
    public final void setSearchNumber(String searchNumber) {
        this.searchNumber = searchNumber;
    }

    public final String getSearchNumber() {
        return searchNumber;
    }

    /** The caller's name in the device contacts, null when the number is no contact. */
    public final String getContactName() {
        return contactName;
    }

    public final void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public final void setCurrentCallLength(long currentCallLength) {
        // Takes milliseconds and keeps whole seconds: 45000 gives 45, 1999 gives 1, and anything
        // below 1000, negatives included, gives 0.
        long extractedLength = 0;
        if (currentCallLength >= 1000) {
            extractedLength = currentCallLength / 1000;
        }
        Logger.d(LOG_TAG, "setCurrentCallLength: " + currentCallLength + ", in seconds " + extractedLength);
        this.currentCallLength = extractedLength;
        saveToPreferences("mLastCallLength", extractedLength);

        if (callback != null) {
            callback.onPhoneStateChanged(this);
        }
    }

    public final boolean isIncomingCall() {
        return incomingCall;
    }

    public final void setIncomingCall2(boolean incomingCall) {
        Logger.d(LOG_TAG, "setIncomingCall()     mIsIncoming = " + incomingCall);

        this.incomingCall = incomingCall;
        saveToPreferences("mIsIncoming", incomingCall);
        if (callback != null) {
            callback.onPhoneStateChanged(this);
        }
    }

    public final int getPhoneState() {
        return phoneState;
    }

    public final long getPhoneStateTime() {
        return phoneStateTime;
    }

    public final void setPhoneState(int phoneState) {
        // The state is saved on every call, but only a different value updates phoneStateTime and
        // notifies the StateListeners; the callback is called either way.
        saveToPreferences("mPhoneState", phoneState);
        if (this.phoneState != phoneState) {
            phoneStateTime = System.currentTimeMillis();
            saveToPreferences("phoneStateTime",phoneStateTime);
            this.phoneState = phoneState;
            for (StateListener stateListener : stateListeners) {
                Logger.d(LOG_TAG, "setPhoneState: notify");
                stateListener.onStateChanged(phoneState);
            }
        }
        if (callback != null) {
            callback.onPhoneStateChanged(this);
        }
    }

    public final void addStateListener(StateListener stateListener) {
        // A new listener first hears the current state and is then added for later changes; a
        // listener added twice is called twice.
        stateListener.onStateChanged(phoneState);
        stateListeners.add(stateListener);
    }

    public final long getCallInitiatedTime() {
        return callInitiatedTime;
    }

    public final void setCallInitiatedTime(long callInitiatedTime) {
        Logger.d(LOG_TAG, "setTimeWhenCallWasInitiated()    mTimeWhenCallWasInitiated = " + callInitiatedTime);

        // Shifts the old value into previousCallInitiatedTime before storing the new one; setting
        // 2000 after 1000 leaves current 2000 and previous 1000.
        this.previousCallInitiatedTime = this.callInitiatedTime;
        this.callInitiatedTime = callInitiatedTime;
        saveToPreferences("mTimeWhenCallWasInitiated", callInitiatedTime);
        saveToPreferences("mPreviousTimeWhenCallWasInitiated", previousCallInitiatedTime);

        if (callback != null) {
            callback.onPhoneStateChanged(this);
        }
    }

    public final String getPhoneNumber() {
        return phoneNumber;
    }

    public final void setOnPhoneReadyCallback(Calldorado.OnPhoneReadyCallback onPhoneReadyCallback) {
        // With a non-empty number already known, the callback runs at once and none is kept;
        // otherwise it waits for setPhoneNumber2, replacing any callback already waiting.
        if (phoneNumber != null && phoneNumber.length() > 0) {
            onPhoneReadyCallback.onPhoneReady(phoneNumber);
            phoneReadyCallback = null;
        } else {
            phoneReadyCallback = onPhoneReadyCallback;
        }

        if (callback != null) {
            callback.onPhoneStateChanged(this);
        }
    }

    public final void setPhoneNumber2(String phoneNumberText) {
        Logger.d(LOG_TAG, "setPhoneNumber()    number = " + phoneNumberText);
        String wantedPhoneNumber = "";
        if (phoneNumberText != null) {
            wantedPhoneNumber = phoneNumberText;
        }
        // Null becomes an empty string and surrounding spaces are trimmed, so "  123 " is stored
        // as "123".
        this.phoneNumber = wantedPhoneNumber.trim();

        // A waiting ready callback fires once for the first non-empty number and is then dropped;
        // an empty number keeps it waiting.
        if (phoneReadyCallback != null && this.phoneNumber.length() > 0) {
            phoneReadyCallback.onPhoneReady(this.phoneNumber);
            phoneReadyCallback = null;
        }

        saveToPreferences("phoneNumber", this.phoneNumber);
        if (callback != null) {
            callback.onPhoneStateChanged(this);
        }
    }

    /**
     * Chooses the editor's put method by the value's runtime type; any other type writes nothing,
     * yet the commit still runs.
     */
    private void saveToPreferences(String pref_key, Object value) {
        SharedPreferences.Editor editor = phoneStateSharedPreference.edit();

        if (value instanceof Integer) {
            editor.putInt(pref_key, (int) value);
        } else if (value instanceof String) {
            editor.putString(pref_key, (String) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(pref_key, (boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(pref_key, (long) value);
        } else if (value instanceof Float) {
            editor.putFloat(pref_key, (float) value);
        }

        // commit writes synchronously, so the value is on disk when the setter returns.
        editor.commit();
    }

    public final void setHangupTime(long hangupTime) {
        this.hangupTime = hangupTime;
        saveToPreferences("timeAtHangup", hangupTime);
        // Hang-up drops all StateListeners, so code that wants state changes for a later call must
        // add its listener again.
        stateListeners.clear();
        if (callback != null) {
            callback.onPhoneStateChanged(this);
        }
    }

    public final long getHangupTime() {
        return hangupTime;
    }

    public final void setFormattedNumber2(String fNumber) {
        Logger.d(LOG_TAG, "setFormattedNumber()     fNumber = " + fNumber);
        String wantedfNumber = "";
        // Null or empty input is stored as an empty string.
        if (!TextUtils.isEmpty(fNumber)) {
            wantedfNumber = fNumber;
        }
        this.formattedNumber = wantedfNumber;
        saveToPreferences("formattedNumber", wantedfNumber);
        if (callback != null) {
            callback.onPhoneStateChanged(this);
        }
    }

    public final String getFormattedNumber() {
        return formattedNumber;
    }

    @Override
    public String toString() {
        // phoneState is written as offhook, ringing, idle or unknown; fromString maps these words
        // back and turns unknown into -1.
        return "PhoneStateData{" +
                "sdf=" + dateFormat +
                ", incomingCall=" + incomingCall +
                ", phoneState=" + (phoneState == TelephonyManager.CALL_STATE_OFFHOOK ? "offhook" : phoneState == TelephonyManager.CALL_STATE_RINGING ? "ringing" : phoneState == TelephonyManager.CALL_STATE_IDLE ? "idle" : "unknown") +
                ", phoneNumber='" + phoneNumber + '\'' +
                ", currentCallCompleted=" + lastCallSuccessful +
                ", blocked=" + blocked +
                ", currentCallLength=" + currentCallLength +
                ", timeWhenCallWasInitiated=" + callInitiatedTime +
                ", timeWhenPreviousCallWasInitiated=" + previousCallInitiatedTime +
                ", isMutePressed=" + mutePressed +
                ", timeAtHangup=" + hangupTime +
                ", formattedNumber='" + formattedNumber + '\'' +
                ", phoneStateSharedPreference=" + phoneStateSharedPreference +
                '}';
    }

    // Rebuilds an instance from the text produced by toString()
    public static PhoneStateData fromString(String toSplit, Context context) {
        // Starts from a normal instance, so fields that are not parsed keep their stored values;
        // each setter below also saves and notifies, so parsing overwrites the stored state.
        PhoneStateData phoneStateData = new PhoneStateData(context);
        Logger.d(LOG_TAG, " Before: " + toSplit);
        try {
            int length = toSplit.length();

            // Drops the 14-character "PhoneStateData" prefix and the closing brace and splits on
            // ", "; piece 0 (the brace plus the date format entry) and piece 8 (the previous
            // initiated time) are not read.
            String[] strings = toSplit.substring(14, length - 1).split(", ");
            // Each substring offset is the length of the "name=" prefix in toString, such as 13
            // for "incomingCall=" and 21 for "currentCallCompleted="; quoted values also drop
            // their closing quote.
            phoneStateData.setIncomingCall2(strings[1].substring(13).equals("true"));
            phoneStateData.setPhoneState(strings[2].substring(11).equals("offhook") ? TelephonyManager.CALL_STATE_OFFHOOK : strings[2].substring(11).equals("ringing") ? TelephonyManager.CALL_STATE_RINGING : strings[2].substring(11).equals("idle") ? TelephonyManager.CALL_STATE_IDLE : -1);
            phoneStateData.setPhoneNumber2(strings[3].substring(13, strings[3].length() - 1));
            phoneStateData.setLastCallSuccessful(strings[4].substring(21).equals("true"));
            phoneStateData.setBlocked2(strings[5].substring(8).equals("true"));
            // toString holds seconds and setCurrentCallLength divides by 1000, so the value is
            // multiplied back: "45" becomes 45000 and is stored as 45.
            phoneStateData.setCurrentCallLength(Long.valueOf(strings[6].substring(18))*1000);
            // Because the setter shifts values, previousCallInitiatedTime becomes the initiated
            // time this instance loaded from preferences, not the parsed previous value.
            phoneStateData.setCallInitiatedTime(Long.valueOf(strings[7].substring(25)));
            phoneStateData.setMutePressed(strings[9].substring(14).equals("true"));
            phoneStateData.setHangupTime(Long.valueOf(strings[10].substring(13)));
            phoneStateData.setFormattedNumber2(strings[11].substring(17, strings[11].length() - 1));
        } catch (Exception e) {
            Logger.d(LOG_TAG, "fromString: " + e);
        }
        Logger.d(LOG_TAG, " After: " + phoneStateData.toString());
        return phoneStateData;
    }

    /**
     * Single observer that receives the whole object after each notifying setter.
     */
    public interface PhoneStateCallback {
        void onPhoneStateChanged(PhoneStateData phoneStateData);
    }

    /**
     * Receives only the new phone state, when it changes and once on registration.
     */
    public interface StateListener {
        void onStateChanged(int phoneState);
    }
}
