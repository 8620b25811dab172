package com.calldorado.ui.debug_dialog_items;

import android.content.Context;

/**
 * Timestamps of the SDK's milestones (after-call started ...) for the debug screens, kept in the
 * same "investigation_prefs" as the call start and end times PhoneStateReceiver records.
 */
public final class DebugDialogItems {

    private DebugDialogItems() {
    }

    /** Records now as the time of the event under its key. */
    public static void recordEvent(Context context, String key) {
        context.getSharedPreferences("investigation_prefs", Context.MODE_PRIVATE).edit().putLong(key, System.currentTimeMillis()).apply();
    }
}
