package com.calldorado.util;

import android.content.Context;
import android.text.format.DateUtils;

/**
 * Text helpers of the after-call screens.
 */
public final class StringUtil {
    private StringUtil() {
    }

    /** A day relative to today in the device's language ("Today", "Tomorrow", "In 3 days"). */
    public static String getPrettyDate(Context context, long millis) {
        return DateUtils.getRelativeTimeSpanString(millis, System.currentTimeMillis(), DateUtils.DAY_IN_MILLIS).toString();
    }
}
