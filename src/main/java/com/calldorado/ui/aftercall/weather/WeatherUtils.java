/*
 * Helpers for the weather screen. They turn a condition icon code into a localized label, format a
 * Celsius reading as a whole number in Celsius or Fahrenheit, and geocode the SIM card's country
 * name. The geocoding runs on its own thread and reports through AddressCallback.
 */
package com.calldorado.ui.aftercall.weather;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import localization.LocalizedStrings;

import com.calldorado.util.TelephonyUtil;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public final class WeatherUtils {

    /**
     * Checks substrings in a fixed order and returns the first match; for example, "10d" gives the
     * rain label. A code that matches none gives an empty string, and a null icon throws.
     */
    public static String getWeatherIconName(Context context, String icon) {
        String iconName = "";
        if (icon.contains("01")) {
            iconName = LocalizedStrings.getInstance(context).clearSky;
        } else if (icon.contains("02")) {
            iconName = LocalizedStrings.getInstance(context).fewClouds;
        } else if (icon.contains("03")) {
            iconName = LocalizedStrings.getInstance(context).scatteredClouds;
        } else if (icon.contains("04")) {
            iconName = LocalizedStrings.getInstance(context).brokenClouds;
        } else if (icon.contains("09")) {
            iconName = LocalizedStrings.getInstance(context).showerRain;
        } else if (icon.contains("10")) {
            iconName = LocalizedStrings.getInstance(context).rain;
        } else if (icon.contains("11")) {
            iconName = LocalizedStrings.getInstance(context).thunderstorm;
        } else if (icon.contains("13")) {
            iconName = LocalizedStrings.getInstance(context).snow;
        } else if (icon.contains("50")) {
            iconName = LocalizedStrings.getInstance(context).mist;
        }

        return iconName;
    }

    /**
     * Preference 1 means Fahrenheit: "21.7" truncates to 21, then 21 * 1.8 + 32 = 69.8, which is
     * returned as "69". Any other preference truncates toward zero, so "-3.6" gives "-3".
     */
    public static String formatTemperature(int weatherPreference, String temperature) {
        if (weatherPreference == 1) {
            // The Celsius value is truncated to a whole number before conversion
            float a = (int) Float.parseFloat(temperature);
            a = a * 1.8F + 32;
            return (int) Float.parseFloat(String.valueOf(a)) + "";
        } else {
            return (int) Float.parseFloat(temperature) + "";
        }

    }

    /**
     * A null context gets a null address at once, on the caller's thread.
     */
    public static void geocodeSimCountry(Context context, AddressCallback callback) {

        if (context == null) {
            callback.onAddress(null);
            return;
        }

        try {
            Geocoder geocoder = new Geocoder(context, Locale.getDefault());

            // getFromLocationName is synchronous, so the lookup runs on a new thread rather than
            // the caller's.
            Thread t = new Thread(new Runnable() {

                @Override
                public void run() {

                    List<Address> addresses;
                    try {
                        if (TelephonyUtil.getSimCountry(context) != null && TelephonyUtil.getSimCountry(context).getCountryName() != null) {
                            addresses = geocoder.getFromLocationName(TelephonyUtil.getSimCountry(context).getCountryName(), 1);

                            if (addresses.size() > 0) {

                                // Only a found address is posted to the main thread. The null
                                // results below are delivered on the worker thread, and an empty
                                // result list produces no callback.
                                new Handler(Looper.getMainLooper()).post(() -> {
                                    // Code here will run in UI thread
                                    callback.onAddress(addresses.get(0));
                                });
                            }
                        } else {
                            callback.onAddress(null);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        callback.onAddress(null);
                    }
                }
            });


            t.start();
        } catch (Exception e) {
            e.printStackTrace();
            callback.onAddress(null);
        }
    }

    /**
     * Receives the first address found for the SIM country. It receives null when there is no
     * context, no SIM country name, or a failure.
     */
    public interface AddressCallback {
        void onAddress(Address address);
    }
}
