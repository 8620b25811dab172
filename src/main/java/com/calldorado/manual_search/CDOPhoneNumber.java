package com.calldorado.manual_search;

/**
 * A phone number the host app asks the SDK to look up (Calldorado.search).
 */
public class CDOPhoneNumber {

    private final String phoneNumber;

    public CDOPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }
}
