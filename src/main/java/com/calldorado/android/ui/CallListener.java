package com.calldorado.android.ui;

/**
 * Told when a call has been started from a list (CallHelper.makeCall, the follow-up address book).
 */
public interface CallListener {
    void onCall();
}
