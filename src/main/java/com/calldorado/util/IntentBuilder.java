/*
 * Builds Intents aimed at AdLoadingService, each optionally carrying a command id, a message and
 * an action. Chained setters store these values, and build() copies only the ones that were set.
 * The static helpers read the same extras back, so a receiver should check containsCommand or
 * containsMessage before calling getCommand or getMessage.
 */
package com.calldorado.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.calldorado.android.ad.AdLoadingService;

/**
 * Builds intents for the AdLoadingService carrying a command id, a message and an action.
 */
public class IntentBuilder {

    public static final String KEY_COMMAND = "cmd";
    private static final String KEY_MESSAGE = "msg";

    private String mMessage;
    /**
     * -1 marks "no command". build() therefore cannot send a command id of -1.
     */
    private int mCommandId = -1;
    String action = null;
    private Context mContext;

    public IntentBuilder(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Returns a new builder on every call, so no state is shared between callers.
     */
    public static IntentBuilder getInstance(Context context) {
        return new IntentBuilder(context);
    }

    public IntentBuilder setMessage(String mMessage) {
        this.mMessage = mMessage;
        return this;
    }

    public IntentBuilder setCommand(int mCommandId) {
        this.mCommandId = mCommandId;
        return this;
    }

    public IntentBuilder setAction(String action) {
        this.action = action;
        return this;
    }

    public Intent build() {
        Intent intent = new Intent(mContext, AdLoadingService.class);
        // Unset fields are left out, so a default build() yields an Intent with only the service
        // component.
        if (mCommandId != -1) {
            intent.putExtra(KEY_COMMAND, mCommandId);
        }
        if (mMessage != null) {
            intent.putExtra(KEY_MESSAGE, mMessage);
        }
        if (action != null) {
            intent.setAction(action);
        }
        return intent;
    }

    /**
     * Safe for Intents without extras: a null Bundle gives false.
     */
    public static boolean containsCommand(Intent intent) {
        Bundle extras = intent.getExtras();
        return extras != null && extras.containsKey(KEY_COMMAND);
    }

    public static boolean containsMessage(Intent intent) {
        Bundle extras = intent.getExtras();
        return extras != null && extras.containsKey(KEY_MESSAGE);
    }

    public static int getCommand(Intent intent) {
        // Throws NullPointerException if the Intent has no extras. Returns 0 if extras exist but
        // lack the command key.
        return intent.getExtras().getInt(KEY_COMMAND);
    }

    public static String getMessage(Intent intent) {
        // Throws NullPointerException if the Intent has no extras. Returns null if the message key
        // is absent.
        return intent.getExtras().getString(KEY_MESSAGE);
    }
}
