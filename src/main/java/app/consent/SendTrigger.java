package app.consent;

import android.content.Context;
import android.content.Intent;

import com.calldorado.android.DiagnosticLog;

/**
 * Asks the SDK to send its settings to the server now: broadcasts TRIGGER_SEND to this app, where
 * the action receiver's send-trigger link sends the config request, naming the caller in "from".
 */
public class SendTrigger {
    private static final String TAG = "SendTrigger";
    public static final String ACTION = "com.calldorado.android.intent.TRIGGER_SEND";

    public static void triggerSend(Context context, String from) {
        DiagnosticLog.debug(TAG, "triggerSend from " + from);
        Intent intent = new Intent(ACTION);
        intent.setPackage(context.getPackageName());
        intent.putExtra("from", from);
        context.sendBroadcast(intent);
    }
}
