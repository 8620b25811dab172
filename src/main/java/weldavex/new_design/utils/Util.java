/*
 * Groups stateless static helpers: unit conversion and screen height, string truncation and
 * padding, duration and date formatting, contact photo lookup, foreground and first-install
 * checks, analytics logging and network country lookup. No state is shared between methods; each
 * works from its arguments or a Context. getRghtTimeFormat pads its date fields through
 * checkDateString, and getPhotoUri resolves a contact id through getContactIDFromNumber before
 * reading that contact's photo row. The date, contact and package lookups catch their exceptions
 * and return a fallback such as null, 0, false or "00-00-0000".
 */
package weldavex.new_design.utils;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;

import weldavex.new_design.GlobalApplication;

import java.io.FileNotFoundException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class Util 
{
    private final static String TAG = Util.class.getSimpleName();

    /**
     * Treats px as a density-independent value and scales it up by the display density, so at
     * density 2.0 an input of 10 returns 20. The cast truncates the float result.
     */
    public static int px2Dp(Context context, int px) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                px, context.getResources().getDisplayMetrics());

    }
    /**
     * Uses the system-wide density, so no Context is needed; 3 at density 2.625 gives 7.875, which
     * is truncated to 7.
     */
    public static int dpToPx(int dp) {
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        int px = (int) (dp * (displayMetrics.density));
        return px;
    }
    public static boolean isAndroid6() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * Keeps the first end - 1 characters and appends " ...", so "abcdefgh" with end 5 gives "abcd
     * ...". Null and text no longer than end are returned unchanged. When text is cut, end must be
     * at least 1.
     */
    public static String formatString(String text, int end) {
        if (text != null && text.length() > end) {
            return text.substring(0, end - 1) + " ...";
        } else
            return text;
    }

    /**
     * 3725 seconds splits into 1 hour, 2 minutes and 5 seconds, giving "01:02:05". Hours are not
     * capped, so 360000 seconds gives "100:00:00".
     */
    public static String getDurationString(int seconds) {
        int hours = seconds / 3600;
        int minutes = (seconds % 3600) / 60;
        seconds = seconds % 60;

        return twoDigitString(hours) + ":" + twoDigitString(minutes) + ":" + twoDigitString(seconds);
    }

    private static String twoDigitString(int number) {
        if (number == 0) {
            return "00";
        }
        if (number / 10 == 0) {
            return "0" + number;
        }
        return String.valueOf(number);
    }

    /**
     * Uses the device's default time zone, so the same timestamp can give different days on
     * devices in different zones.
     */
    public static String getFormattedDateFromDayFirst(long lastTimeStamp) {
        Date date = new Date();
        date.setTime(lastTimeStamp);
        return android.text.format.DateFormat.format("dd-MM-yyyy", date).toString();
    }

    public static String getFormattedDateFromMonthFirst(long lastTimeStamp) {
        Date date = new Date();
        date.setTime(lastTimeStamp);
        return android.text.format.DateFormat.format("MM-dd-yyyy", date).toString();
    }

    /**
     * Parses dd-MM-yyyy, formats the date again with the user's short date format, turns '/', '.'
     * and spaces into '-', and splits on '-'. The fields keep the locale format's order, so with a
     * month-first format the month comes first. Anything other than three fields, or a parse
     * failure, gives "00-00-0000".
     */
    public static String getRghtTimeFormat(Context ct, String timeString) {
        final String OLD_FORMAT = "dd-MM-yyyy";

        String newDateString = "";

        SimpleDateFormat sdf = new SimpleDateFormat(OLD_FORMAT);
        Date d = null;
        try {
            d = sdf.parse(timeString);
            java.text.DateFormat dateFormatAmerican = DateFormat.getDateFormat(ct);
            String formatAmerican = dateFormatAmerican.format(d);

            // Normalize the locale date separators to '-'
            String dashedDate = formatAmerican.replace("/", "-");
            dashedDate = dashedDate.replace(".", "-");
            dashedDate = dashedDate.replace(" ", "-");
            String[] strArray = dashedDate.split("-");

            String dayTime = "00";
            String month   = "00";
            String year = "0000";
            if(strArray.length == 3) {
                dayTime     = strArray[0];
                month       = strArray[1];
                year        = strArray[2];
            }

            // Only the first two fields are padded; the year is used exactly as the locale format
            // wrote it.
            newDateString = checkDateString(dayTime + "") + "-" + checkDateString(month + "") + "-" + year;


        } catch (ParseException e) {
            e.printStackTrace();
            newDateString = "00-00-0000";
        }

        return newDateString;
    }

    /**
     * "7" becomes "07" and an empty string becomes "0"; parts of two or more characters pass
     * through unchanged.
     */
    public static String checkDateString(String datePart  ){

        String returnString = "";
        if( datePart.length() < 2)
            returnString = "0" + datePart;
        else
            returnString = datePart;

        return returnString;
    }
    /**
     * Returns null when no contact matches, the photo row is missing or empty, the photo fails to
     * decode, or a query throws.
     */
    public static Uri getPhotoUri(Context context, String phoneNumber){

        Uri photoUri = null;
        ContentResolver contentResolver = context.getContentResolver();
        long contactId = getContactIDFromNumber(context,phoneNumber);

        Cursor cursor = null;
        try
        {
            cursor = contentResolver.query(ContactsContract.Data.CONTENT_URI,
                    new String[] {ContactsContract.CommonDataKinds.Photo.PHOTO },
                    ContactsContract.Data.CONTACT_ID
                            + "=" + contactId + " AND " + ContactsContract.Data.MIMETYPE + "=?",
                    new String[] {ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE },
                    null);

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    byte[] data = cursor.getBlob(0);
                    if (data != null) {

                        // The blob only proves that a photo exists; the returned URI points at the
                        // contact's photo directory.
                        photoUri = Uri.withAppendedPath(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI,contactId), ContactsContract.Contacts.Photo.CONTENT_DIRECTORY);
                        Bitmap bitmap;
                        try {
                            bitmap = MediaStore.Images.Media.getBitmap(contentResolver, photoUri);

                            if (bitmap != null) {
                                return photoUri;
                            } else return null;

                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

            }

        }catch (Exception e){
            e.printStackTrace();
        } finally {
            // Closes the cursor on every path, including the return from inside the try.
            if (cursor != null) {
                cursor.close();
            }
        }


        return null;

    }

    /**
     * Returns the _ID of the first PhoneLookup match, or 0 when the cursor is null or empty, or
     * when the query throws.
     */
    private static int getContactIDFromNumber(Context context, String phoneNumber) {
        String UriContactNumber = Uri.encode(phoneNumber);
        int phoneContactID = 0;
        Cursor contactLookupCursor = null;
        ContentResolver contentResolver = context.getContentResolver();
        try {
            contactLookupCursor = contentResolver.query(Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                    UriContactNumber), new String[] { ContactsContract.PhoneLookup._ID }, null, null, null);
            if (contactLookupCursor == null) {
                return 0;
            }
            // The body returns on its first pass, so this loop acts as an if.
            while (contactLookupCursor.moveToFirst()) {
                phoneContactID = contactLookupCursor.getInt(contactLookupCursor.getColumnIndexOrThrow(ContactsContract.PhoneLookup._ID));
                return phoneContactID;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (contactLookupCursor != null) {
                contactLookupCursor.close();
            }
        }
        return phoneContactID;
    }

    /**
     * True only for one or more ASCII letters; digits, spaces, accented letters and the empty
     * string give false.
     */
    public static boolean isAlpha(String name) {
        return name.matches("[a-zA-Z]+");
    }

    /**
     * Returns true at the first running process that has this app's uid and foreground importance.
     */
    public static boolean isAppForground(Context mContext) {
        ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        Iterator<RunningAppProcessInfo> iterator = processes.iterator();
        while (iterator.hasNext()) {
            RunningAppProcessInfo info = iterator.next();
            if (info.uid == mContext.getApplicationInfo().uid
                    && info.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    /**
     * True while the first install time equals the last update time, which holds until an update
     * is installed; false if the package cannot be found.
     */
    public static boolean isFirstInstall(Context context){
        try {
            if (context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime
                    == context.getPackageManager().getPackageInfo(context.getPackageName(), 0).lastUpdateTime){
                return true;
            } else {
                return false;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }


    private static Display getScreenSize(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            return wm.getDefaultDisplay();
        }else return null;
    }

    /**
     * Height in pixels as reported by Display.getSize; it is 0 when no display is available,
     * because the Point starts at (0, 0).
     */
    public static int getScreenHeight(Context context){
        Display display = getScreenSize(context);
        Point size = new Point();
        if (display != null) {
            display.getSize(size);
        }
        return size.y;
    }


    /**
     * Logs an event named thirdParty with a boolean "started" parameter. A null context makes this
     * a no-op, and the application context must be a GlobalApplication for the cast to succeed.
     */
    public static void dispatchFirebaseEvent(Context context, String thirdParty, boolean started) {
        if (context == null) return;
        Log.d(TAG, "dispatchFirebaseEvent: thirdparty = " + thirdParty + ", started = " + started);
        Bundle bundle = new Bundle();
        bundle.putBoolean("started", started);
        ((GlobalApplication) context.getApplicationContext()).getmFirebaseAnalytics().logEvent(thirdParty, bundle);
    }

    /**
     * Gives the country of the current network, not the SIM, upper-cased independently of locale;
     * empty for a null context.
     */
    public static String getCountryCode(Context context) {
        String countryCode = "";
        if (context != null) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            final String simCountryIso = telephonyManager.getNetworkCountryIso();
            countryCode = com.google.android.exoplayer2.util.Util.toUpperInvariant(simCountryIso);
        }
        return countryCode;
    }



}
