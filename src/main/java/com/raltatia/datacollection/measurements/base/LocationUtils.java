package com.raltatia.datacollection.measurements.base;

import android.os.SystemClock;

public final class LocationUtils {

    /**
     * Asserts if the given TimeFixedLocation is recent enough, considering the maximum age of ms
     * provided.
     * To calculate the age, use {@link #getLocationAge} which depends on
     * {@param ageCalculationMethod}.
     *
     * @return whether the given TimeFixedLocation age is lower than {@param ageLimitMs}.
     */
    public static boolean isRecentLocation(
            TimeFixedLocation location,
            int ageCalculationMethod,
            long ageLimitMs) {
        // A null location is never recent. An age equal to the limit is not recent either, since
        // the comparison is strict.
        return location != null && getLocationAge(location, ageCalculationMethod) < ageLimitMs;
    }

    /**
     * Calculates the age of the {@param location} given the {@param ageCalculationMethod} provided.
     *
     * @return final location age
     */
    public static long getLocationAge(
            TimeFixedLocation location,
            int ageCalculationMethod) {
        long currentTimeMs;
        long locationTimeMs;

        // method 1 compares wall-clock time, any other compares elapsed realtime
        if (ageCalculationMethod == 1) {
            currentTimeMs = System.currentTimeMillis();
            locationTimeMs = location.timestamp;
        } else {
            currentTimeMs = SystemClock.elapsedRealtime();
            locationTimeMs = location.elapsedTimestamp;
        }

        return currentTimeMs - locationTimeMs;
    }

}
