/*
 * Stand-in for the hidden framework interface com.android.internal.telephony.ITelephony, which apps declare themselves
 * (as an AIDL file) to reach through TelephonyManager's private getITelephony(); the SDK's copy is not in the tree.
 * Only the two calls the blocking code makes. On a device the framework's own class is loaded first.
 */
package com.android.internal.telephony;

public interface ITelephony {
    boolean endCall();

    void silenceRinger();
}
