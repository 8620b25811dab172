/*
 * Static helpers behind the opt-in screens; the class holds no instance state. They build
 * clickable highlighted text for terms links and check manifest and runtime permissions to find
 * the first opt-in page still unresolved. They apply date and hour rules for reoptin and consent
 * dialogs, compare a received third-party list with the one restored from preferences, post the
 * reoptin notification, and run a US and Pacific-time check with an optional IP region lookup.
 * Persistent state lives in the PreferencesManager singleton and the default SharedPreferences,
 * which these methods read and write rather than cache. The only static mutable state is the
 * isCCPA flag, set asynchronously by the IP lookup, and a lazily created request queue.
 */
package com.calldorado.optin;

import android.Manifest;
import android.app.Activity;
import android.app.KeyguardManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Parcelable;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.calldorado.Calldorado;
import com.calldorado.optin.lists.ThirdPartyList;
import com.calldorado.optin.model.LinkifyModel;
import com.calldorado.optin.model.ThirdParty;
import com.calldorado.optin.pages.ChinesePage;
import com.calldorado.optin.pages.LocationPage;
import com.calldorado.optin.pages.OverlayPage;
import com.calldorado.optin.pages.WelcomePage;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.joda.time.LocalDate;
import org.joda.time.LocalTime;
import org.json.JSONException;
import org.json.JSONObject;

public class Utils {

    private static final String TAG = "Utils";

    /**
     * Boolean extra key put on the intent that the reoptin notification broadcasts when it is
     * tapped.
     */
    public static String NOTIFICATION_EXTRA = "from_notification";
    /**
     * Channel id used both when registering the channel and when building the notification, so the
     * two uses must stay equal.
     */
    public static String REOPTIN_CHANNEL_ID = "11443365";
    /**
     * Fixed id for the reoptin notification; posting again with the same id replaces the earlier
     * notification instead of stacking a second one.
     */
    public static int REOPTIN_NOTIFICATION_ID = 114234;

    // Pass null if you dont want to pass in anything
    public static SpannableString highLightTextAndAddUrl(Context context, LinkifyClickCallback clickCallback, String stringToHighlight, String url, String clickEventToDispatch) {

        // Wraps the whole input in one ClickableSpan. An empty input comes back as an empty
        // SpannableString with no span. The callback and the stat event are optional, and null
        // skips them, while url is used on every click.
        Log.i(TAG, "Url = " + url + ", inputString = " + stringToHighlight);

        SpannableString spanStringTOS = new SpannableString(stringToHighlight);
        if (stringToHighlight.length() > 0) {
            ClickableSpan span1 = new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    // On click the order is callback, then navigation, then the stat. The callback
                    // receives the highlighted text itself, not the url.
                    if (clickCallback != null) {
                        clickCallback.onClick(stringToHighlight);
                    }

                    launchUrl(context, url);

                    if (clickEventToDispatch != null) {
                        Calldorado.sendStat(context, clickEventToDispatch);
                    }
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    Log.d(TAG, "updateDrawState: ");
                    // The colour is read from preferences each time the span is drawn, so a
                    // changed primary colour shows on the next redraw without rebuilding the span.
                    ds.setColor(Utils.getPrimaryColor(context));

                    ds.setUnderlineText(false);
                    ds.setTypeface(Typeface.DEFAULT_BOLD);
                }

            };
            // With SPAN_EXCLUSIVE_EXCLUSIVE, text later inserted right before or after the span
            // stays unstyled. This matters once highLightTextAndAddUrlPattern splices the string
            // into a larger builder.
            spanStringTOS.setSpan(span1, 0, stringToHighlight.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return spanStringTOS;
    }

    private static void launchUrl(Context context, String url) {
        // The key "optin_more_info_data" is not a web address: it opens the CCPA screen instead of
        // a browser. Any other value is parsed as a URI and sent as a browsable VIEW intent. A
        // null url throws at this comparison before either branch runs.
        if (url.equals("optin_more_info_data")) {
            OptinApi.Legality.startCcpaActivity(context);
        } else {
            Intent myIntent = new Intent();
            myIntent.setAction(Intent.ACTION_VIEW);
            myIntent.addCategory(Intent.CATEGORY_BROWSABLE);
            myIntent.setData(Uri.parse(url));
            context.startActivity(myIntent);
        }
    }


    /**
     * Scans the requested-permissions array from this package's own PackageInfo, so it reports
     * what the manifest declares, not what the user granted. The result is false when the array is
     * absent, when the permission is not listed, or when the package lookup fails.
     */
    public static boolean isPermissionInManifest(Context context, String permission) {
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_PERMISSIONS);
            String[] requestedPermissions = null;
            if (pi != null) {
                requestedPermissions = pi.requestedPermissions;
            }
            if (requestedPermissions != null) {
                for (String p : requestedPermissions) {
                    if (p.equals(permission)) {
                        return true;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Same lookup and same result rules as isPermissionInManifest.
     */
    public static boolean isPermissionOnManifest(Context context, String permission) {
        try {
            PackageInfo pi =
                    context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            String[] requestedPermissions = null;
            if (pi != null) {
                requestedPermissions = pi.requestedPermissions;
            }
            if (requestedPermissions != null) {
                for (String p : requestedPermissions) {
                    if (p.equals(permission)) {
                        return true;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static int getTargetSdk(Context context) {

        // Any failure leaves 0, so callers that compare against an API level see a failed lookup
        // as lower than any real level.
        int targetSdkVersion = 0;
        try {
            targetSdkVersion = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            0).targetSdkVersion;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return targetSdkVersion;
    }

    /**
     * Reads the legacy per-permission string, one character each for phone, contacts and location
     * at positions 0 to 2. A missing key, a null value or a value shorter than 3 characters is
     * reported as never asked.
     */
    public static OldPermission getCalldoradoOptinStatus(Activity activity) {
        OldPermission oldPermission = new OldPermission();

        // contains() is checked first, so an absent key and a stored null both end in the
        // never-asked state.
        if (PreferenceManager.getDefaultSharedPreferences(activity).contains(OLD_CDO_PERMISSION_PREF)) {
            String permissionsString = PreferenceManager.getDefaultSharedPreferences(activity).getString(OLD_CDO_PERMISSION_PREF, null);


            if (permissionsString == null) {
                oldPermission.setPermissionsNeverAsked(true);
            } else if (permissionsString.length() < 3) {
                oldPermission.setPermissionsNeverAsked(true);

            } else {
                oldPermission.setPhoneAccepted(permissionsString.charAt(0) == OLD_CDO_PERMISSION_GRANTED);
                oldPermission.setContactAccepted(permissionsString.charAt(1) == OLD_CDO_PERMISSION_GRANTED);
                oldPermission.setLocationAccepted(permissionsString.charAt(2) == OLD_CDO_PERMISSION_GRANTED);
            }

        } else {
            oldPermission.setPermissionsNeverAsked(true);
        }
        return oldPermission;

    }

    /**
     * Key in the default SharedPreferences holding the per-permission string that
     * getCalldoradoOptinStatus reads.
     */
    private static final String OLD_CDO_PERMISSION_PREF = "permissionDeniedDoNotAskAgainStatus";

    private static final int OLD_CDO_PERMISSION_GRANTED = 0;
    private static final int OLD_CDO_PERMISSION_DENIED = 1;


    public static Drawable changeDrawableColor(Drawable originalIcon, int color) {
        // Multiplying by opaque black zeroes every colour channel, and the add term then supplies
        // the target colour. Every visible pixel becomes the given colour while its alpha is kept.
        // The filter is set on the passed drawable itself, which is also what gets returned; a
        // null drawable returns null.
        LightingColorFilter lightingFilter =
                new LightingColorFilter(Color.parseColor("#FF000000"), color);
        if (originalIcon != null) {
            originalIcon.setColorFilter(lightingFilter);
        }

        return originalIcon;
    }

    public static int dpToPx(Context context, int dp) {
        // Converts with the display density, rounds up, then drops the sign. Example: 3dp at
        // density 1.5 gives 4.5, which rounds up to 5. -3dp gives -4.5, which rounds up to -4, and
        // abs makes it 4.
        return (int) Math.abs(Math.ceil(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics())));
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static String prettyStatusOptinString(int reqCode, int wantedReqCode, int resultCode, Intent data) {
        StringBuilder builder = new StringBuilder();
        // Builds a multi-line debug summary of an opt-in activity result. Missing extras print as
        // "null" for the two strings and as false for the two consent flags. With a null intent
        // only the request-code and result lines appear.
        builder.append("optin_req_code = ").append(reqCode == wantedReqCode).append("\n")
                .append("result_ok = ").append(resultCode == Activity.RESULT_OK).append("\n");
        if (data != null) {
            builder.append("drop_out_step = ").append(data.getStringExtra("drop_out_step")).append("\n")
                    .append("drop_out_source = ").append(data.getStringExtra("drop_out_source")).append("\n")
                    .append("status_consent_eula_granted = ").append(data.getBooleanExtra("status_consent_eula_granted", false)).append("\n")
                    .append("status_consent_pp_granted = ").append(data.getBooleanExtra("status_consent_pp_granted", false)).append("\n");
        }
        return builder.toString();
    }

    public static ThirdPartyList parseThirdPartyList(Intent data) {

        if (data != null) {
            // The extras need this class loader before they are read; otherwise the framework
            // cannot unmarshal the ThirdParty parcelables stored in them.
            data.setExtrasClassLoader(ThirdParty.class.getClassLoader());


            // Returns null when the intent or the "EXTRA_THIRD_PARTY_LIST" extra is missing, and
            // an empty list, not null, when the extra holds no items. Each element is cast to
            // ThirdParty, so a parcelable of another type in the list throws.
            ArrayList<Parcelable> list = data.getParcelableArrayListExtra("EXTRA_THIRD_PARTY_LIST");

            ThirdPartyList tpl = new ThirdPartyList();

            if (list != null) {
                for (Parcelable p : list) {
                    tpl.add((ThirdParty) p);
                }
                return tpl;
            } else {
                Log.e(TAG, "parseThirdPartyList parsable list is null!");
                return null;
            }
        } else {
            Log.e(TAG, "parseThirdPartyList intent is null!");
            return null;
        }
    }


    /**
     * Compares each received third party with stored entries of the same name, ignoring case. It
     * returns true as soon as one pair differs in consent id or in its EULA, partners or
     * privacy-policy URL, with URLs compared ignoring case. Received entries with no stored
     * namesake never count. A null or empty received list gives false without reading preferences.
     */
    public static boolean termsHasBeenUpdated(OptinActivity activity, ThirdPartyList newThirdPartyList) {
        if (newThirdPartyList != null && !newThirdPartyList.isEmpty()) {
            ThirdPartyList localList = ThirdPartyList.restoreListFromPref(activity);
            Log.d(TAG, "compareThirdPartyListToLocal: localList " + localList.toStringOneLiner());
            Log.d(TAG, "compareThirdPartyListToLocal: newThirdPartyList " + newThirdPartyList.toStringOneLiner());

            for (ThirdParty newTp : newThirdPartyList) {
                for (ThirdParty p : localList) {
                    if (newTp.getName().equalsIgnoreCase(p.getName())) {
                        // eula consent_id changed

                        if (newTp.getConsentId() != p.getConsentId()) {
                            Log.d(TAG, "compareThirdPartyListToLocal: we got new terms for " + newTp.getName());
                            return true;
                        }
                        // eula url changed
                        else if (!newTp.getUrls().getEula().equalsIgnoreCase(p.getUrls().getEula())) {
                            Log.d(TAG, "compareThirdPartyListToLocal: we got new eula url terms for " + newTp.getName());
                            return true;
                        }
                        // partner url changed
                        else if (!newTp.getUrls().getPartners().equalsIgnoreCase(p.getUrls().getPartners())) {
                            Log.d(TAG, "compareThirdPartyListToLocal: we got new partner url terms for " + newTp.getName());
                            return true;
                        }
                        // pp url changed
                        else if (!newTp.getUrls().getPrivacyPolicy().equalsIgnoreCase(p.getUrls().getPrivacyPolicy())) {
                            Log.d(TAG, "compareThirdPartyListToLocal: we got new PP url terms for " + newTp.getName());
                            return true;
                        }
                    }
                }
            }
        } else {
            Log.e(TAG, "compareThirdPartyListToLocal: list is null or empty");
        }
        return false;
    }


    // Returns null value if no thirdparty need consent
    public static ThirdParty getThirdpartyThatNeedsConsent(Context context, ThirdPartyList newThirdPartyList) {

        // Walks the same name-matched pairs as termsHasBeenUpdated. It returns the first received
        // entry, in received-list order, whose stored copy differs or is marked consent-later.
        // Example: received [A, B], where stored A matches and stored B is consent-later, returns
        // B; null means none qualifies.
        if (newThirdPartyList != null && !newThirdPartyList.isEmpty()) {
            ThirdPartyList localList = ThirdPartyList.restoreListFromPref(context);
            Log.d(TAG, "getThirdpartyThatNeedsConsent: localList " + localList.toStringOneLiner());
            Log.d(TAG, "getThirdpartyThatNeedsConsent: newThirdPartyList " + newThirdPartyList.toStringOneLiner());
            //loop through every 3P in the newly parsed list
            for (ThirdParty newTp : newThirdPartyList) {

                for (ThirdParty p : localList) {

                    if (newTp.getName().equalsIgnoreCase(p.getName())) {
                        // eula consent_id changed

                        if (newTp.getConsentId() != p.getConsentId()) {
                            Log.d(TAG, "getThirdpartyThatNeedsConsent: we got new terms for " + newTp.getName());
                            return newTp;
                        }
                        // eula url changed
                        else if (!newTp.getUrls().getEula().equalsIgnoreCase(p.getUrls().getEula())) {
                            Log.d(TAG, "getThirdpartyThatNeedsConsent: we got new eula url terms for " + newTp.getName());
                            return newTp;
                        }
                        // partner url changed
                        else if (!newTp.getUrls().getPartners().equalsIgnoreCase(p.getUrls().getPartners())) {
                            Log.d(TAG, "getThirdpartyThatNeedsConsent: we got new partner url terms for " + newTp.getName());
                            return newTp;
                        }
                        // pp url changed
                        else if (!newTp.getUrls().getPrivacyPolicy().equalsIgnoreCase(p.getUrls().getPrivacyPolicy())) {
                            Log.d(TAG, "getThirdpartyThatNeedsConsent: we got new PP url terms for " + newTp.getName());
                            return newTp;
                        }
                        // a 3P previously listed as "later" still needs consent
                        else if (p.isConsentLater()) {
                            Log.d(TAG, "getThirdpartyThatNeedsConsent: we got consent later terms for " + newTp.getName());
                            return newTp;
                        }
                    }
                }
            }
        } else {
            Log.e(TAG, "compareThirdPartyListToLocal: list is null or empty");
        }
        return null;
    }

    public static ThirdParty getThirdpartyConsentLater(Context context, ThirdPartyList newThirdPartyList) {

        if (newThirdPartyList != null && !newThirdPartyList.isEmpty()) {
            ThirdPartyList localList = ThirdPartyList.restoreListFromPref(context);
            Log.d(TAG, "getThirdpartyConsentLater: localList " + localList.toStringOneLiner());
            Log.d(TAG, "getThirdpartyConsentLater: newThirdPartyList " + newThirdPartyList.toStringOneLiner());
            for (ThirdParty p : localList) {
                p.isConsentLater();
            }
        } else {
            Log.e(TAG, "compareThirdPartyListToLocal: list is null or empty");
        }
        return null;
    }

    // returning null means none will be shown.
    public static String whichPageToShowTheUpdateDialogOn(Activity activity) {

        // Tries the pages in the order welcome, location, overlay, Chinese and returns the tag of
        // the first one checkPermissions still reports, so earlier pages win. The overlay page is
        // only considered from API 29, unlike the reoptin variant below.
        String whichPageToShowUpdateDialog;

        whichPageToShowUpdateDialog = checkPermissions(activity, WelcomePage.TAG);

        if (whichPageToShowUpdateDialog == null) {
            whichPageToShowUpdateDialog = checkPermissions(activity, LocationPage.TAG);
        }
        if (whichPageToShowUpdateDialog == null && Build.VERSION.SDK_INT >= 29) {
            whichPageToShowUpdateDialog = checkPermissions(activity, OverlayPage.TAG);
        }
        if (whichPageToShowUpdateDialog == null) {
            whichPageToShowUpdateDialog = checkPermissions(activity, ChinesePage.TAG);
        }



        return whichPageToShowUpdateDialog;
    }

    /**
     * Same order as whichPageToShowTheUpdateDialogOn, but the overlay page is checked at every API
     * level. Below API 23 checkPermissions itself returns null for overlay.
     */
    public static String whichPageToShowTheReoptinUpdateDialogOn(Activity activity) {

        String whichPageToShowUpdateDialog;

        whichPageToShowUpdateDialog = checkPermissions(activity, WelcomePage.TAG);

        if (whichPageToShowUpdateDialog == null) {
            whichPageToShowUpdateDialog = checkPermissions(activity, LocationPage.TAG);
        }
        if (whichPageToShowUpdateDialog == null) {
            whichPageToShowUpdateDialog = checkPermissions(activity, OverlayPage.TAG);
        }
        if (whichPageToShowUpdateDialog == null) {
            whichPageToShowUpdateDialog = checkPermissions(activity, ChinesePage.TAG);
        }

        return whichPageToShowUpdateDialog;
    }

    /**
     * Maps a page tag, compared ignoring case, to that page's tag while its requirement is unmet,
     * or to null once it is met. A tag matching none of the four pages also gives null.
     */
    private static String checkPermissions(Activity activity, String pageNumber) {
        Log.d(TAG, "checkPermissions: for " + pageNumber);
        if (WelcomePage.TAG.equalsIgnoreCase(pageNumber)) {
            Log.d(TAG, "checkPermissions: shouldShowRationale = " + ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_PHONE_STATE));

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Call-log access only counts when the manifest declares READ_CALL_LOG. An app
                // that never requests it is treated as having it, so the welcome page cannot wait
                // on a permission that can never be granted.
                boolean callLogBool = !Utils.isPermissionInManifest(activity, Manifest.permission.READ_CALL_LOG) ||
                        ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_CALL_LOG) == PackageManager.PERMISSION_GRANTED;
                PreferencesManager prefs = PreferencesManager.getInstance(activity);
                // On API 23 and up the welcome page is done only when phone state and contacts are
                // granted, the call-log rule holds, and both the privacy policy and the EULA are
                // accepted.
                if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED &&
                        ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED &&
                        callLogBool &&
                        prefs.isOptinPrivacyPolicyAccepted() &&
                        prefs.isOptinEulaAccepted()) {
                    return null; //all granted
                } else {
                    return pageNumber;
                }
            } else {

                // Below API 23 permissions are granted at install time, so only the two accepted
                // terms decide this page.
                if (Utils.termsAccepted(activity)) {
                    return null;
                } else {
                    return WelcomePage.TAG;
                }
            }

        } else if (LocationPage.TAG.equalsIgnoreCase(pageNumber)) {
            Log.d(TAG, "checkPermissions: Location");

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Only ACCESS_COARSE_LOCATION decides this page.
                if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    return null;
                } else {
                    Log.d(TAG, "checkPermissions: " + getCalldoradoOptinStatus(activity).toString());
                    return pageNumber;
                }
            } else {
                return null;
            }
        } else if (OverlayPage.TAG.equalsIgnoreCase(pageNumber)) {
            Log.d(TAG, "checkOverlay");
            // ommit this page on android version < 23
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Settings.canDrawOverlays exists only from API 23, which is why the check sits
                // inside the version branch.
                if (Settings.canDrawOverlays(activity)) {
                    Log.d(TAG, "checkOverlay: requestedOverlay 1 ");
                    return null;
                } else {
                    Log.d(TAG, "checkOverlay: requestedOverlay 2 ");
                    return pageNumber;
                }
            } else {
                return null;
            }

        } else if (ChinesePage.TAG.equalsIgnoreCase(pageNumber)) {
            // The Chinese page is asked for only on devices the auto-start helper recognises, and
            // only while the first-CTA flag is set. Every other case falls through to null.
            if (AutoStartPermissionHelper.getInstance(activity).isAutoStartManufacture()) {
                if (PreferencesManager.getInstance(activity).isFirstChineseCTA()) {
                    return ChinesePage.TAG;
                }
            }
        }

        return null;
    }


    /**
     * Day offsets from the first opt-in date, counted in calendar days. "0,1,3" means the opt-in
     * day itself, the next day and three days later.
     */
    private static final String DEFAULT_REOPTIN_DAYS = "0,1,3";
    /**
     * Start and end hour of the reoptin window. The end is exclusive, so "9-11" allows 9:00 to
     * 10:59 local time.
     */
    private static final String DEFAULT_REOPTIN_HOURS_INTERVAL = "9-11";

    /**
     * Returns true only when today is one of the configured day offsets from the first opt-in date
     * and the current hour lies inside the configured window. Both settings are
     * separator-delimited strings in the default SharedPreferences, and the split patterns
     * tolerate spaces around the separators.
     */
    public static boolean timeToReoptin(Activity activity) {


        boolean shouldReoptin = false;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);

        // A missing key falls back to the defaults above. A stored empty string splits into one
        // empty entry, which fails to parse and ends the check with false.
        String stringDaysList = prefs.getString("reoptin_days", DEFAULT_REOPTIN_DAYS);
        final List<String> daysList = Arrays.asList(stringDaysList.split("\\s*,\\s*"));
        Log.d(TAG, "timeToReoptin: daysList=" + daysList.toString());

        // Checks in between 9 and 11 by default.
        String stringHourInterval = prefs.getString("reoptin_hours_interval", DEFAULT_REOPTIN_HOURS_INTERVAL);
        final List<String> hoursInterval = Arrays.asList(stringHourInterval.split("\\s*-\\s*"));
        Log.d(TAG, "timeToReoptin: hoursInterval=" + hoursInterval.toString());


        PreferencesManager prefsManager = PreferencesManager.getInstance(activity);
        long firstOpenTimeStamp = prefsManager.getFirstOptinTimestamp();

        // A timestamp of 0 means none is stored. Using the current time makes offset 0 match
        // today, so with the defaults a user without a stored timestamp falls on a reoptin day.
        if (firstOpenTimeStamp == 0) firstOpenTimeStamp = System.currentTimeMillis();

        // LocalDate drops the time of day using the default time zone, so offsets count calendar
        // days rather than 24-hour periods. Example: a first opt-in at 23:50 on the 1st and an
        // entry "1" match all of the 2nd.
        final LocalDate firstOpenDate = new LocalDate(firstOpenTimeStamp);

        try {
            if (daysList != null && !daysList.isEmpty()) {

                Log.d(TAG, "timeToReoptin: running through the days");
                // Careful that day 1 in daysList means "tomorrow" and not "two days from now";
                for (String day : daysList) {


                    // A non-numeric day entry throws here. The outer handler catches it, which
                    // abandons the remaining entries and returns false.
                    if (isReoptinDay(firstOpenDate, Integer.valueOf(day))) {
                        Log.d(TAG, "timeToReoptin: reoptin day is now!");
                        // This parse exists only for logging. Its exceptions are swallowed so that
                        // a malformed window cannot stop the real check below.
                        try {
                            Log.d(TAG, "timeToReoptin: hourIntervalOk " + hourIntervalOk(Integer.valueOf(hoursInterval.get(0)), Integer.valueOf(hoursInterval.get(1))));
                        } catch (Exception e) {

                        }

                        // A window with fewer than two parts, such as "9", is rejected. Hours that
                        // fail to parse are caught below and also give false.
                        if (hoursInterval.isEmpty() || hoursInterval.size() < 2 || hoursInterval.get(0) == null || hoursInterval.get(1) == null) {
                            Log.e(TAG, "reoptinHoursOk: list not ok!");
                            shouldReoptin = false;
                        } else {
                            try {
                                shouldReoptin = hourIntervalOk(Integer.valueOf(hoursInterval.get(0)), Integer.valueOf(hoursInterval.get(1)));
                            } catch (Exception e) {
                                e.printStackTrace();
                                shouldReoptin = false;
                            }
                        }
                    } else {
                        Log.d(TAG, "timeToReoptin: not time for reoptin day");
                    }


                    // The loop stops at the first matching day whose hour window fits. A matching
                    // day outside the window leaves shouldReoptin false, and later entries are
                    // still tried.
                    if (shouldReoptin) {
                        break;
                    }
                }

            } else {
                Log.d(TAG, "timeToReoptin: dayslist is empty");
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d(TAG, "timeToReoptin: shouldReoptin = " + shouldReoptin);
        return shouldReoptin;
    }


    /**
     * Requires both terms to be accepted, then reads the stored third-party list. The result is
     * true only when that list holds an entry marked later or never-ask.
     */
    public static boolean timeToShowConsentDialog(Context context) {

        boolean shouldShowConsentDialog = false;
        if (Utils.termsAccepted(context)) {

            PreferencesManager prefsManager = PreferencesManager.getInstance(context);

            long newEulaPpTimestamp = prefsManager.getNewConsentTimestamp();
            final LocalDate firstOpenDate = new LocalDate(newEulaPpTimestamp);

            if (shouldShowConsentDialogThisDay(firstOpenDate)) {

                ThirdPartyList localList = ThirdPartyList.restoreListFromPref(context);

                Log.d(TAG, "timeToShowConsentDialog: later = " + localList.containsThirdpartyLater() + ", never ask = " + localList.containsThirdpartyNeverAsk());
                // Entries still marked later or never-ask are what the dialog would ask about; a
                // list with neither keeps the result false.
                if (localList.containsThirdpartyLater() || localList.containsThirdpartyNeverAsk()) {
                    shouldShowConsentDialog = true;
                }

            } else {
                Log.d(TAG, "timeToShowConsentDialog: not time to show consent dialog");
            }
        } else {
            Log.d(TAG, "timeToShowConsentDialog: terms not accepted");
        }

        Log.d(TAG, "timeToShowConsentDialog: shouldShow = " + shouldShowConsentDialog);
        return shouldShowConsentDialog;
    }


    private static boolean shouldShowConsentDialogThisDay(LocalDate firstOpenDate) {
        return true;
    }

    private static boolean isToday(LocalDate firstOpenDate) {
        return LocalDate.now().equals(firstOpenDate);
    }

    private static boolean isTomorrow(LocalDate firstOpenDate) {
        return LocalDate.now().plusDays(1).equals(firstOpenDate);
    }


    /**
     * Matches when the first opt-in date plus interval days is exactly today; any earlier or later
     * date gives false. Example: first opt-in on the 10th with interval 3 gives true on the 13th
     * and false on the 14th.
     */
    private static boolean isReoptinDay(LocalDate firstOpenLocalDate, int interval) {
        Log.d(TAG, "isReoptinDay: firstOpenLocalDate=" + firstOpenLocalDate.toString());
        Log.d(TAG, "isReoptinDay: nowLocalDate=" + LocalDate.now().toString());

        final boolean isReoptinDay = firstOpenLocalDate.plusDays(interval).compareTo(LocalDate.now()) == 0;

        Log.d(TAG, "isReoptinDay: correctReoptinDay = " + isReoptinDay);
        return isReoptinDay;
    }


    /**
     * Uses the hour of day in the default zone, with the start inclusive and the end exclusive. A
     * window like 22 to 2 that wraps midnight never matches, since no hour is both at least 22 and
     * below 2.
     */
    private static boolean hourIntervalOk(final int hourInterval1, final int hourInterval2) {
        return LocalTime.now().getHourOfDay() >= hourInterval1 && LocalTime.now().getHourOfDay() < hourInterval2;

    }


    // Checks first startup and the reoptin_days preference value if its time for us to spawn into reoptin.
    private static boolean reoptinDaysOk(long firstOpenTimeStamp, List<String> daysList, List<String> hoursList, long lastReoptinTimestamp) {
        long diffMillis = System.currentTimeMillis() - firstOpenTimeStamp;
        long dayAmount = TimeUnit.MILLISECONDS.toDays(diffMillis);

        int intervalBetweenDays = 2;

        if (daysList != null && daysList.size() >= 2) {
            intervalBetweenDays = Math.abs(Integer.valueOf(daysList.get(1)) - Integer.valueOf(daysList.get(0)));
        }


        Long dayParsed = dayAmount;

        try {


            for (String day : daysList) {
                long d = Long.valueOf(day);
                Log.d(TAG, "reoptinDaysOk: day in list is = " + day + ", dayParsed is = " + dayParsed);
                if (d == dayParsed) {
                    if (didReoptinToday(lastReoptinTimestamp)) {
                        Log.d(TAG, "reoptinDaysOk: but already did reoptin today!");
                        continue;
                    }

                    Log.d(TAG, "reoptinDaysOk: checking hours!");

                    return reoptinHoursOk(hoursList);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        try {
            int lastDayReoptin = Integer.valueOf(daysList.get(1));

            if (dayParsed > lastDayReoptin) {

                Log.d(TAG, "reoptinDaysOk 2: day latest in list is = " + lastDayReoptin + ", dayParsed is = " + dayParsed);

                if (dayParsed % intervalBetweenDays != 0) {

                    if (!didReoptinToday(lastReoptinTimestamp)) {
                        Log.d(TAG, "reoptinDaysOk 2: checking hours!");
                        return reoptinHoursOk(hoursList);

                    } else {
                        Log.d(TAG, "reoptinDaysOk 2: but already did reoptin today!");
                    }


                }
            }


        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }


        return false;
    }

    private static boolean didReoptinToday(long lastReoptinTimeStamp) {
        long nowMillis = System.currentTimeMillis();

        long diffMillis = nowMillis - lastReoptinTimeStamp;

        long minutesSinceLastReoptin = TimeUnit.MILLISECONDS.toDays(diffMillis);

        return minutesSinceLastReoptin == 0;
    }

    private static boolean reoptinHoursOk(List<String> hoursList) {


        if (hoursList.isEmpty() || hoursList.size() < 2 || hoursList.get(0) == null || hoursList.get(1) == null) {
            Log.e(TAG, "reoptinHoursOk: list not ok!");
            return false;
        }


        Calendar calendar = Calendar.getInstance();
        int currentHourIn24Format = calendar.get(Calendar.HOUR_OF_DAY);

        try {
            int hour1 = Integer.valueOf(hoursList.get(0));

            int hour2 = Integer.valueOf(hoursList.get(1));

            Log.d(TAG, "reoptinHoursOk: current hour = " + currentHourIn24Format + ", interval = [" + hour1 + "-" + hour2 + "]");

            if (currentHourIn24Format >= hour1 && currentHourIn24Format < hour2) {
                Log.d(TAG, "reoptinHoursOk: true");
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Accepted means both the EULA flag and the privacy-policy flag are set; either one alone is
     * not enough.
     */
    public static boolean termsAccepted(Context context) {
        PreferencesManager prefsManager = PreferencesManager.getInstance(context);

        return prefsManager.isOptinEulaAccepted() && prefsManager.isOptinPrivacyPolicyAccepted();
    }

    /**
     * Runs all four page checks in the same order as the reoptin variant. Reports true only when
     * none of the pages still needs showing.
     */
    public static boolean allPermissionsAccepted(Activity activity) {
        String whichPageToShowUpdateDialog;

        whichPageToShowUpdateDialog = checkPermissions(activity, WelcomePage.TAG);

        if (whichPageToShowUpdateDialog == null) {
            whichPageToShowUpdateDialog = checkPermissions(activity, LocationPage.TAG);
        }
        if (whichPageToShowUpdateDialog == null) {
            whichPageToShowUpdateDialog = checkPermissions(activity, OverlayPage.TAG);
        }
        if (whichPageToShowUpdateDialog == null) {
            whichPageToShowUpdateDialog = checkPermissions(activity, ChinesePage.TAG);
        }


        return whichPageToShowUpdateDialog == null;
    }

    /**
     * Clears both consent flags. Afterwards termsAccepted returns false and the welcome-page check
     * reports that page again.
     */
    public static void resetConsent(Context context) {
        PreferencesManager prefsManager = PreferencesManager.getInstance(context);
        prefsManager.setOptinEulaAcceptedCommit(false);
        prefsManager.setOptinPrivacyPolicyAcceptedCommit(false);
    }

    // Pass null if you dont want to pass in anything
    public static SpannableStringBuilder highLightTextAndAddUrlPattern(Context context, LinkifyClickCallback clickCallback, String stringToHighlight, LinkifyModel... linkifyModel) {

        // For each model, the text between two copies of its marker becomes clickable and the
        // markers are removed. Example with marker "##": "Read ##Terms## now" becomes "Read Terms
        // now" with "Terms" linked. Only the first pair for each model is replaced.
        final SpannableStringBuilder sb = new SpannableStringBuilder(stringToHighlight);


        for (LinkifyModel model : linkifyModel) {
            final String patternToMatchStart = model.getPatternToMatch();
            final String patternToMatchEnd = model.getPatternToMatch();

            // The marker is quoted, so regex characters in it match literally. The lazy group
            // takes the shortest text up to the next marker. "." stops at line breaks, so a pair
            // split across lines is not found.
            final String regex = Pattern.quote(patternToMatchStart) + "(.*?)" + Pattern.quote(patternToMatchEnd);
            final Pattern p = Pattern.compile(regex);
            // The matcher runs on the builder as earlier models left it, so later models see
            // markers already removed and text already shifted by earlier replacements.
            final Matcher m = p.matcher(sb);


            if (m.find()) {
                final String matchedTextToHighlight = m.group(1);
                if (matchedTextToHighlight != null) {
                    SpannableString spanStringTOS = highLightTextAndAddUrl(context, clickCallback, matchedTextToHighlight, model.getUrl(), model.getClickEventToDispatch());
                    // Replacing from m.start() to m.end() drops both markers along with the old
                    // text, and the clickable span arrives with the inserted SpannableString.
                    sb.replace(m.start(), m.end(), spanStringTOS);
                    Log.d(TAG, "highLightTextAndAddUrlPattern: success");
                } else {
                    Log.d(TAG, "highLightTextAndAddUrlPattern: matchedTextToHighlight == null");
                }

            } else {
                Log.d(TAG, "highLightTextAndAddUrlPattern: no match on " + regex + " found");
            }


        }

        return sb;
    }

    /**
     * Sends one explicit broadcast per receiver that resolves the "custom_firebase_event" action.
     * Each broadcast carries the event name, a fixed "firebase" type and the full text. Any
     * exception is logged and swallowed, so callers never see a failure.
     */
    public static void sendFirebaseEventIfPossible(Context context, String eventName, String fullText) {
        try {
            String CUSTOM_FIREBASE_EVENT = "custom_firebase_event";
            Intent intent = new Intent(CUSTOM_FIREBASE_EVENT);
            List<ResolveInfo> broadcastReceivers = context.getPackageManager().queryBroadcastReceivers(intent, 0);

            if (isFirebaseEventReceiverPresent(context)) {
                Log.d(TAG, "sendFirebaseEventIfPossible()  eventName = " + eventName + ", fullText = " + fullText);
                // The same Intent object is reused and only its component changes, so each send
                // addresses exactly one receiver by package and class name.
                for (ResolveInfo info : broadcastReceivers) {
                    ComponentName cn = new ComponentName(info.activityInfo.applicationInfo.packageName, info.activityInfo.name);
                    intent.putExtra("eventName", eventName);
                    intent.putExtra("eventType", "firebase");
                    intent.putExtra("fullText", fullText);
                    intent.setComponent(cn);
                    context.sendBroadcast(intent);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // Checks whether any receiver handles custom firebase events
    private static boolean isFirebaseEventReceiverPresent(Context context) {
        // Returns true when at least one broadcast receiver on the device resolves the action.
        Intent intent = new Intent("custom_firebase_event");
        List<ResolveInfo> list = context.getPackageManager().queryBroadcastReceivers(intent, PackageManager.GET_META_DATA);
        if (list.size() > 0) {
            return true;
        } else {
            Log.d(TAG, "failed to find a receiver for firebase events");
            return false;
        }
    }


    /**
     * True only on the first counted opt-in, with the count exactly 1, of a user who did not come
     * from an upgrade. incrementOptinCalls raises this count.
     */
    public static boolean shouldSendFirstStat(Context context) {
        PreferencesManager prefsManager = PreferencesManager.getInstance(context);
        int count = prefsManager.getOptinCount();
        return count == 1 && !prefsManager.hasUserUpgraded();
    }


    public static boolean isFirstStatSend(Context context, String stat) {
        return PreferencesManager.getInstance(context).isFirstStatSend(stat);
    }

    public static void incrementOptinCalls(Context context) {
        PreferencesManager.getInstance(context).incrementOptinCalls();
    }

    /**
     * Checks the device to see if it is in locked state currently.
     */
    public static boolean isDeviceLocked(Context context) {
        // Starts from locked. A null KeyguardManager counts as not in restricted input mode, and
        // the screen state then decides. If PowerManager is also missing, the result stays locked.
        boolean isLocked = true;

        // First we check the locked state
        boolean inKeyguardRestrictedInputMode = false;
        KeyguardManager keyguardManager = (KeyguardManager) context
                .getSystemService(Activity.KEYGUARD_SERVICE);
        if (keyguardManager != null) {
            inKeyguardRestrictedInputMode = keyguardManager
                    .inKeyguardRestrictedInputMode();
        }

        if (inKeyguardRestrictedInputMode) {
            isLocked = true;
        } else {
            // If password is not set in the settings, the
            // inKeyguardRestrictedInputMode() returns false,
            // so we need to check if screen on for this case
            boolean isScreenOn = true;
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);


            if (powerManager != null) {
                // isInteractive exists from API 20; older releases use isScreenOn instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
                    isScreenOn = powerManager.isInteractive();
                } else {
                    isScreenOn = powerManager.isScreenOn();
                }
                isLocked = !isScreenOn;
            } else {
                Log.d(TAG, "isDeviceLocked: Powermanager is null. Returning locked state as true");
            }
        }

        Log.d(TAG, String.format("Now device is %s.",
                isLocked ? "locked" : "unlocked"));

        return isLocked;

    }


    /**
     * Treats a first-install time that differs from the last-update time as an app update. On that
     * path it stores the upgraded flag and sets the first-time-upgrade flag once. A fresh install
     * writes nothing, and a failed package lookup counts as no upgrade.
     */
    public static boolean checkForUserUpgrade(Context context) {
        boolean upgrade = false;

        try {
            if (context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime != context.getPackageManager().getPackageInfo(context.getPackageName(), 0).lastUpdateTime) {
                upgrade = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (upgrade) {

            PreferencesManager prefsManager = PreferencesManager.getInstance(context);
            prefsManager.setUserUpgraded(true);

            if (!prefsManager.firstTimeUserUpgrade()) {
                prefsManager.setFirstTimeUserUpgrade(true);
            }


        }
        return upgrade;
    }


    /**
     * Does nothing until the stored notification interval has passed. The send time is stored
     * first, so a second call within the same interval is skipped.
     */
    public static void sendPermissionNotificatioin(Context context) {
        Log.d(TAG, "sendPermissionNotificatioin");

        if (PreferencesManager.getInstance(context).notificationIntervalPast()) {
            Log.d(TAG, "sendPermissionNotificatioin: Time for sending notification");
            PreferencesManager.getInstance(context).setNotificationSentTimestamp(System.currentTimeMillis());

            // On API 26 and up the channel must exist before notify or the notification is not
            // shown. Creating it on every send does not add duplicates, because the same id is
            // reused.
            createNotificationChannel(context);

            Intent intent = new Intent(context, OptinNotificationBroadcast.class);
            intent.putExtra(NOTIFICATION_EXTRA, true);
            // The from-notification flag is set when the notification is posted, not when the user
            // taps it.
            PreferencesManager.getInstance(context).setIsFromNotification(true);

            // A tap delivers a broadcast to OptinNotificationBroadcast carrying the
            // from-notification extra. FLAG_IMMUTABLE means whoever fires the PendingIntent cannot
            // alter that intent.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, REOPTIN_CHANNEL_ID)
                    .setSmallIcon(R.drawable.reoptin_notification_icon)
                    .setContentTitle(getNotificationTitleText(context))
                    .setContentText(getNotificationBodyText(context))
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true)
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT);


            Calldorado.sendStat(context, "optin_notification_shown");

            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);

            // notificationId is a unique int for each notification that you must define

            notificationManager.notify(REOPTIN_NOTIFICATION_ID, builder.build());


        }
    }

    private static void createNotificationChannel(Context context) {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = context.getString(R.string.reoptin_channel_name);
            String description = context.getString(R.string.channel_description);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(REOPTIN_CHANNEL_ID, name, importance);
            channel.setDescription(description);
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }


    /**
     * Returns the label of this package, or "Unknown" when its ApplicationInfo cannot be loaded.
     */
    public static String getAppName(Context context) {
        PackageManager packageManager = context.getPackageManager();
        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = packageManager.getApplicationInfo(context.getApplicationInfo().packageName, 0);
        } catch (final PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return (String) ((applicationInfo != null) ? packageManager.getApplicationLabel(applicationInfo) : "Unknown");
    }


    /**
     * Receives the highlighted text itself on click, before the link is opened.
     */
    public interface LinkifyClickCallback {
        void onClick(String stringToHighlight);
    }




    /**
     * Example: a header resource "Welcome to ###app_name###" with app label "Notes" gives "Welcome
     * to Notes".
     */
    public static String getOptinHeader(Context context) {
        String header = context.getResources().getString(R.string.optin_header_1);

        header = header.replace("###app_name###", getAppName(context));
        if (header == null) header = "";
        return header;
    }


    /**
     * A non-zero resource id stored for the key overrides the built-in image. Otherwise the key
     * picks a bundled drawable, matched case-sensitively, and any unknown key gives null.
     */
    public static Drawable getHeaderDrawable(@NonNull Context context, @NonNull String key) {

        PreferencesManager prefsManager = PreferencesManager.getInstance(context);
        Drawable headerDrawable;

        // 0 serves as the no-override value because no Android resource has id 0.
        if (prefsManager.getHeaderImageResId(key) != 0) {
            return AppCompatResources.getDrawable(context, prefsManager.getHeaderImageResId(key));
        }

        switch (key) {
            case "welcome":
                headerDrawable = AppCompatResources.getDrawable(context, R.drawable.optin_theme_image_welcome);
                break;
            case "phone":
                headerDrawable = AppCompatResources.getDrawable(context, R.drawable.optin_theme_image_phone);
                break;
            case "contacts":
                headerDrawable = AppCompatResources.getDrawable(context, R.drawable.optin_theme_image_contacts);
                break;
            case "location":
                headerDrawable = AppCompatResources.getDrawable(context, R.drawable.optin_theme_image_location);
                break;
            case "overlay":
                headerDrawable = AppCompatResources.getDrawable(context, R.drawable.optin_theme_image_overlay);
                break;
            case "background":
                headerDrawable = AppCompatResources.getDrawable(context, R.drawable.optin_terms_accept_background);
                break;
            default:
                headerDrawable = null;
                break;
        }

        return headerDrawable;
    }

    /**
     * This getter and the colour and text getters below each read the PreferencesManager singleton
     * on every call, so values stored later are picked up on the next read.
     */
    public static ArrayList<Integer> getCustomHeaderColor(Context context) {
        PreferencesManager prefsManager = PreferencesManager.getInstance(context);
        return prefsManager.getCustomHeaderColor();
    }

    public static int getBodyTextColorMain(Context context) {
        return PreferencesManager.getInstance(context).getBodyTextColorMain();
    }

    public static int getBodyTextColorSecond(Context context) {
        return PreferencesManager.getInstance(context).getBodyTextColorSecond();
    }

    public static int getCTATextColor(Context context) {
        return PreferencesManager.getInstance(context).getCTATextColor();
    }

    public static int getPrimaryColor(Context context) {
        return PreferencesManager.getInstance(context).getPrimaryColor();
    }

    public static String getHeaderTextPhone(Context context) {
        return PreferencesManager.getInstance(context).getHeaderTextPhone();
    }

    public static String getHeaderTextWelcome(Context context) {
        return PreferencesManager.getInstance(context).getHeaderTextWelcome();
    }

    public static String getHeaderTextContacts(Context context) {
        return PreferencesManager.getInstance(context).getHeaderTextContacts();
    }

    public static String getHeaderTextLocation(Context context) {
        return PreferencesManager.getInstance(context).getHeaderTextLocation();
    }

    public static String getHeaderTextOverlay(Context context) {
        return PreferencesManager.getInstance(context).getHeaderTextOverlay();
    }

    public static String getHeaderTextChinese(Context context) {
        return PreferencesManager.getInstance(context).getHeaderTextChinese();
    }

    public static String getPhonePermissionTitleText(Context context) {
        return PreferencesManager.getInstance(context).getPhonePermissionTitleText();
    }

    public static String getContactsPermissionTitleText(Context context) {
        return PreferencesManager.getInstance(context).getContactsPermissionTitleText();
    }

    public static String getLocationPermissionTitleText(Context context) {
        return PreferencesManager.getInstance(context).getLocationPermissionTitleText();
    }

    public static String getOverlayPermissionTitleText(Context context) {
        return PreferencesManager.getInstance(context).getOverlayPermissionTitleText();
    }

    public static String getChinesePermissionTitleText(Context context) {
        return PreferencesManager.getInstance(context).getChinesePermissionTitleText();
    }

    public static String getPhonePermissionBodyText(Context context) {
        return PreferencesManager.getInstance(context).getPhonePermissionBodyText();
    }

    public static String getContactsPermissionBodyText(Context context) {
        return PreferencesManager.getInstance(context).getContactsPermissionBodyText();
    }

    public static String getLocationPermissionBodyText(Context context) {
        return PreferencesManager.getInstance(context).getLocationPermissionBodyText();
    }

    public static String getOverlayPermissionBodyText(Context context) {
        return PreferencesManager.getInstance(context).getOverlayPermissionBodyText();
    }

    public static String getChinesePermissionBodyText(Context context) {
        return PreferencesManager.getInstance(context).getChinesePermissionBodyText();
    }

    public static String getIntroText(Context context) {
        return PreferencesManager.getInstance(context).getIntroText();
    }

    public static String getCTAButtonPhoneText(Context context) {
        return PreferencesManager.getInstance(context).getCTAButtonPhoneText();
    }

    public static String getCTAButtonContactsText(Context context) {
        return PreferencesManager.getInstance(context).getCTAButtonContactsText();
    }

    public static String getCTAButtonLocationText(Context context) {
        return PreferencesManager.getInstance(context).getCTAButtonLocationText();
    }

    public static String getCTAButtonOverlayText(Context context) {
        return PreferencesManager.getInstance(context).getCTAButtonOverlayText();
    }

    public static String getCTAButtonChineseText(Context context) {
        return PreferencesManager.getInstance(context).getCTAButtonChineseText();
    }

    public static String getNotificationTitleText(Context context) {
        return PreferencesManager.getInstance(context).getNotificationTitleText();
    }

    public static String getNotificationBodyText(Context context) {
        return PreferencesManager.getInstance(context).getNotificationBodyText();
    }

    public static String getProgressBarForegroundColor(Context context) {
        return PreferencesManager.getInstance(context).getProgressBarForegroundColor();
    }

    public static String getProgressBarBackgroundColor(Context context) {
        return PreferencesManager.getInstance(context).getProgressBarBackgroundColor();
    }

    public static String getProgressBarTextColor(Context context) {
        return PreferencesManager.getInstance(context).getProgressBarTextColor();
    }

    /**
     * Set to true by the IP lookup's response handler; none of the methods here ever set it back
     * to false.
     */
    public static boolean isCCPA;

    /**
     * Needs the device country code to be "us", since getDeviceCountryCode returns two letters or
     * "", and also needs a Pacific time zone. With getUserByIp the answer then comes from
     * isCCPAUserFromIp instead of plain true. Example: SIM country "US", zone America/Los_Angeles
     * and getUserByIp false give true.
     */
    public static boolean isCCPAUser(Context context, boolean getUserByIp) {
        Log.d(TAG, "isCCPAUser: 123" + getDeviceCountryCode(context).toLowerCase()
                .contains("us"));
        if (getDeviceCountryCode(context).toLowerCase()
                .contains("us")) {
            // TimeZone.getDefault reads the device's current zone, and the display name is
            // produced in the default locale's language.
            TimeZone timeZone = TimeZone.getDefault();
            if (timeZone.getID().contains("Los_Angeles") || timeZone.getDisplayName().contains("Pacific Standard Time")) {
                if (getUserByIp) {
                    return isCCPAUserFromIp(context);
                }
                return true;
            }
        }
        return false;

    }

    private static RequestQueue ccpaRequestQueue;

    /**
     * The queue is created on first use from the application context, so it keeps no activity
     * alive. The method is synchronized so that concurrent first calls build only one queue.
     */
    private static synchronized RequestQueue getCcpaRequestQueue(Context context) {
        if (ccpaRequestQueue == null) {
            ccpaRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return ccpaRequestQueue;
    }

    /**
     * Queues an IP geolocation request and returns isCCPA as it stands at that moment. The
     * response arrives later and sets the flag when regionName contains "california" in any letter
     * case, so the new value only shows in later reads. Network errors and JSON failures leave the
     * flag unchanged.
     */
    public static boolean isCCPAUserFromIp(Context context) {
        RequestQueue requestQueue = getCcpaRequestQueue(context);
        String url = "http://ip-api.com/json/";
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            Log.d(TAG, "onResponse: " + response.get("regionName"));
                            if (response.get("regionName")
                                    .toString()
                                    .toLowerCase()
                                    .contains("california")) {
                                isCCPA = true;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }) {
        };

        requestQueue.add(jsonObjectRequest);

        return isCCPA;
    }

    /**
     * Tries, in order, the SIM's country, the network's country and the first locale's country,
     * accepting only two-letter values. The result is lower-cased, or "" when no source qualifies.
     */
    private static String getDeviceCountryCode(Context context) {


        final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);


        if (tm != null) {

            final String simCountry = tm.getSimCountryIso();
            if (simCountry != null && simCountry.length() == 2) { // SIM country code is available
                return simCountry.toLowerCase();
            } else {
                String networkCountry;
                // For CDMA phones the network country comes from the home operator property via
                // getCDMACountryIso. Its upper-case result is lower-cased below.
                if (tm.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) {
                    networkCountry = getCDMACountryIso();
                } else {
                    networkCountry = tm.getNetworkCountryIso();
                }

                if (networkCountry != null && networkCountry.length() == 2) { // network country code is available
                    return networkCountry.toLowerCase();
                }
            }
        }

        final String systemCountry;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From API 24 the configuration holds a locale list, and its first entry is used;
            // older releases expose a single locale.
            systemCountry = context.getResources().getConfiguration().getLocales().get(0).getCountry();
        } else {
            systemCountry = context.getResources().getConfiguration().locale.getCountry();
        }
        if (systemCountry != null && systemCountry.length() == 2) { // system country code is available
            return systemCountry.toLowerCase();
        }

        return "";
    }

    /**
     * Loads the hidden SystemProperties class by reflection. It takes the first three digits of
     * the home operator value as a mobile country code and maps listed codes to upper-case country
     * codes. Example: a value starting "311" gives code 311 and "US". Values shorter than three
     * characters give code 0. Unlisted codes and any reflection or parse failure give null.
     */
    private static String getCDMACountryIso() {
        try {
            final Class<?> SystemProperties = Class.forName("android.os.SystemProperties");
            final Method get = SystemProperties.getMethod("get", String.class);
            String homeOperator = (String) get.invoke(SystemProperties, "ro.cdma.home.operator.numeric");

            int mcc = 0;
            if(!TextUtils.isEmpty(homeOperator) && homeOperator.length() >= 3) {
                mcc = Integer.parseInt(homeOperator.substring(0, 3));
            }

            String countryIso = null;
            switch (mcc) {
                case 232:
                    return "AT";
                case 330:
                    return "PR";
                case 460:
                    return "CN";
                case 262:
                    return "DE";
                case 204:
                    return "NL";
                case 414:
                    return "MM";
                case 283:
                    return "AM";
                case 450:
                    return "KR";
                case 455:
                    return "MO";
                case 247:
                    return "LV";
                case 255:
                    return "UA";
                case 634:
                    return "SD";
                case 434:
                    return "UZ";
                case 619:
                    return "SL";
                case 310:
                case 311:
                case 312:
                case 316:
                    return "US";
            }

            return countryIso;
        } catch (Exception e) {
        }

        return null;
    }



    /**
     * This build is the call blocker, not the SMS flavour.
     */
    public static boolean isFlavorSms44() {
        return false;
    }

    /**
     * This build is the call blocker, not a messenger flavour.
     */
    public static boolean isAnyMessengerFlavor() {
        return false;
    }

    /**
     * True when either coarse or fine location is declared in the manifest; runtime grants are not
     * checked.
     */
    public static boolean isLocationInManifest(Context context) {
        return isPermissionInManifest(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                || isPermissionInManifest(context, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * The same Pacific time zone test that isCCPAUser makes after the country check.
     */
    public static boolean isPSTUser(Context context) {
        TimeZone timeZone = TimeZone.getDefault();
        return timeZone.getID().contains("Los_Angeles") || timeZone.getDisplayName().contains("Pacific Standard Time");
    }

    /**
     * Location may not be asked for once the user limited the use of sensitive data on the CPRA
     * page.
     */
    public static boolean isLocationProhibitedByCpra(Context context) {
        return PreferencesManager.getInstance(context).isLimitUseEnabled();
    }

    public static boolean hasScreenAlreadyBeenShown(String screen, Context context) {
        return PreferencesManager.getInstance(context).isScreenViewed(screen);
    }
}
