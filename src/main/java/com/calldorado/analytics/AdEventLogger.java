/*
 * Log of the ad networks' events: each event goes to the SDK's diagnostic log under the network's
 * name.
 */
package com.calldorado.analytics;

import android.content.Context;

import com.calldorado.android.DiagnosticLog;

public final class AdEventLogger {

    private AdEventLogger() {
    }

    public static void logEvent(Context context, String network, String event, String message) {
        DiagnosticLog.debug(network, event + ": " + message);
    }

    /** The providers a number look-up asked, which one answered, the kind of look-up and its time. */
    public static void logLookupProviders(Context context, java.util.List<String> providers, String successfulProvider,
            String lookupType, long timeSpentMs) {
        DiagnosticLog.debug("lookup", "providers=" + providers + ", success=" + successfulProvider + ", type=" + lookupType
                + ", ms=" + timeSpentMs);
    }

    public static void logError(Context context, String network, String event, String message) {
        DiagnosticLog.error(network, event + ": " + message);
    }
}
