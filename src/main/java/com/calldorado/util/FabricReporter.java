/*
 * Sends named app events out as broadcasts: each call wraps one event string in an Intent with
 * action "fabricReportEvents" and extra "event", and the constants are the event names callers
 * pass.
 */
package com.calldorado.util;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import app.consent.IntentSender;
import com.calldorado.android.DiagnosticLog;

public class FabricReporter {
    public static final String FABRIC_EVENT_OPTIN_FULLSCREEN_NO = "optin_fullscreen_no";
    public static final String FABRIC_EVENT_OPTIN_FULLSCREEN_YES = "optin_fullscreen_yes";
    public static final String FABRIC_EVENT_OPTIN_GOOGLE_NO = "optin_google_no";
    public static final String FABRIC_EVENT_OPTIN_GOOGLE_YES = "optin_google_yes";
    public static final String FABRIC_EVENT_PERMISSION_CONTACTS_NO = "permission_contacts_no";
    public static final String FABRIC_EVENT_PERMISSION_CONTACTS_YES = "permission_contacts_yes";
    public static final String FABRIC_EVENT_PERMISSION_LOCATION_NO = "permission_location_no";
    public static final String FABRIC_EVENT_PERMISSION_LOCATION_YES = "permission_location_yes";
    public static final String FABRIC_EVENT_PERMISSION_OVERLAY_NO = "permission_overlay_no";
    public static final String FABRIC_EVENT_PERMISSION_OVERLAY_YES = "permission_overlay_yes";
    public static final String FABRIC_EVENT_PERMISSION_PHONE_NO = "permission_phone_no";
    public static final String FABRIC_EVENT_PERMISSION_PHONE_YES = "permission_phone_yes";

    private static final String TAG = "FabricReporter";

    public static void broadcastForFabric(Context context, String event) {
        // event must not be null, because toString is called on it for the log line before any
        // Intent is built.
        DiagnosticLog.debug("FabricReporter", "casting event for app! " + event.toString());
        Intent intent = new Intent();
        intent.setAction("fabricReportEvents");
        intent.putExtra("event", event);
        // From API 26 on, delivery goes through IntentSender.sendBroadcast instead of a plain
        // Context.sendBroadcast of the same Intent.
        if (Build.VERSION.SDK_INT >= 26) {
            IntentSender.sendBroadcast(context, intent);
            return;
        }
        context.sendBroadcast(intent);
    }
}
