/*
 * The calls in the device's call log with the number of the call in progress (or last searched),
 * newest first; reload reads them again, e.g. after a search found the number among the contacts.
 */
package com.calldorado.android;

import android.content.Context;
import android.database.Cursor;
import android.provider.CallLog;
import android.text.TextUtils;

import com.calldorado.phone.CallLogObject;

import java.util.ArrayList;
import java.util.List;

public class CallHistory {

	private final List<CallLogObject> calls = new ArrayList<>();

	/** Reads the calls with the current number; the list is empty without the call-log permission. */
	public synchronized void reload(Context context) {
		calls.clear();
		String number = CalldoradoApplication.getInstance(context).getPhoneStateData().getPhoneNumber();
		if (TextUtils.isEmpty(number)) {
			return;
		}
		String[] projection = {CallLog.Calls.NUMBER, CallLog.Calls.DURATION, CallLog.Calls.TYPE, CallLog.Calls.DATE};
		try (Cursor cursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI, projection,
				CallLog.Calls.NUMBER + " = ?", new String[]{number}, CallLog.Calls.DATE + " DESC")) {
			while (cursor != null && cursor.moveToNext()) {
				calls.add(new CallLogObject(cursor.getString(0), cursor.getInt(1), cursor.getInt(2), cursor.getLong(3)));
			}
		} catch (SecurityException | IllegalArgumentException e) {
			DiagnosticLog.debug("CallHistory", "call log not readable: " + e.getMessage());
		}
	}
}
