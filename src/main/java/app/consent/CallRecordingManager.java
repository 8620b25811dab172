package app.consent;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.AudioManager;
import android.os.Build;
import android.provider.CallLog;
import android.telecom.TelecomManager;

import androidx.core.content.ContextCompat;

import com.calldorado.android.DiagnosticLog;

import java.util.HashMap;
import java.util.Map;

/**
 * The call controls the caller-id window and the blocker use: hanging up and silencing the
 * ringer, the last call-log entry, the contact names seen during calls, and the state of the
 * window's call-recording button (enabled by the user, allowed when the app may record audio,
 * active while a recording runs; this app has no recorder, so none is ever active).
 */
public final class CallRecordingManager {
    private static final String TAG = "CallRecordingManager";
    private static final String PREFS = "cdo_call_recording";
    private static CallRecordingManager instance;

    private final Context context;
    private final Map<String, String> contactNames = new HashMap<>();
    private boolean enabled;

    private CallRecordingManager(Context context) {
        this.context = context.getApplicationContext();
        refresh();
    }

    public static synchronized CallRecordingManager getInstance(Context context) {
        if (instance == null) {
            instance = new CallRecordingManager(context);
        }
        return instance;
    }

    /** Reads the user's recording switch again. */
    public void refresh() {
        enabled = prefs().getBoolean("enabled", false);
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        prefs().edit().putBoolean("enabled", enabled).apply();
    }

    public boolean isAllowed() {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }

    public boolean isActive() {
        return false;
    }

    public synchronized void storeContactName(String number, String name) {
        contactNames.put(number, name);
    }

    public synchronized String getContactName(String number) {
        return contactNames.get(number);
    }

    /** Reads the newest call-log entry on a worker thread and hands it (or null) to the handler. */
    public void loadCallLog(final CallbackHandler handler) {
        new Thread("loadCallLog") {
            @Override
            public void run() {
                CallLogObject last = null;
                try (Cursor cursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI,
                        new String[]{CallLog.Calls.NUMBER, CallLog.Calls.DURATION, CallLog.Calls.TYPE, CallLog.Calls.DATE},
                        null, null, CallLog.Calls.DATE + " DESC")) {
                    if (cursor != null && cursor.moveToFirst()) {
                        last = new CallLogObject(cursor.getString(0), cursor.getInt(1), cursor.getInt(2), cursor.getLong(3));
                    }
                } catch (SecurityException e) {
                    DiagnosticLog.error(TAG, "no call log permission");
                }
                handler.deliver(last);
            }
        }.start();
    }

    /** Hangs up the ringing or current call (Android 9 and later, with ANSWER_PHONE_CALLS). */
    @SuppressLint("MissingPermission")
    public boolean endCall() {
        if (Build.VERSION.SDK_INT < 28
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ANSWER_PHONE_CALLS) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        TelecomManager telecom = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
        try {
            return telecom != null && telecom.endCall();
        } catch (SecurityException e) {
            return false;
        }
    }

    /** Mutes the ringer (true) or gives its sound back (false). */
    public void silenceRinger(boolean silence) {
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audio == null) {
            return;
        }
        try {
            audio.adjustStreamVolume(AudioManager.STREAM_RING,
                    silence ? AudioManager.ADJUST_MUTE : AudioManager.ADJUST_UNMUTE, 0);
        } catch (SecurityException e) {
            DiagnosticLog.error(TAG, "cannot change the ringer (do-not-disturb access)");
        }
    }
}
