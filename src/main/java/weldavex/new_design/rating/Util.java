/*
 * Static helpers for device and environment facts: a density conversion, an exact Android 6 check,
 * a country code with fallbacks, a connectivity check, and two multi-line device summaries. The
 * two summary methods share the same text layout and both call the country lookup. They differ
 * only in how the app version line is filled in.
 */
package weldavex.new_design.rating;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;

import java.util.Locale;

public class Util {
    /**
     * Treats the argument as a dp value and returns pixels for the current display density,
     * truncated toward zero; for example 15 at density 1.5 gives 22.5, returned as 22.
     */
    public static int px2Dp(Context ctx, int px) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, px, ctx.getResources().getDisplayMetrics());
    }

    /**
     * True only on API level 23 exactly; any later or earlier version returns false.
     */
    public static boolean isAndroid6() {
        return Build.VERSION.SDK_INT == Build.VERSION_CODES.M;
    }

    /**
     * Tries the SIM country, then the network country, then the configuration locale. It moves on
     * whenever a source throws or yields null or empty. Whatever is found is upper-cased, so "us"
     * becomes "US". When each source returns an empty string the result is empty.
     */
    public static String whatIsCountry(Context context) {
        String country_code = "";
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            country_code = tm.getSimCountryIso();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(country_code)) {
            try {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                country_code = tm.getNetworkCountryIso();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (TextUtils.isEmpty(country_code)) {
            try {
                country_code = context.getResources().getConfiguration().locale.getCountry();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!TextUtils.isEmpty(country_code)) {
            country_code = country_code.toUpperCase();
        }

        return country_code;
    }

    /**
     * Walks every network reported by the connectivity service, matching type names WIFI and
     * MOBILE case-insensitively. Any other type is ignored, so the result is true only when at
     * least one Wi-Fi or mobile network is connected.
     */
    public static boolean isInternetAvail(Context ctx) {
        ConnectivityManager connManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo[] items = connManager.getAllNetworkInfo();

        boolean mobileconnection = false;
        boolean wificonnection = false;
        for (NetworkInfo item : items) {
            if (item.getTypeName().equalsIgnoreCase("WIFI")) {

                if (item.isConnected()) {
                    System.out.println("WIFI CONNECTION AVAILABLE");
                    wificonnection = true;
                } else {
                    System.out.println("WIFI CONNECTION NOT AVAILABLE");
                }
            }
            if (item.getTypeName().equalsIgnoreCase("MOBILE")) {
                if (item.isConnected()) {
                    System.out.println("MOBILE INTERNET CONNECTION AVAILABLE");
                    mobileconnection = true;
                } else {
                    System.out.println("MOBILE INTERNET CONNECTION NOT AVAILABLE");
                }
            }
        }
        Log.v("", "Connection avail WIFI : " + wificonnection + "\nMobile : " + mobileconnection);

        return wificonnection || mobileconnection;
    }

    /**
     * Builds a newline-separated report of package name, app version, device model and maker,
     * country/language such as US/en, and Android release. If the package lookup fails, the
     * version line reads null.
     */
    public static String getDeviceAndApplicationInfo(Context context) {
        String versionName = null;
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return "App Name" +
                "(package Name: " + context.getPackageName() + "\n" +
                "App Version: " + versionName + "\n" +
                "Phone Model: " + Build.MODEL + "\n" +
                "Phone manufacture: " + Build.MANUFACTURER + "\n" +
                "Country/Language: " + whatIsCountry(context) + "/" + Locale.getDefault().getLanguage() + "\n" +
                "Android version: " + Build.VERSION.RELEASE;
    }

    /**
     * Same layout as getDeviceAndApplicationInfo, but the version line is fixed text instead of
     * being read from the package manager, so no lookup can fail here.
     */
    public static String getRatingDate(Context context) {
        return "App Name" +
                "(package Name: " + context.getPackageName() + "\n" +
                "App Version: 5.300\n" +
                "Phone Model: " + Build.MODEL + "\n" +
                "Phone manufacture: " + Build.MANUFACTURER + "\n" +
                "Country/Language: " + whatIsCountry(context) + "/" + Locale.getDefault().getLanguage() + "\n" +
                "Android version: " + Build.VERSION.RELEASE;
    }
}
