package com.calldorado.phone;

import android.content.Context;
import android.database.Cursor;
import android.provider.CallLog;

/**
 * Reads the newest entry of the phone's call log (number, duration, type, date) and hands it to
 * the callback as a CallLogObject; the callback gets null when the log is empty or can't be read.
 * PhoneCallManager runs it off the main thread.
 */
public class CallLogTask {

    private final ResultCallback2 callback;

    public CallLogTask(ResultCallback2 callback) {
        this.callback = callback;
    }

    @SuppressWarnings("unchecked")
    void run(Context context) {
        CallLogObject result = null;
        String[] projection = {CallLog.Calls.NUMBER, CallLog.Calls.DURATION, CallLog.Calls.TYPE, CallLog.Calls.DATE};
        try (Cursor cursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI, projection,
                null, null, CallLog.Calls.DATE + " DESC")) {
            if (cursor != null && cursor.moveToFirst()) {
                result = new CallLogObject(cursor.getString(0), cursor.getInt(1), cursor.getInt(2), cursor.getLong(3));
            }
        } catch (SecurityException | IllegalArgumentException e) {
            result = null;
        }
        callback.onResult(result);
    }
}
