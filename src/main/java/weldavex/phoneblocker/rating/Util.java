/*
 * Device helpers used around rating and feedback: unit conversion, an Android 6 check, country
 * detection, a connectivity check, and two text summaries of device and app details. Country
 * detection falls back through several sources and feeds both summaries. The two summaries differ
 * only in where the app version comes from.
 */
package weldavex.phoneblocker.rating;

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


    public static int px2Dp(Context ctx, int px) {
        // Treats the input as density-independent pixels and returns physical pixels for the
        // current screen, truncated to int; for example, 10 at a density of 2.0 gives 20.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                px, ctx.getResources().getDisplayMetrics());
    }

    public static boolean isAndroid6() {
        // True only on exactly API level 23 (Android 6.0), not on later versions.
        return Build.VERSION.SDK_INT == Build.VERSION_CODES.M;
    }

    /**
     * Tries the SIM country, then the network country, then the configured locale, and stops at
     * the first non-empty value; for example, an empty SIM and a network value of "de" give "DE".
     * Returns an empty string when all three are empty.
     */
    public static String whatIsCountry(Context ctx) {
        String country = "";
        try {
            TelephonyManager tm = ((TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE));
            country = tm.getSimCountryIso();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(country)) {
            try {
                TelephonyManager tm = ((TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE));
                country = tm.getNetworkCountryIso();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (TextUtils.isEmpty(country)) {
            try {
                country = ctx.getResources().getConfiguration().locale.getCountry();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!TextUtils.isEmpty(country)) {
            country = country.toUpperCase();
        }
        return country;
    }

    public static boolean isInternetAvail(Context ctx) {

        boolean wIFiCnctd = false;
        boolean mobileCnctd = false;
        boolean connectionAvail = false;

        ConnectivityManager connManager = (ConnectivityManager)
                ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only entries whose type name is WIFI or MOBILE are checked; other types such as ethernet
        // are ignored.
        NetworkInfo[] networkInfo = connManager.getAllNetworkInfo();


        for (NetworkInfo netInfo : networkInfo) {
            if (netInfo.getTypeName().equalsIgnoreCase("WIFI"))
                if (netInfo.isConnected()) {
                    System.out.println("WIFI CONNECTION AVAILABLE");
                    wIFiCnctd = true;
                } else System.out.println("WIFI CONNECTION NOT AVAILABLE");
            if (netInfo.getTypeName().equalsIgnoreCase("MOBILE"))
                if (netInfo.isConnected()) {
                    System.out.println("MOBILE INTERNET CONNECTION AVAILABLE");
                    mobileCnctd = true;
                } else
                    System.out.println("MOBILE INTERNET CONNECTION NOT AVAILABLE");
        }

        // A connection on either Wi-Fi or mobile is enough; isConnected reports a link, not
        // verified internet reachability.
        if ((wIFiCnctd == true) || (mobileCnctd == true)) {
            connectionAvail = true;
        }
        Log.v("", "Connection avail WIFI : " + wIFiCnctd + "\nMobile : " + mobileCnctd);

        return connectionAvail;
    }

    public static String getDeviceAndApplicationInfo(Context context) {


        // Stays null if the package lookup fails, and then shows up as the word null in the
        // result.
        String versionName = null;
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String packageName = context.getPackageName();


        String country = Util.whatIsCountry(context);
        String lang = Locale.getDefault().getLanguage();
        String manufacture = Build.MANUFACTURER;
        String model = Build.MODEL;
        String androidVr = Build.VERSION.RELEASE;

        // Multi-line text with the package, version, model, manufacturer, country/language and
        // Android release; the country part may be empty.
        String ret = "App Name(package Name: " + packageName + "\n" +
                "App Version: " + versionName + "\n" +
                "Phone Model: " + model + "\n" +
                "Phone manufacture: " + manufacture + "\n" +
                "Country/Language: " + country + "/" + lang + "\n" +
                "Android version: " + androidVr;

        return ret;

    }

    /**
     * Builds the same text layout as getDeviceAndApplicationInfo, with no date in it; the version
     * comes from the fixed literal below rather than from the package manager.
     */
    public static String getRatingDate(Context context) {

        String packageName = context.getPackageName();
        String country = Util.whatIsCountry(context);
        String lang = Locale.getDefault().getLanguage();
        String manufacture = Build.MANUFACTURER;
        String model = Build.MODEL;
        String androidVr = Build.VERSION.RELEASE;
        String appVersion = "5.1.741";

        String ret = "App Name(package Name: " + packageName + "\n" +
                "App Version: " + appVersion + "\n" +
                "Phone Model: " + model + "\n" +
                "Phone manufacture: " + manufacture + "\n" +
                "Country/Language: " + country + "/" + lang + "\n" +
                "Android version: " + androidVr;

        return ret;

    }
}
