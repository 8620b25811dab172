/*
 * Returns the time elapsed since boot in nanoseconds. On API 17 and above it reads the nanosecond
 * clock; on older versions it multiplies the millisecond clock by one million.
 */
package com.raltatia.sdk.current.common.utils;

import android.os.Build;
import android.os.SystemClock;

import com.raltatia.sdk.current.common.DeviceApi;

import java.util.concurrent.TimeUnit;

public class SystemClockCompat {
    public static long elapsedNanos() {
        DeviceApi.getInstance();
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                ? SystemClock.elapsedRealtimeNanos()
                : TimeUnit.NANOSECONDS.convert(SystemClock.elapsedRealtime(), TimeUnit.MILLISECONDS);
    }
}
