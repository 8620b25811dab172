/*
 * Stores and restores the last known location in app-private SharedPreferences and reads a stored
 * config download time. A single instance is created lazily through the holder class. Every access
 * fetches the preferences through RaltaTiaNdcSdk.appContext, so that context must be set first.
 * Doubles are kept as raw long bits, and getDouble also converts values that were stored as
 * floats.
 */
package com.raltatia.datacollection.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.measurements.base.TimeFixedLocation;

public class PreferenceManager {

    public static final class InstanceHolder {
        /**
         * The JVM initialises the holder class on first access, which makes creating the instance
         * lazy and thread-safe without locking.
         */
        public static final PreferenceManager INSTANCE = new PreferenceManager();
    }

    public static PreferenceManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * The preferences are looked up on every call. RaltaTiaNdcSdk.appContext must be set before
     * the first use.
     */
    public final SharedPreferences getPreferences() {
        return RaltaTiaNdcSdk.appContext.getSharedPreferences("oscontribution", Context.MODE_PRIVATE);
    }

    public static class LocationPrefKey {
        public static final String PROVIDER = "location_provider";
        public static final String ALTITUDE = "location_altitude";
        public static final String LATITUDE = "location_latitude";
        public static final String LONGITUDE = "location_longitude";
        public static final String TIME = "location_time";
        public static final String UTC_TIME = "location_utc_time";
        public static final String ACCURACY = "location_accuracy";
        public static final String SPEED = "location_speed";
        public static final String BEARING = "location_bearing";
        public static final String SAT = "location_sat";
    }

    private static final String CONFIG_DOWNLOAD_TIME = "config_download_time";

    public void saveLocation(TimeFixedLocation location) {
        if (location == null)
            return;
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putFloat(LocationPrefKey.ACCURACY, location.accuracy);
        // SharedPreferences has no double type, so altitude, latitude and longitude are stored as
        // their IEEE bit pattern in a long to keep full precision.
        editor.putLong(LocationPrefKey.ALTITUDE, Double.doubleToLongBits(location.altitude));
        editor.putFloat(LocationPrefKey.SPEED, location.speed);
        editor.putFloat(LocationPrefKey.BEARING, location.bearing);
        editor.putLong(LocationPrefKey.LONGITUDE, Double.doubleToLongBits(location.longitude));
        editor.putLong(LocationPrefKey.LATITUDE, Double.doubleToLongBits(location.latitude));
        editor.putString(LocationPrefKey.PROVIDER, location.provider);
        editor.putLong(LocationPrefKey.TIME, location.time);
        editor.putLong(LocationPrefKey.UTC_TIME, location.fixTimeUtc);

        editor.putInt(LocationPrefKey.SAT, location.satellites);

        // The key resolves to "location_mocking_enabled", which getLocation reads back.
        editor.putBoolean("location_" + "mocking_enabled", location.fromMockProvider);

        // apply() writes asynchronously, so a read right after this call still sees the new values
        // through the in-memory preferences.
        editor.apply();
    }

    /**
     * Reads a double stored as long bits. A missing key gives long 0, which decodes to 0.0.
     */
    public final double getDouble(String key) {
        double value;
        try {
            // getLong throws ClassCastException when the key holds a float, which leads to the
            // conversion path below.
            value = Double.longBitsToDouble(getPreferences().getLong(key, 0));
        } catch (ClassCastException e) {

            try {
				/*
				 * The value was stored as a float: read it and store it again as long bits.
				 */

                value = Float.valueOf(getPreferences().getFloat(key, 0));
                // After this rewrite, later reads of the key take the fast long-bits path.
                getPreferences().edit().putLong(key, Double.doubleToLongBits(value)).apply();
            } catch (Exception exc) {
                value = 0.0;
            }
        }
        return value;
    }

    public TimeFixedLocation getLocation() {
        // The provider string is saved but never restored, so the returned location always carries
        // "saved". Unset values fall back to defaults, so this never returns null.
        TimeFixedLocation loc = new TimeFixedLocation("saved");
        SharedPreferences prefs = getPreferences();

        loc.accuracy = prefs.getFloat(LocationPrefKey.ACCURACY, 0.0f);
        loc.altitude = Double.longBitsToDouble(prefs.getLong(LocationPrefKey.ALTITUDE, 0));
        loc.speed = prefs.getFloat(LocationPrefKey.SPEED, 0.0f);
        loc.bearing = prefs.getFloat(LocationPrefKey.BEARING, 0.0f);
        loc.longitude = Double.longBitsToDouble(prefs.getLong(LocationPrefKey.LONGITUDE, 0));
        loc.latitude = Double.longBitsToDouble(prefs.getLong(LocationPrefKey.LATITUDE, 0));
        loc.time = prefs.getLong(LocationPrefKey.TIME, 0);

        loc.fixTimeUtc = prefs.getLong(LocationPrefKey.UTC_TIME, 0);

        // Satellites default to -1 rather than 0, so a missing count can be told apart from a
        // count of zero.
        loc.satellites = prefs.getInt(LocationPrefKey.SAT, -1);


        loc.fromMockProvider = prefs.getBoolean("location_" + "mocking_enabled", false);

        return loc;
    }

    /**
     * Returns 0 when the key was never written.
     */
    public long getConfigDownloadTime() {
        return getPreferences().getLong(CONFIG_DOWNLOAD_TIME, 0);
    }
}
