/*
 * onBind passes the intent to createBinder, which throws NotImplementedError, so no binder is ever
 * returned, while onUnbind keeps the Service default.
 */
package com.calldorado.lookup.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import kotlin.NotImplementedError;

public final class SendingMsgService extends Service {
    @Override
    public final boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public final IBinder onBind(Intent intent) {
        createBinder(intent);
        throw null;
    }

    public final IBinder createBinder(Intent intent) {
        throw new NotImplementedError();
    }
}
