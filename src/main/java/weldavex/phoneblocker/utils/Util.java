/*
 * Stateless static helpers. They convert dp to pixels, shorten strings, and format durations and
 * timestamps. They rewrite a day-first date string into the device's field order. They resolve a
 * contact photo from a phone number, and query app and device state such as foreground status,
 * first install, screen height and the mobile country code. Only getPhotoUri calls into another
 * helper here: it first resolves a contact id through getContactIDFromNumber and then queries that
 * contact's photo row.
 */
package weldavex.phoneblocker.utils;

import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Point;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;

import java.io.FileNotFoundException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class Util {

    private final static String TAG = "Util";


    /**
     * This method convert dp unit to equivalent device specific value in pixels.
     *
     * @param dp A value in dp (Device independent pixels). which we need to convert into pixels
     * @return An int value to represent Pixels equivalent to Dp according to Device
     */
    public static int px2Dp(Context context, int dp) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // Converts dp to pixels with the context's display metrics and truncates the fraction,
        // e.g. 16 dp at density 2.0 gives 32.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
    }

    public static int dpToPx(int dp) {
        // Uses the system-wide metrics rather than a context's, and truncates, e.g. 10 dp at
        // density 2.625 gives 26.25, returned as 26.
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        return (int) (dp * displayMetrics.density);
    }


    public static String formatString(String s, int size) {
        // Null and strings no longer than size are returned unchanged; for longer strings size
        // must be at least 1 or substring throws.
        if (s != null && s.length() > size) {
            StringBuilder sb = new StringBuilder();
            // Keeps size - 1 characters and appends " ...", e.g. "abcdef" with size 4 gives "abc
            // ...".
            return sb.append(s.substring(0, size - 1)).append(" ...").toString();
        } else {
            return s;
        }
    }

    /**
     * Splits seconds into hours, minutes and seconds, e.g. 3725 gives 1, 2 and 5, printed as
     * "01:02:05"; hours above 99 print all their digits.
     */
    public static String getDurationString(int totalSeconds) {
        int hours = totalSeconds / 3600;
        int minutes = totalSeconds % 3600 / 60;
        int seconds = totalSeconds % 3600 % 60;
        StringBuilder stringbuilder = new StringBuilder();
        stringbuilder.append(twoDigitString(hours));
        stringbuilder.append(":");
        stringbuilder.append(twoDigitString(minutes));
        stringbuilder.append(":");
        stringbuilder.append(twoDigitString(seconds));
        return stringbuilder.toString();
    }


    private static String twoDigitString(int n) {
        if (n == 0)
            return "00";
        // Values 1 to 9 get a leading zero; the zero case above gives the same "00".
        if (n / 10 == 0)
            return "0" + n;
        return String.valueOf(n);
    }

    //Get a DateString from timestamp
    public static String getFormattedDateFromDayFirst(long timeStamp) {
        Date date = new Date();
        date.setTime(timeStamp);
        // Formatted in the device's default time zone.
        return DateFormat.format("dd-MM-yyyy", date).toString();
    }

    //Get a DateString from timestamp
    public static String getFormattedDateFromMonthFirst(long timeStamp) {
        Date date = new Date();
        date.setTime(timeStamp);
        return DateFormat.format("MM-dd-yyyy", date).toString();
    }


    public static String getRghtTimeFormat(Context context, String strDate) {
        String finalDate;
        // The input must be day-first with dashes; this pattern reads it before it is rewritten in
        // the device's short date format.
        java.text.DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
        try {
            Date date = dateFormat.parse(strDate);
            String rightDate = DateFormat.getDateFormat(context).format(date);
            // Every separator the locale format may use is turned into a dash so the date splits
            // into three fields.
            String[] dateParts = rightDate.replace("/", "-").replace(".", "-").replace(" ", "-").split("-");
            String day = "00";
            String month = "00";
            String year = "0000";

            // The three fields are taken in the order the locale prints them, so a month-first
            // device yields month first; any other count keeps the "00" and "0000" defaults.
            if (dateParts.length == 3) {
                day = dateParts[0];
                month = dateParts[1];
                year = dateParts[2];

            }
            // Only day and month are padded, e.g. a locale printing "5" becomes "05"; the year is
            // kept as printed.
            finalDate = checkDateString(day + "") + "-" + checkDateString(month + "")
                    + "-" + year;
        } catch (ParseException e) {
            e.printStackTrace();
            finalDate = "00-00-0000";
        }
        return finalDate;
    }

    /**
     * Pads a single character with one zero; longer parts are unchanged and an empty string
     * becomes "0".
     */
    public static String checkDateString(String datePart) {

        if (datePart.length() < 2) {
            return "0" + datePart;
        }

        return datePart;
    }

    //To get uri of photo from phone number.

    public static Uri getPhotoUri(Context context, String personPhoneNo) {
        ContentResolver contentResolver = context.getContentResolver();
        // Yields 0 when no contact matches, so the query below then finds no photo row.
        int personId = getContactIDFromNumber(context, personPhoneNo);
        Cursor cursor = null;
        try {
            cursor = contentResolver
                    .query(ContactsContract.Data.CONTENT_URI,
                            new String[]{
                                    ContactsContract.CommonDataKinds.Photo.PHOTO,},
                            ContactsContract.Data.CONTACT_ID
                                    + "=" + personId + " AND " + ContactsContract.Data.MIMETYPE + "=?",
                            new String[]{ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE}, null
                    );
            // The finally block closes the cursor on these early returns too.
            if (cursor != null) {
                if (!cursor.moveToFirst()) {
                    return null; // no photo
                }
            } else {
                return null; // error in cursor process
            }
            // A null blob means the contact has a photo row but no image data.
            byte[] data = cursor.getBlob(0);
            if (data != null) {
                Uri person = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, personId);
                Uri photoUri = Uri.withAppendedPath(person, ContactsContract.Contacts.Photo.CONTENT_DIRECTORY);

                try {
                    // Decoding the image checks that the photo URI really opens; a null bitmap or
                    // an exception leads to null.
                    if (MediaStore.Images.Media.getBitmap(contentResolver, photoUri) == null) {
                        return null;
                    } else {
                        return photoUri;
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Reached when the bitmap decode or the query throws.
        return null;
    }

    //Get contactid from Phone Number
    private static int getContactIDFromNumber(Context context, String contactNumber) {
        // The number is appended as a path segment, so characters such as '+' or '#' must be
        // escaped first.
        contactNumber = Uri.encode(contactNumber);

        int phoneContactID = 0;
        ContentResolver contentResolver = context.getContentResolver();
        Cursor contactLookupCursor = null;

        try {
            contactLookupCursor = contentResolver.query(Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                    contactNumber), new String[]{ContactsContract.PhoneLookup._ID}, null, null, null);
            if (contactLookupCursor != null) {

                // Only the first matching contact is used when several share the number.
                if (contactLookupCursor.moveToFirst()) {
                    int columnIndex = contactLookupCursor.getColumnIndexOrThrow(ContactsContract.PhoneLookup._ID);
                    phoneContactID = contactLookupCursor.getInt(columnIndex);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (contactLookupCursor != null) {
                contactLookupCursor.close();
            }

        }
        // 0 when nothing matched, the cursor was null or the query threw.
        return phoneContactID;

    }


    //check whether string is alphabetic only.
    public static boolean isAlpha(String name) {
        // True only for one or more ASCII letters; an empty string gives false, and accents or
        // spaces fail.
        return name.matches("[a-zA-Z]+");
    }

    // return true if foreground
    public static boolean isAppForground(Context mContext) {
        ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : runningAppProcesses) {
            // Matches by the app's uid, so any process running under that uid counts.
            if (appProcess.uid == mContext.getApplicationInfo().uid) {
                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return true;
                }
            }
        }
        return false;
    }


    //Check if app is first installed or not.
    public static boolean isFirstInstall(Context context) {
        try {
            // The two times are equal only while the app has never been updated since it was
            // installed.
            if (context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).firstInstallTime
                    == context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).lastUpdateTime) {
                return true;
            } else {
                return false;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // The app's own package is looked up, and the lookup failing is treated as not a first
            // install.
            return false;
        }
    }


    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        Display display = null;
        if (wm != null) {
            display = wm.getDefaultDisplay();
        }
        Point size = new Point();
        if (display != null) {
            display.getSize(size);
        }
        // Stays 0 when no window manager or display is available, since the point starts at zero.
        return size.y;
    }

    public static String getCountryCode(Context context){
        String countryCode = "";
        if (context != null) {
            // Appends the configuration's mobile country code as a decimal string; it is 0 when no
            // MCC is set, and a null context gives an empty string.
            countryCode += context.getResources().getConfiguration().mcc;
        }
        return countryCode;
    }

}
