/*
 * Stand-in for the Smaato SOMA SDK's com.smaato.soma.debug.Debugger: the SDK is not served by any
 * registry here; writes each message to the Android log under its tag.
 */
package com.smaato.soma.debug;

import android.util.Log;

public final class Debugger {

    private Debugger() {
    }

    public static void showLog(LogMessage message) {
        Log.println(message.getCategory() == DebugCategory.ERROR ? Log.ERROR : Log.DEBUG,
                message.getTag(), message.getMessage());
    }
}
