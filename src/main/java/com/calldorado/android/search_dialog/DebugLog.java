package com.calldorado.android.search_dialog;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * The screen size the search badge places its window by, read once per badge in init.
 */
final class DebugLog {
    private static int screenWidth;
    private static int screenHeight;

    private DebugLog() {
    }

    static void init(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    static int getScreenWidth() {
        return screenWidth;
    }

    static int getScreenHeight() {
        return screenHeight;
    }
}
