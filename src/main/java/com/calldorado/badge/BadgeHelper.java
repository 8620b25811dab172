package com.calldorado.badge;

import android.app.Activity;

import com.calldorado.android.search_dialog.SearchBadge;

/**
 * The search badge's part when the after-call screen hands the user to another app (Maps ...):
 * the badge is taken down, as the older caller screen does at the same step.
 */
public final class BadgeHelper {
    private BadgeHelper() {
    }

    public static void onActivityLaunched(Activity activity) {
        SearchBadge.hide(activity);
    }
}
