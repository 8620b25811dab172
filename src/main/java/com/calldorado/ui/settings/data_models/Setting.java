package com.calldorado.ui.settings.data_models;

import java.io.Serializable;

import org.json.JSONArray;

/**
 * The caller-id choices of one app as the server, the host app and the settings screen exchange
 * them: the after-call screen after an unanswered (no answer), missed or completed call, each also
 * for contacts, for unknown callers, and whether location, contacts and tutorials are on. Sent as
 * a JSON array of the ten values in constructor order.
 */
public final class Setting implements Serializable {

	private final boolean noAnswer;
	private final boolean noAnswerInContacts;
	private final boolean missedCall;
	private final boolean missedCallInContacts;
	private final boolean completedCall;
	private final boolean completedCallInContacts;
	private final boolean unknownCaller;
	private final boolean locationEnabled;
	private final boolean contactsEnabled;
	private final boolean tutorialsEnabled;

	public Setting(boolean noAnswer, boolean noAnswerInContacts, boolean missedCall, boolean missedCallInContacts,
				   boolean completedCall, boolean completedCallInContacts, boolean unknownCaller,
				   boolean locationEnabled, boolean contactsEnabled, boolean tutorialsEnabled) {
		this.noAnswer = noAnswer;
		this.noAnswerInContacts = noAnswerInContacts;
		this.missedCall = missedCall;
		this.missedCallInContacts = missedCallInContacts;
		this.completedCall = completedCall;
		this.completedCallInContacts = completedCallInContacts;
		this.unknownCaller = unknownCaller;
		this.locationEnabled = locationEnabled;
		this.contactsEnabled = contactsEnabled;
		this.tutorialsEnabled = tutorialsEnabled;
	}

	public boolean isNoAnswer() { return noAnswer; }
	public boolean isNoAnswerInContacts() { return noAnswerInContacts; }
	public boolean isMissedCall() { return missedCall; }
	public boolean isMissedCallInContacts() { return missedCallInContacts; }
	public boolean isCompletedCall() { return completedCall; }
	public boolean isCompletedCallInContacts() { return completedCallInContacts; }
	public boolean isUnknownCaller() { return unknownCaller; }
	public boolean isLocationEnabled() { return locationEnabled; }
	public boolean isContactsEnabled() { return contactsEnabled; }
	public boolean isTutorialsEnabled() { return tutorialsEnabled; }

	/** True when no call shows an after-call screen. */
	public boolean isAllDisabled() {
		return !noAnswer && !missedCall && !completedCall && !unknownCaller;
	}

	private boolean[] values() {
		return new boolean[]{noAnswer, noAnswerInContacts, missedCall, missedCallInContacts, completedCall,
				completedCallInContacts, unknownCaller, locationEnabled, contactsEnabled, tutorialsEnabled};
	}

	/** Reads the ten values; a missing value is on. */
	public static Setting createSetting(JSONArray array) {
		boolean[] v = new boolean[10];
		for (int i = 0; i < v.length; i++) {
			v[i] = array == null || array.optBoolean(i, true);
		}
		return new Setting(v[0], v[1], v[2], v[3], v[4], v[5], v[6], v[7], v[8], v[9]);
	}

	public static JSONArray toJson(Setting setting) {
		if (setting == null) {
			return null;
		}
		JSONArray array = new JSONArray();
		for (boolean b : setting.values()) {
			array.put(b);
		}
		return array;
	}

	@Override
	public String toString() {
		return "Setting{noAnswer=" + noAnswer + ", noAnswerInContacts=" + noAnswerInContacts + ", missedCall=" + missedCall
				+ ", missedCallInContacts=" + missedCallInContacts + ", completedCall=" + completedCall
				+ ", completedCallInContacts=" + completedCallInContacts + ", unknownCaller=" + unknownCaller
				+ ", locationEnabled=" + locationEnabled + ", contactsEnabled=" + contactsEnabled
				+ ", tutorialsEnabled=" + tutorialsEnabled + "}";
	}
}
