/*
 * Reads and writes rating-dialog state, meaning the last shown date string and a rated flag, in
 * the private preferences file named blacklist.
 */
package weldavex.phoneblocker.rating;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferenceHelper {
  public static final String PREFS_NAME = "blacklist";
  /**
   * Holds the same text as PREFS_NAME but serves as a key, not a file name; this class does not
   * read it.
   */
  public static final String LIST_USERS = "blacklist";
  public static final String RATING_DATE = "date";
  public static final String USER_RATED = "rated";

  public static String getDisplayedRatingDialogDate(final Context ctx) {
    String date = ctx.getSharedPreferences(PREFS_NAME,
        Context.MODE_PRIVATE).getString(RATING_DATE, "");
    return date;
  }

  public static void setDisplayedRatingDialogDate(Context ctx, String date) {
    SharedPreferences settings = ctx.getSharedPreferences(PREFS_NAME,
        Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = settings.edit();
    editor.putString(RATING_DATE, date);
    // commit writes synchronously, so the value is saved by the time the method returns.
    editor.commit();
  }

  public static Boolean getUserRated(final Context ctx) {
    SharedPreferences pref = ctx.getSharedPreferences(PREFS_NAME,
        Context.MODE_PRIVATE);
    // Stays false until setUserRated stores a value.
    Boolean rated = pref.getBoolean(USER_RATED, false);
    return rated;
  }

  public static void setUserRated(Context ctx, boolean wantsToRate) {
    SharedPreferences settings = ctx.getSharedPreferences(PREFS_NAME,
        Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = settings.edit();
    editor.putBoolean(USER_RATED, wantsToRate);
    editor.commit();
  }
}
