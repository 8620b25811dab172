package com.calldorado.util;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.core.content.ContextCompat;

import com.calldorado.android.DiagnosticLog;
import com.calldorado.android.ui.CallListener;

/**
 * Calls a number: straight away when the app may place calls, else through the dialer; the
 * listener hears of it once the call screen is started.
 */
public final class CallHelper {
    private static final String TAG = "CallHelper";

    private CallHelper() {
    }

    public static void makeCall(Context context, String number, CallListener listener) {
        boolean canCall = ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED;
        Intent intent = new Intent(canCall ? Intent.ACTION_CALL : Intent.ACTION_DIAL, Uri.parse("tel:" + Uri.encode(number)))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            if (listener != null) {
                listener.onCall();
            }
        } catch (ActivityNotFoundException | SecurityException e) {
            DiagnosticLog.error(TAG, "cannot call: " + e.getMessage());
        }
    }
}
