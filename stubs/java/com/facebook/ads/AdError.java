// Stand-in for Facebook Audience Network (com.facebook.android:audience-network-sdk): an ad SDK not served by any
// registry here. A plain no-op with only the members the code calls: an error with its code and message.
package com.facebook.ads;

public class AdError {

    private final int errorCode;
    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
