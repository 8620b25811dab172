// Stand-in for Google User Messaging Platform (com.google.android.ump:user-messaging-platform): not served by any
// registry here. A plain consent service on this device: the consent status is kept in the app's preferences, the
// form is a local dialog, and nothing is fetched or sent. Only the members the code calls.
package com.google.android.ump;

public class FormError {
    private final int errorCode;
    private final String message;

    public FormError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
