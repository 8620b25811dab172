package com.calldorado.android.contact;

import java.io.Serializable;

/**
 * A contact of the device's address book as ContactApi finds it for a phone number: the contact's
 * id, the id of the phone number row, its lookup key, its display name and the number.
 */
public class Contact implements Serializable {

	private final int id;
	private final int phoneNumberId;
	private final String lookupKey;
	private final String name;
	private final String number;

	public Contact(int id, int phoneNumberId, String lookupKey, String name, String number) {
		this.id = id;
		this.phoneNumberId = phoneNumberId;
		this.lookupKey = lookupKey;
		this.name = name;
		this.number = number;
	}

	public final int getId() {
		return id;
	}

	public final int getPhoneNumberId() {
		return phoneNumberId;
	}

	public final String getLookupKey() {
		return lookupKey;
	}

	public final String getName() {
		return name;
	}

	public final String getNumber() {
		return number;
	}

	@Override
	public String toString() {
		return "Contact [id=" + id + ", name=" + name + ", number=" + number + "]";
	}
}
