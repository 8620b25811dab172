package com.calldorado.phone;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.telecom.TelecomManager;

import java.util.HashMap;
import java.util.Map;

/**
 * The call itself as the call screens see it: the microphone mute the caller-id window switches,
 * the call log read after a call whose number the broadcasts lacked, and the names found for
 * numbers during this process.
 */
public class PhoneCallManager {

    private static PhoneCallManager instance;

    private final Context context;
    private final Map<String, String> names = new HashMap<>();

    private PhoneCallManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized PhoneCallManager getInstance(Context context) {
        if (instance == null) {
            instance = new PhoneCallManager(context);
        }
        return instance;
    }

    /** Silences or restores the ringer of the ringing call. */
    @SuppressWarnings("deprecation")
    public void setMuted(boolean muted) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            audioManager.adjustStreamVolume(AudioManager.STREAM_RING,
                    muted ? AudioManager.ADJUST_MUTE : AudioManager.ADJUST_UNMUTE, 0);
        } else {
            audioManager.setStreamMute(AudioManager.STREAM_RING, muted);
        }
    }

    /**
     * Ends the ringing or ongoing call (Android 9 and later, with the ANSWER_PHONE_CALLS
     * permission); false when it could not.
     */
    @SuppressWarnings({"deprecation", "MissingPermission"})
    public boolean endCall() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return false;
        }
        TelecomManager telecomManager = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
        try {
            return telecomManager != null && telecomManager.endCall();
        } catch (SecurityException e) {
            return false;
        }
    }

    /** Runs the call log task on its own thread; its callback is called from there. */
    public void loadCallLog(final CallLogTask task) {
        new Thread(() -> task.run(context), "CallLogTask").start();
    }

    /** Keeps the name found for a number; a null or empty name is not kept. */
    public synchronized void cacheName(String number, String name) {
        if (number != null && name != null && !name.isEmpty()) {
            names.put(number, name);
        }
    }
}
