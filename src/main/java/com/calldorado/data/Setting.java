package com.calldorado.data;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The user's choice of when the SDK shows its screens: the caller-id window (wic), the after-call
 * screen after an unanswered (redial), missed or completed call, each for unknown numbers and for
 * contacts, for unknown callers, and whether location and tutorials are on. Kept in ClientConfig
 * under one preference key per flag; sent to and from the server as a JSON array of the eleven
 * flags in constructor order.
 */
public final class Setting implements Serializable {

    private final boolean wic;
    private final boolean wicInContacts;
    private final boolean noAnswer;
    private final boolean noAnswerInContacts;
    private final boolean missedCall;
    private final boolean missedCallInContacts;
    private final boolean completedCall;
    private final boolean completedCallInContacts;
    private final boolean unknownCaller;
    private final boolean locationEnabled;
    private final boolean tutorialsEnabled;

    public Setting(boolean wic, boolean wicInContacts, boolean noAnswer, boolean noAnswerInContacts,
                   boolean missedCall, boolean missedCallInContacts, boolean completedCall,
                   boolean completedCallInContacts, boolean unknownCaller, boolean locationEnabled,
                   boolean tutorialsEnabled) {
        this.wic = wic;
        this.wicInContacts = wicInContacts;
        this.noAnswer = noAnswer;
        this.noAnswerInContacts = noAnswerInContacts;
        this.missedCall = missedCall;
        this.missedCallInContacts = missedCallInContacts;
        this.completedCall = completedCall;
        this.completedCallInContacts = completedCallInContacts;
        this.unknownCaller = unknownCaller;
        this.locationEnabled = locationEnabled;
        this.tutorialsEnabled = tutorialsEnabled;
    }

    public final boolean isWic() { return wic; }
    public final boolean isWicInContacts() { return wicInContacts; }
    public final boolean isNoAnswer() { return noAnswer; }
    public final boolean isNoAnswerInContacts() { return noAnswerInContacts; }
    public final boolean isMissedCall() { return missedCall; }
    public final boolean isMissedCallInContacts() { return missedCallInContacts; }
    public final boolean isCompletedCall() { return completedCall; }
    public final boolean isCompletedCallInContacts() { return completedCallInContacts; }
    public final boolean isUnknownCaller() { return unknownCaller; }
    public final boolean isLocationEnabled() { return locationEnabled; }
    public final boolean isTutorialsEnabled() { return tutorialsEnabled; }

    /** True when the SDK shows something for calls from contacts. */
    public final boolean isContactEnabled() {
        return wicInContacts || noAnswerInContacts || missedCallInContacts || completedCallInContacts;
    }

    /** True when no call shows any SDK screen. */
    public final boolean isAllDisabled() {
        return !wic && !noAnswer && !missedCall && !completedCall && !unknownCaller;
    }

    private boolean[] flags() {
        return new boolean[]{wic, wicInContacts, noAnswer, noAnswerInContacts, missedCall, missedCallInContacts,
                completedCall, completedCallInContacts, unknownCaller, locationEnabled, tutorialsEnabled};
    }

    /** Reads the eleven flags; a missing flag is on. */
    public static Setting createSetting(JSONArray array) {
        boolean[] f = new boolean[11];
        for (int i = 0; i < f.length; i++) {
            f[i] = array == null || array.optBoolean(i, true);
        }
        return new Setting(f[0], f[1], f[2], f[3], f[4], f[5], f[6], f[7], f[8], f[9], f[10]);
    }

    public static JSONArray toJson(Setting setting) {
        if (setting == null) return null;
        JSONArray array = new JSONArray();
        for (boolean b : setting.flags()) {
            array.put(b);
        }
        return array;
    }

    @Override
    public String toString() {
        return "Setting{wic=" + wic + ", wicInContacts=" + wicInContacts + ", noAnswer=" + noAnswer
                + ", noAnswerInContacts=" + noAnswerInContacts + ", missedCall=" + missedCall
                + ", missedCallInContacts=" + missedCallInContacts + ", completedCall=" + completedCall
                + ", completedCallInContacts=" + completedCallInContacts + ", unknownCaller=" + unknownCaller
                + ", locationEnabled=" + locationEnabled + ", tutorialsEnabled=" + tutorialsEnabled + "}";
    }
}
