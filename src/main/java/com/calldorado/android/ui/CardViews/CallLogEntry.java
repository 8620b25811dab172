/*
 * One call-log row as CallLogCards reads it: the cached contact name, the phone number and the
 * call date in milliseconds.
 */
package com.calldorado.android.ui.CardViews;

public final class CallLogEntry {
    private String name;
    private String phoneNumber;
    private long date;

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    @Override
    public String toString() {
        return "CallLogEntry{name=" + name + ", phoneNumber=" + phoneNumber + ", date=" + date + "}";
    }
}
