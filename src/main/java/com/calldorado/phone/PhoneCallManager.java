package com.calldorado.phone;

import android.content.Context;
import android.media.AudioManager;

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

    /** Mutes or unmutes the microphone for the ongoing call. */
    public void setMuted(boolean muted) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audioManager.setMicrophoneMute(muted);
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
