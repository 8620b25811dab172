/*
 * The caller-id window's quick actions that act on the call itself: a text message to the caller
 * (after the SEND_SMS permission is asked through PermissionCheckActivity), hanging up, and
 * silencing the ringer.
 */
package com.calldorado.android.ui.wic;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telecom.TelecomManager;
import android.telephony.SmsManager;
import android.text.TextUtils;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.DiagnosticLog;
import com.calldorado.permissions.PermissionCheckActivity;
import com.calldorado.phone.PhoneCallManager;

import java.util.ArrayList;

final class QuickReply {

    private static final String TAG = QuickReply.class.getSimpleName();

    private QuickReply() {
    }

    /** Asks for SEND_SMS; PermissionCheckActivity answers through the window's handleSMS. */
    static void requestSms(Context context) {
        Intent intent = new Intent(context, PermissionCheckActivity.class);
        ArrayList<String> permissions = new ArrayList<>();
        permissions.add(Manifest.permission.SEND_SMS);
        intent.putExtra("calldoradoPermissions", permissions);
        intent.putExtra("handleSms", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Sends the message to the number of the current call. */
    static void send(Context context, String message) {
        String number = CalldoradoApplication.getInstance(context).getPhoneStateData().getPhoneNumber();
        if (TextUtils.isEmpty(number) || TextUtils.isEmpty(message)) {
            return;
        }
        if (context.checkSelfPermission(Manifest.permission.SEND_SMS) != PackageManager.PERMISSION_GRANTED) {
            DiagnosticLog.warn(TAG, "send: no SEND_SMS permission");
            return;
        }
        SmsManager smsManager = context.getSystemService(SmsManager.class);
        smsManager.sendTextMessage(number, null, message, null, null);
    }

    /** Ends the ringing or ongoing call (Android 9 and later, with ANSWER_PHONE_CALLS). */
    static void hangUp(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P
                || context.checkSelfPermission(Manifest.permission.ANSWER_PHONE_CALLS) != PackageManager.PERMISSION_GRANTED) {
            DiagnosticLog.warn(TAG, "hangUp: not allowed");
            return;
        }
        TelecomManager telecomManager = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
        telecomManager.endCall();
    }

    /** Silences the ringer for this call; the call-state receiver restores it when the call ends. */
    static void mute(Context context) {
        CalldoradoApplication.getInstance(context).getPhoneStateData().setMutePressed(true);
        PhoneCallManager.getInstance(context).setMuted(true);
    }
}
