/*
 * Keeps the opt-in flow's persisted state in one private SharedPreferences file and exposes it
 * through typed getters and setters, all reached through a single process-wide instance. When that
 * instance is first created it starts a Firebase Remote Config fetch. When the fetch completes,
 * each parameter whose value came from the server is copied into the same file under its own key,
 * so later reads such as screen order, intervals and delays return the remote value or a
 * hard-coded default. The registered listener is told when the fetch finishes, whether or not it
 * succeeded. Theme colours and texts are stored as raw strings and are only parsed, or defaulted
 * from resources of the current context, at read time, so updateContext changes where those
 * defaults come from.
 */
package com.calldorado.optin;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.util.Log;
import android.widget.ImageView;

import com.calldorado.optin.pages.ChinesePage;
import com.calldorado.optin.pages.LocationPage;
import com.calldorado.optin.pages.NotificationPage;
import com.calldorado.optin.pages.OverlayPage;
import com.calldorado.optin.pages.WelcomePage;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.calldorado.optin.model.Legislation;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue;

import java.util.ArrayList;

public class PreferencesManager
{
    private static final String TAG = "PreferencesManager";

    /**
     * Name of the private preferences file that holds every key in this class except the Chinese
     * CTA flag, which lives in a file of its own.
     */
    private static final String OPTIN_PREFS = "optin_prefs";

    /**
     * Keys for the main file. Each getter falls back to its own default when a key has never been
     * written.
     */
    private static final String LOCATION_PERMISSION_GIVEN = "location_permission_given";
    private static final String LOCATION_CONSENT_GIVEN = "location_consent_given";
    private static final String OPTIN_WELCOME_REQUESTED = "optin_welcome_requested";
    private static final String OPTIN_LOCATION_REQUESTED = "optin_location_requested";
    private static final String OPTIN_OVERLAY_REQUESTED = "optin_overlay_requested";
    private static final String OPTIN_FLOW_DONE = "optin_flow_done";
    private static final String OPTIN_COUNT = "optin_count";
    private static final String STATUS_DISPLAY_TEXT = "status_display";
    private static final String THIRD_PARTY_LIST = "third_party_list";
    private static final String THIRD_PARTY_PARTNERS_LIST = "third_party_partners_list";
    private static final String OPTIN_EULA_ACCEPTED = "optin_eula_accepted";
    private static final String CDO_EULA_ACCEPTED = "cdo_eula_accepted";
    private static final String OPTIN_PRIVACY_POLICY_ACCEPTED = "optin_pp_accepted";
    private static final String CDO_PP_ACCEPTED = "cdo_pp_accepted";
    private static final String OPTIN_REOPTIN_CONDITIONS = "optin_reoptin_conditions";
    private static final String OPTIN_SHOULD_REOPTIN = "optin_should_reoptin";
    private static final String OPTIN_FIRST_SHOWN = "optin_first_shown";
    /**
     * The FIREBASE_ keys serve both as Remote Config parameter names and as the local keys the
     * fetched values are copied to, so renaming one changes which remote parameter is read.
     */
    private static final String FIREBASE_SHOULD_SEND_NOTIFICATION = "firebase_should_send_notification";
    private static final String FIREBASE_NOTIFICATION_INTERVAL_HOURS = "firebase_notification_interval_hours";
    private static final String FIREBASE_SCREENS_ORDER = "firebase_screens_order";
    private static final String FIREBASE_OVERLAY_TUTORIAL_DELAY_MS = "firebase_overlay_tutorial_delay_ms";
    private static final String FIREBASE_REOPTIN_INTERVAL_HOURS = "firebase_reoptin_interval_hours";
    private static final String FIREBASE_OPTIN_TRANSITION_ANIMATION = "firebase_optin_transition_animation";
    private static final String FIRST_OPTIN_OPEN_TIMESTAMP = "first_optin_open_timestamp";
    private static final String REOPTIN_TIMESTAMP = "reoptin_timestamp";
    private static final String SELL_MY_INFO_ENABLED = "sell_my_info_enabled";
    private static final String NOTIFICATION_SENT_TIMESTAMP = "notification_sent_timestamp";
    private static final String OPTIN_SHOWN_TIMESTAMP = "optin_shown_timestamp";
    private static final String OPTIN_DROP_OUT = "optin_drop_out";
    private static final String CCPA_TEST_ENABLED = "ccpa_test_enabled";
    private static final String PERMISSION_CALL_LOG_ASKED = "permission_call_log_asked";
    private static final String HAS_USER_UPGRADED = "user_upgraded";
    private static final String CCPA_ACTIVITY_SHOWN = "ccpa_activity_shown";
    private static final String CCPA_DONTSALE_CONSIDERED = "ccpa_dontsale_considered";
    private static final String USER_UPGRADED_FIRST_TIME = "user_upgraded_first_time";
    private static final String NEW_CONSENT_TIMESTAMP = "new_consent_timestamp";
    private static final String OPTIN_LOCATION_SCREEN_SHOWN = "optin_location_screen_shown";
    private static final String FIREBASE_SCREENS_ORDER_Q = "firebase_screens_order_q";
    private static final String USER_UPGRADE_OK_ON_CONSENT = "user_upgrade_ok_on_consent";
    private static final String DATA_SELL_ENABLED_FIRST = "data_sell_enabled_first";
    private static final String LIMIT_USE_ENABLED_FIRST = "limit_use_enabled_first";
    private static final String CPRA_ACTIVITY_SHOWN = "cpra_activity_shown";
    private static final String CPRA_LIMIT_USE_TOGGLED = "cpra_limit_use_toggled";
    private static final String OPTIN_NOTIFICATION_REQUESTED = "optin_notification_requested";
    /**
     * Prefix keys: the caller's string is appended, giving one boolean per page, screen or
     * permission. For example, setScreenViewed("welcome") writes screen_viewed_welcome.
     */
    private static final String USER_DISMISSED_PREFIX = "user_dismissed_";
    private static final String SCREEN_VIEWED_PREFIX = "screen_viewed_";
    private static final String PERMISSION_REQUESTED_PREFIX = "permission_requested_";
    private static final String TEST_MODE_ENABLED = "test_mode_enabled";
    private static final String LEGISLATION_TEST_ENABLED = "legislation_test_enabled";
    private static final String TEST_LEGISLATION = "test_legislation";

    /**
     * Shared instance created lazily by getInstance. It keeps the Context passed on the first call
     * until updateContext replaces it.
     */
    private static PreferencesManager sInstance;
    /**
     * Opened once in the constructor. updateContext does not swap it, so all reads and writes stay
     * on the same file for the life of the instance.
     */
    private final SharedPreferences preferences;
    private final FirebaseRemoteConfig mFirebaseRemoteConfig;


    /**
     * Type tags passed to saveConfigFromFirebase to choose between putBoolean, putString and
     * putLong. They are compared with equals, so any other string stores nothing.
     */
    String TYPE_BOOLEAN = "boolean";
    String TYPE_LONG = "long";
    String TYPE_STRING = "string";

    /**
     * Used for resource defaults, the application name and the separate Chinese CTA preferences
     * file; replaced by updateContext.
     */
    private Context context;
    /**
     * Null until set. While it is null the fetch still completes and saves values, but nobody is
     * notified.
     */
    private FirebaseRemoteConfigListener firebaseRemoteConfigListener = null;

    /**
     * Callback fired once the Remote Config fetch task completes, on success or failure, so a
     * caller can read the screen order and intervals only after that point.
     */
    interface FirebaseRemoteConfigListener
    {
        void firebaseConfigsReady();
    }

    /**
     * synchronized so that two threads calling at the same moment cannot each build an instance
     * and start two fetches. The context argument is used only on the first call; later calls
     * return the existing instance and ignore it.
     */
    public static synchronized PreferencesManager getInstance(Context context)
    {
        if (sInstance == null)
        {
            sInstance = new PreferencesManager(context);
        }
        return sInstance;
    }

    /**
     * preferences must be assigned before fetchRemoteConfig runs, because the completion callback
     * writes into it.
     */
    private PreferencesManager(Context context)
    {
        this.preferences = context.getSharedPreferences(OPTIN_PREFS, Context.MODE_PRIVATE);

        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        this.context = context;

        // The fetch starts during construction, so it runs once for each singleton, not once per
        // getInstance call.
        fetchRemoteConfig();
    }

    /**
     * The fetch starts in the constructor, before any caller can register. A listener registered
     * after that task has already completed is not called for it.
     */
    public void setFirebaseRemoteConfigListener(FirebaseRemoteConfigListener firebaseRemoteConfigListener)
    {
        this.firebaseRemoteConfigListener = firebaseRemoteConfigListener;
    }

    private void fetchRemoteConfig()
    {

        // A minimum fetch interval of zero makes each fetchAndActivate ask the server instead of
        // reusing a cached result.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(0)
                .build();
        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);


        // fetchAndActivate fetches and activates in one task, so the getValue calls inside the
        // callback see the newly activated values.
        mFirebaseRemoteConfig.fetchAndActivate()
                .addOnCompleteListener(new OnCompleteListener<Boolean>()
                {
                    @Override
                    public void onComplete(Task<Boolean> task) {
                        // Only on success are the seven parameters copied. On failure, previously
                        // stored values and the getter defaults stay in effect.
                        if (task.isSuccessful())
                        {
                            Log.d(TAG, "onComplete: SUCEESS");
                            // Each parameter is stored with the put call of its own type so the
                            // getters below can read it with the matching get call. Reading a key
                            // with a getter of another type makes SharedPreferences throw
                            // ClassCastException.
                            saveConfigFromFirebase(FIREBASE_SHOULD_SEND_NOTIFICATION, TYPE_BOOLEAN);
                            saveConfigFromFirebase(FIREBASE_SCREENS_ORDER, TYPE_STRING);
                            saveConfigFromFirebase(FIREBASE_SCREENS_ORDER_Q, TYPE_STRING);
                            saveConfigFromFirebase(FIREBASE_OVERLAY_TUTORIAL_DELAY_MS, TYPE_LONG);
                            saveConfigFromFirebase(FIREBASE_REOPTIN_INTERVAL_HOURS, TYPE_LONG);
                            saveConfigFromFirebase(FIREBASE_OPTIN_TRANSITION_ANIMATION, TYPE_LONG);
                            saveConfigFromFirebase(FIREBASE_NOTIFICATION_INTERVAL_HOURS, TYPE_LONG);

                        }
                        else
                        {
                            Log.d(TAG, "onComplete: Not successful " + task.getException());
                        }

                        // Runs after the copy step on both branches. apply updates the in-memory
                        // map at once, so a listener reading getters here already sees the values
                        // just stored.
                        if(firebaseRemoteConfigListener != null)
                        {
                            firebaseRemoteConfigListener.firebaseConfigsReady();
                        }
                    }});
    }

    /**
     * Copies one Remote Config parameter into preferences under the same key, choosing the put
     * call from the type tag. Values whose source is default or static are skipped, so a parameter
     * missing on the server leaves any earlier stored value in place instead of resetting it.
     */
    private void saveConfigFromFirebase(String key, String type) {
        FirebaseRemoteConfigValue value = mFirebaseRemoteConfig.getValue(key);
        if (value.getSource() != FirebaseRemoteConfig.VALUE_SOURCE_REMOTE)
        {
            Log.d(TAG, "setFirebasePreference: Value does NOT exist in firebase: " + value.asString());
        }
        else
        {
            Log.d(TAG, "setFirebasePreference: Value exists in firebase: " + value.asString());

            if (type.equals(TYPE_BOOLEAN))
            {
                preferences.edit().putBoolean(key, value.asBoolean()).apply();
            }
            else if (type.equals(TYPE_STRING))
            {
                preferences.edit().putString(key, value.asString()).apply();
                Log.d(TAG, "saveConfigFromFirebase: " + key + " " + value.asString());
            }
            else if (type.equals(TYPE_LONG))
            {
                // asLong throws for a value that cannot be read as a long, and asBoolean does the
                // same for text that is not a boolean.
                preferences.edit().putLong(key, value.asLong()).apply();
            }
        }
    }

    /**
     * Returns the remote transition setting, or 2 when no remote value has been stored.
     */
    public long getOptinDefaultTransition()
    {
        return preferences.getLong(FIREBASE_OPTIN_TRANSITION_ANIMATION, 2);
    }

    /**
     * Hours that must pass between notifications. It is 0 when nothing has been fetched, which
     * makes notificationIntervalPast true for any timestamp that is not in the future.
     */
    public long getNotificationIntervalHours()
    {
        return preferences.getLong(FIREBASE_NOTIFICATION_INTERVAL_HOURS, 0);
    }

    /**
     * Elapsed time is truncated to whole hours by integer division. Example: a notification sent
     * 90 minutes ago gives 5,400,000 ms, and /1000/60/60 gives 1, so with an interval of 2 the
     * result is false; it turns true only after a full 120 minutes. With no stored timestamp the
     * reference is 0, so the elapsed hours are huge and the check passes.
     */
    public boolean notificationIntervalPast()
    {
        Log.d(TAG, "timeIntervalPast: hours past = " + ((System.currentTimeMillis() - getNotificationSentTimestamp()) / 1000 / 60 / 60 ));
        return ((System.currentTimeMillis() - getNotificationSentTimestamp()) / 1000 / 60 / 60 ) >= getNotificationIntervalHours();
    }

    /**
     * Returns 0 when no remote interval has been stored; its only caller is reoptinIntervalPast.
     */
    private long getReoptinIntervalHours() {
        Log.d(TAG, "getReoptinIntervalHours: " + preferences.getLong(FIREBASE_REOPTIN_INTERVAL_HOURS, 0));
        return preferences.getLong(FIREBASE_REOPTIN_INTERVAL_HOURS, 0);
    }

    /**
     * Same whole-hour truncation as notificationIntervalPast, measured from the opt-in shown
     * timestamp. Example: shown 23 h 59 min ago with an interval of 24 gives 23 and returns false.
     * An unset timestamp of 0 makes it pass at once.
     */
    public boolean reoptinIntervalPast() {
        Log.d(TAG, "timeIntervalPast: hours past = " + ((System.currentTimeMillis() - getOptinShownTimestamp()) / 1000 / 60 / 60 ));
        return ((System.currentTimeMillis() - getOptinShownTimestamp()) / 1000 / 60 / 60 ) >= getReoptinIntervalHours();
    }

    /**
     * Falls back to 700 ms when the remote parameter was never stored.
     */
    public long getOverlayTutorialDelayMs()
    {
        return preferences.getLong(FIREBASE_OVERLAY_TUTORIAL_DELAY_MS, 700);
    }

    /**
     * Defaults to true, so notifications stay allowed until a remote false has been stored.
     */
    public boolean shouldSendNotification()
    {
        return preferences.getBoolean(FIREBASE_SHOULD_SEND_NOTIFICATION, true);
    }

    /**
     * Splits the comma list and maps each known name to a page TAG, keeping order and duplicates.
     * Unknown names are dropped silently and nothing is trimmed, so "welcome, overlay" yields only
     * the welcome page because " overlay" matches no case. An empty stored string splits into one
     * empty item and gives an empty list.
     */
    public ArrayList<String> getScreensOrderQ()
    {
        String screenOrderString = preferences.getString(FIREBASE_SCREENS_ORDER_Q, "welcome,notification,overlay,location,chinese");
        String[] screen = screenOrderString.split(",");
        ArrayList<String> pagesToDisplay = new ArrayList<>();

        for(String item : screen) {
            switch (item) {
                case "welcome":
                    pagesToDisplay.add(WelcomePage.TAG);

                    break;
                case "location":
                    pagesToDisplay.add(LocationPage.TAG);

                    break;
                case "overlay":
                    pagesToDisplay.add(OverlayPage.TAG);

                    break;
                case "chinese":
                    pagesToDisplay.add(ChinesePage.TAG);

                    break;
                case "notification":
                    pagesToDisplay.add(NotificationPage.TAG);

                    break;
            }
        }
        return pagesToDisplay;
    }

    /**
     * Parses like getScreensOrderQ but with its own key and default. It has no case for
     * "notification", so that name is dropped here even when the remote list contains it.
     */
    public ArrayList<String> getScreensOrder()
    {
        String screenOrderString = preferences.getString(FIREBASE_SCREENS_ORDER, "welcome,location,chinese,overlay");

        String[] screen = screenOrderString.split(",");
        ArrayList<String> pagesToDisplay = new ArrayList<>();

        for (String item : screen)
        {
            switch (item)
            {
                case "welcome":
                    pagesToDisplay.add(WelcomePage.TAG);

                    break;
                case "location":
                    pagesToDisplay.add(LocationPage.TAG);

                    break;
                case "overlay":
                    pagesToDisplay.add(OverlayPage.TAG);

                    break;
                case "chinese":
                    pagesToDisplay.add(ChinesePage.TAG);

                    break;
            }
        }

        return pagesToDisplay;
    }

    public boolean isLocationPermissionGiven()
    {
        return preferences.getBoolean(LOCATION_PERMISSION_GIVEN, false);
    }

    public void setLocationPermissionGiven(boolean flag)
    {
        preferences.edit().putBoolean(LOCATION_PERMISSION_GIVEN, flag).apply();
    }

    public boolean isLocationConsentGiven() {
        return preferences.getBoolean(LOCATION_CONSENT_GIVEN, false);
    }

    public void setLocationConsentGiven(boolean flag) {
        preferences.edit().putBoolean(LOCATION_CONSENT_GIVEN, flag).apply();
    }

    public boolean hasOptinFlowDone()
    {
        return preferences.getBoolean(OPTIN_FLOW_DONE, false);
    }

    public void setOptinFlowDone(boolean flag)
    {
        preferences.edit().putBoolean(OPTIN_FLOW_DONE, flag).apply();
    }

    /**
     * Reads and then writes in two separate steps. Example: a stored 3 becomes 4, and the first
     * call on a fresh install stores 1.
     */
    public void incrementOptinCalls()
    {
        int optinCount = preferences.getInt(OPTIN_COUNT, 0);
        preferences.edit().putInt(OPTIN_COUNT, optinCount + 1).apply();
    }

    public int getOptinCount()
    {
        return preferences.getInt(OPTIN_COUNT, 0);
    }

    public boolean isOptinEulaAccepted()
    {
        return preferences.getBoolean(OPTIN_EULA_ACCEPTED, false);

    }

    public void setOptinEulaAccepted(boolean flag)
    {
        preferences.edit().putBoolean(OPTIN_EULA_ACCEPTED, flag).apply();
    }

    /**
     * commit writes to disk synchronously before returning, unlike apply. Its boolean result is
     * discarded here.
     */
    public void setOptinEulaAcceptedCommit(boolean flag) { preferences.edit().putBoolean(OPTIN_EULA_ACCEPTED, flag).commit(); }

    public boolean isOptinPrivacyPolicyAccepted() {
        return preferences.getBoolean(OPTIN_PRIVACY_POLICY_ACCEPTED, false);
    }

    public void setOptinPrivacyPolicyAccepted(boolean flag) {
        preferences.edit().putBoolean(OPTIN_PRIVACY_POLICY_ACCEPTED, flag).apply();
    }

    /**
     * Synchronous commit version of setOptinPrivacyPolicyAccepted, writing the same key.
     */
    public void setOptinPrivacyPolicyAcceptedCommit(boolean flag) { preferences.edit().putBoolean(OPTIN_PRIVACY_POLICY_ACCEPTED, flag).commit(); }

    public boolean isOptinWelcomeRequestedShown()
    {
        return preferences.getBoolean(OPTIN_WELCOME_REQUESTED, false);

    }

    public void setOptinWelcomeRequestedShown(boolean flag)
    {
        preferences.edit().putBoolean(OPTIN_WELCOME_REQUESTED, flag).apply();
    }

    /**
     * Defaults to true, so the location request counts as a first request until false has been
     * stored.
     */
    public boolean isOptinLocationRequestedFirst()
    {
        return preferences.getBoolean(OPTIN_LOCATION_REQUESTED, true);
    }

    public void setOptinLocationRequestedFirst(boolean flag)
    {
        preferences.edit().putBoolean(OPTIN_LOCATION_REQUESTED, flag).apply();
    }

    /**
     * Same key as setOptinLocationRequestedFirst, written synchronously with commit.
     */
    public void setOptinLocationRequestedFirstCommit(boolean flag)
    {
        preferences.edit().putBoolean(OPTIN_LOCATION_REQUESTED, flag).commit();
    }

    /**
     * Re-opt-in is on by default. setReOptinEnabled writes with commit, so a disable is on disk
     * when that call returns.
     */
    public boolean isReOptinEnabled() {
        return preferences.getBoolean(OPTIN_SHOULD_REOPTIN, true);
    }

    public void setReOptinEnabled(boolean flag) {
        preferences.edit().putBoolean(OPTIN_SHOULD_REOPTIN, flag).commit();
    }

    /**
     * Null until set. The stored string is returned as given, without parsing.
     */
    public String getReOptinConditions() {
        return preferences.getString(OPTIN_REOPTIN_CONDITIONS, null);
    }

    public void setReOptinConditions(String conditions) {
        preferences.edit().putString(OPTIN_REOPTIN_CONDITIONS, conditions).commit();
    }


    public boolean isOptinFirstShown() {
        return preferences.getBoolean(OPTIN_FIRST_SHOWN, false);
    }
    public void setOptinFirstShown(boolean firstShown) {
        preferences.edit().putBoolean(OPTIN_FIRST_SHOWN, firstShown).apply();
    }

    /**
     * 0 when no notification has been recorded, which notificationIntervalPast treats as long ago.
     */
    public long getNotificationSentTimestamp() { return preferences.getLong(NOTIFICATION_SENT_TIMESTAMP, 0); }
    public void setNotificationSentTimestamp(long timestamp)
    {
        preferences.edit().putLong(NOTIFICATION_SENT_TIMESTAMP, timestamp).apply();
    }

    /**
     * 0 when unset, which lets reoptinIntervalPast pass immediately.
     */
    public long getOptinShownTimestamp() {
        Log.d(TAG, "getOptinShownTimestamp: " + preferences.getLong(OPTIN_SHOWN_TIMESTAMP, 0));
        return preferences.getLong(OPTIN_SHOWN_TIMESTAMP, 0);
    }
    public void setOptinShownTimestamp(long timestamp) {
        preferences.edit().putLong(OPTIN_SHOWN_TIMESTAMP, timestamp).apply();
    }

    public long getFirstOptinTimestamp() {
        return preferences.getLong(FIRST_OPTIN_OPEN_TIMESTAMP, 0);
    }
    public void setFirstOptinTimestamp(long timestamp) {
        preferences.edit().putLong(FIRST_OPTIN_OPEN_TIMESTAMP, timestamp).apply();
    }

    /**
     * Unlike the other timestamps, the default here is the current time. An unset value therefore
     * reads as now, elapsed time from it is about zero, and each call without a stored value
     * returns a fresh time.
     */
    public long getReoptinTimestamp()
    {
        return preferences.getLong(REOPTIN_TIMESTAMP, System.currentTimeMillis());
    }
    public void setReoptinTimestamp(long timestamp)
    {
        preferences.edit().putLong(REOPTIN_TIMESTAMP, timestamp).apply();
    }


    public boolean hasOptinDroppedOut() { return preferences.getBoolean(OPTIN_DROP_OUT, false); }
    public void setOptinDropOut(boolean dropOut)
    {
        preferences.edit().putBoolean(OPTIN_DROP_OUT, dropOut).apply();
    }

    /**
     * Returns the previous flag for statType and marks it true in the same call. Example: the
     * first call for a given statType returns false and every later call returns true. statType is
     * used directly as a key in the shared file, so a value equal to another key in this file
     * would read and overwrite that key.
     */
    public boolean isFirstStatSend(String statType)
    {
        boolean statSend = preferences.getBoolean(statType, false);
        preferences.edit().putBoolean(statType, true).apply();

        return statSend;
    }

    public boolean hasAskedCallLogPermissionOutsideOptin() {
        return preferences.getBoolean(PERMISSION_CALL_LOG_ASKED, false);
    }
    public void setAskedCallLogPermissionOutsideOptin(boolean hasAsked) {
        preferences.edit().putBoolean(PERMISSION_CALL_LOG_ASKED, hasAsked).apply();
    }

    /**
     * Only ever stores true.
     */
    public void enableCCPATestingMode() {
        preferences.edit().putBoolean(CCPA_TEST_ENABLED, true).apply();
    }

    public boolean isCCPATestMode() {
        return preferences.getBoolean(CCPA_TEST_ENABLED, false);
    }

    /**
     * setUserUpgraded and setFirstTimeUserUpgrade use commit, so the value is on disk when they
     * return.
     */
    public boolean hasUserUpgraded() {
        return preferences.getBoolean(HAS_USER_UPGRADED, false);
    }

    public void setUserUpgraded(boolean value) {
        preferences.edit().putBoolean(HAS_USER_UPGRADED, value).commit();
    }

    public boolean firstTimeUserUpgrade() {
        return preferences.getBoolean(USER_UPGRADED_FIRST_TIME, false);
    }

    public void setFirstTimeUserUpgrade(boolean value) {
        preferences.edit().putBoolean(USER_UPGRADED_FIRST_TIME, value).commit();
    }

    /**
     * True only when both the upgraded flag and the opt-in first shown flag are set; it reads both
     * keys directly.
     */
    public boolean hasUserUpgradedAndOptinShown() {
        return preferences.getBoolean(HAS_USER_UPGRADED, false) && preferences.getBoolean(OPTIN_FIRST_SHOWN, false);
    }

    public boolean hasCcpaDontsaleConsidered() {
        return preferences.getBoolean(CCPA_DONTSALE_CONSIDERED, false);
    }

    /**
     * Only ever stores true; no method in this class clears the flag.
     */
    public void setCcpaDontsaleConsidered() {
        preferences.edit().putBoolean(CCPA_DONTSALE_CONSIDERED, true).apply();
    }

    public boolean hasCcpaActivityShown() {
        return preferences.getBoolean(CCPA_ACTIVITY_SHOWN, false);
    }

    /**
     * Only ever stores true, so once set the flag stays set.
     */
    public void setCcpaActivityShown() {
        preferences.edit().putBoolean(CCPA_ACTIVITY_SHOWN, true).apply();
    }

    /**
     * Returns "Nothing!" when no status has been stored.
     */
    public String getStatusDisplayText() {
        return preferences.getString(STATUS_DISPLAY_TEXT, "Nothing!");
    }

    public void setStatusDisplayText(String statusDisplay) {
        Log.d(TAG, "Status = " + statusDisplay);
        preferences.edit().putString(STATUS_DISPLAY_TEXT, statusDisplay).apply();
    }


    /**
     * Null until setThirdPartyList stores a value.
     */
    public String getThirdPartyList() {
        return preferences.getString(THIRD_PARTY_LIST, null);
    }

    public void setThirdPartyList(String thirdPartyList) {
        Log.d(TAG, "list = " + thirdPartyList);
        preferences.edit().putString(THIRD_PARTY_LIST, thirdPartyList).apply();
    }

    /**
     * Stored under the SELL_MY_INFO_ENABLED key exactly as given, so passing true here makes
     * isDataSellDisabled return true.
     */
    public void setDataSellDisabled(boolean dataSellDisabled)
    {
        preferences.edit().putBoolean(SELL_MY_INFO_ENABLED, dataSellDisabled).apply();
    }

    public boolean isDataSellDisabled()
    {
        return preferences.getBoolean(SELL_MY_INFO_ENABLED, false);
    }



    /**
     * Uses a separate preferences file of its own name, opened through the current context rather
     * than the main file, so clearing the main file leaves this flag alone. Defaults to true.
     */
    public boolean isFirstChineseCTA()
    {
        return context.getSharedPreferences("optin_cta_chinese_first",Context.MODE_PRIVATE).getBoolean("optin_cta_chinese_first",true);
    }

    public void setFirstChineseCTA(boolean firstCTA)
    {
        context.getSharedPreferences("optin_cta_chinese_first",Context.MODE_PRIVATE).edit().putBoolean("optin_cta_chinese_first",firstCTA).apply();
    }

    /**
     * Defaults to true until setFirstConsentUpdateShown stores false. The key is an inline string
     * rather than one of the constants above.
     */
    public boolean isFirstConsentUpdateShown()
    {
        return preferences.getBoolean("optin_consent_dialog_update_shown_first",true);
    }

    public void setFirstConsentUpdateShown(boolean shown)
    {
        preferences.edit().putBoolean("optin_consent_dialog_update_shown_first",shown).apply();
    }

    public boolean isFirstConsentDecisionTaken()
    {
        return preferences.getBoolean("optin_consent_dialog_update_accepted_first",false);
    }

    public void setFirstConsentDecisionTaken(boolean decisionTaken)
    {
        preferences.edit().putBoolean("optin_consent_dialog_update_accepted_first",decisionTaken).apply();
    }
    /**
     * Uses the same current-time default as getReoptinTimestamp.
     */
    public long getNewConsentTimestamp() {
        return preferences.getLong(NEW_CONSENT_TIMESTAMP, System.currentTimeMillis());
    }
    public void setNewConsentTimestamp(long timestamp) {
        preferences.edit().putLong(NEW_CONSENT_TIMESTAMP, timestamp).apply();
    }

    public boolean isOptinLocationScreenShown() {
        return preferences.getBoolean(OPTIN_LOCATION_SCREEN_SHOWN, false);
    }
    public void setOptinLocationScreenShown(boolean value) {
        preferences.edit().putBoolean(OPTIN_LOCATION_SCREEN_SHOWN, value).apply();
    }

    public void setOptinOverlayRequested(boolean value) {
        preferences.edit().putBoolean(OPTIN_OVERLAY_REQUESTED, value).apply();
    }
    public boolean isOptinOverlayRequested() {
        return preferences.getBoolean(OPTIN_OVERLAY_REQUESTED, false);
    }

    public boolean isUserUpdateOkedOnConsent() {
        return preferences.getBoolean(USER_UPGRADE_OK_ON_CONSENT, false);
    }
    public void setUserUpdateOkedOnConsent(boolean value) {
        preferences.edit().putBoolean(USER_UPGRADE_OK_ON_CONSENT, value).apply();
    }

    /**
     * Stores the header image resource id for the screen named by backgroundTitle.
     * @param backgroundImageResId
     * @param backgroundTitle
     */
    public void setHeaderImageResId(int backgroundImageResId, String backgroundTitle) {
        preferences.edit().putInt("HeaderImageResId" + backgroundTitle, backgroundImageResId).apply();
    }

    /**
     * The key is "HeaderImageResId" followed by the title, so title welcome gives
     * HeaderImageResIdwelcome. Returns 0 when nothing is stored, and 0 is never a valid resource
     * id.
     */
    public int getHeaderImageResId(String backgroundTitle) {
        return preferences.getInt("HeaderImageResId" + backgroundTitle, 0);
    }

    /**
     * Stores false in the gradient flag so that hasGradientBeenSet tells readers to use
     * getCustomHeaderColor. The three values go through separate edits. The text colour key is
     * shared with the gradient setter, so either setter overwrites the other's text colour.
     */
    public void setCustomHeaderColor(String textHeaderColorHex, String headerBackgroundColorHex) {
        preferences.edit().putBoolean("textHeaderGradient", false).apply();
        preferences.edit().putString("textHeaderColorHex", textHeaderColorHex).apply();
        preferences.edit().putString("headerBackgroundColorHex", headerBackgroundColorHex).apply();
    }

    /**
     * Returns [text colour, background colour] as ints. Stored hex strings are parsed only here,
     * so an unparseable value set earlier makes Color.parseColor throw at read time. Unset keys
     * fall back to colour resources read as strings from the current context.
     */
    public ArrayList<Integer> getCustomHeaderColor () {
        ArrayList<Integer> color = new ArrayList<>();
        color.add(Color.parseColor(preferences.getString("textHeaderColorHex", context.getResources().getString(R.color.optin_theme_header_text_color))));
        color.add(Color.parseColor(preferences.getString("headerBackgroundColorHex", context.getResources().getString(R.color.optin_theme_header_bkgnd_color_1))));
        return color;
    }

    /**
     * Sets the gradient flag and stores the text colour plus the start, centre and end background
     * colours as hex strings, which are not checked until they are read.
     */
    public void setCustomHeaderColorGradient(String textHeaderColorHex, String headerBackgroundColorStartHex, String headerBackgroundColorCenterHex, String headerBackgroundColorHex) {
        preferences.edit().putBoolean("textHeaderGradient", true).apply();
        preferences.edit().putString("textHeaderColorHex", textHeaderColorHex).apply();
        preferences.edit().putString("headerBackgroundStartColorHex", headerBackgroundColorStartHex).apply();
        preferences.edit().putString("headerBackgroundCenterColorHex", headerBackgroundColorCenterHex).apply();
        preferences.edit().putString("headerBackgroundEndColorHex", headerBackgroundColorHex).apply();
    }

    /**
     * Returns four ints in the order text, start, centre, end. The end default uses the same
     * resource as the start default, so an unset gradient has matching ends.
     */
    public ArrayList<Integer> getCustomHeaderColorGradient () {
        ArrayList<Integer> color = new ArrayList<>();
        color.add(Color.parseColor(preferences.getString("textHeaderColorHex", context.getResources().getString(R.color.optin_theme_header_text_color))));
        color.add(Color.parseColor(preferences.getString("headerBackgroundStartColorHex", context.getResources().getString(R.color.optin_theme_header_bkgnd_color_1))));
        color.add(Color.parseColor(preferences.getString("headerBackgroundCenterColorHex", context.getResources().getString(R.color.optin_theme_header_bkgnd_color_2))));
        color.add(Color.parseColor(preferences.getString("headerBackgroundEndColorHex", context.getResources().getString(R.color.optin_theme_header_bkgnd_color_1))));
        return color;
    }

    /**
     * Set to true by setCustomHeaderColorGradient and false by setCustomHeaderColor; false before
     * either is called.
     */
    public boolean hasGradientBeenSet() {
        return preferences.getBoolean("textHeaderGradient", false);
    }

    public void setBodyTextColorMain(String bodyTextColorHexMain) {
        preferences.edit().putString("bodyTextColorHexMain", bodyTextColorHexMain).apply();
    }

    /**
     * Parsed on every read. A stored string that is not a valid colour makes Color.parseColor
     * throw IllegalArgumentException here rather than in the setter.
     */
    public int getBodyTextColorMain() {
        return Color.parseColor(preferences.getString("bodyTextColorHexMain", context.getResources().getString(R.color.optin_theme_body_text_color_1)));
    }

    public void setButtonTextColor(String buttonTextColorHex) {
        preferences.edit().putString("buttonTextColorHex", buttonTextColorHex).apply();
    }

    public int getButtonTextColor() {
        return Color.parseColor(preferences.getString("buttonTextColorHex", context.getResources().getString(R.color.optin_theme_cta_text_color)));
    }

    public void setPrimaryColor(String primaryColorHex) {
        preferences.edit().putString("primaryColorHex", primaryColorHex).apply();
    }

    public int getPrimaryColor() {
        return Color.parseColor(preferences.getString("primaryColorHex", context.getResources().getString(R.color.optin_theme_accent_color)));
    }

    public void setBackgroundColor(String backgroundColorHex) {
        preferences.edit().putString("backgroundColorHex", backgroundColorHex).apply();
    }

    public int getBackgroundColor() {
        return Color.parseColor(preferences.getString("backgroundColorHex", context.getResources().getString(R.color.optin_theme_bkgnd_color)));
    }

    public void setBodyTextColorSecond(String bodyTextColorHexSecond) {
        preferences.edit().putString("bodyTextColorHexSecond", bodyTextColorHexSecond).apply();
    }

    public int getBodyTextColorSecond() {
        return Color.parseColor(preferences.getString("bodyTextColorHexSecond", context.getResources().getString(R.color.optin_theme_body_text_color_2)));
    }

    /**
     * Uses its own CTATextColor key, separate from buttonTextColorHex, although both default to
     * the same colour resource.
     */
    public int getCTATextColor() {
        return Color.parseColor(preferences.getString("CTATextColor", context.getResources().getString(R.color.optin_theme_cta_text_color)));
    }

    public void setCTATextColor(String color) {
        preferences.edit().putString("CTATextColor", color).apply();
    }

    /**
     * When no value is stored and the resource still equals "Optin Test", the application name is
     * used instead. The default is worked out on every call, even when a stored value exists.
     */
    public String getHeaderTextPhone() {
        return preferences.getString("headerTextPhone", context.getString(R.string.optin_theme_header_phone).equals("Optin Test") ? getApplicationName(context):context.getString(R.string.optin_theme_header_phone));
    }

    public void setHeaderTextPhone(String phone) {
        preferences.edit().putString("headerTextPhone", phone).apply();
    }

    /**
     * Unlike the other headers, the default here is always the application name, with no resource
     * check.
     */
    public String getHeaderTextWelcome() {
        return preferences.getString("headerTextWelcome", getApplicationName(context));
    }

    /**
     * Uses the localised label resource when labelRes is non-zero, otherwise the literal label
     * from the manifest.
     */
    public static String getApplicationName(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        int stringId = applicationInfo.labelRes;
        return stringId == 0 ? applicationInfo.nonLocalizedLabel.toString() : context.getString(stringId);
    }

    public void setHeaderTextWelcome(String welcome) {
        preferences.edit().putString("headerTextWelcome", welcome).apply();
    }

    public String getHeaderTextContacts() {
        return preferences.getString("headerTextContacts", context.getString(R.string.optin_theme_header_contacts).equals("Optin Test")?getApplicationName(context):context.getString(R.string.optin_theme_header_contacts));
    }

    public void setHeaderTextContacts(String contacts) {
        preferences.edit().putString("headerTextContacts", contacts).apply();
    }

    public String getHeaderTextLocation() {
        return preferences.getString("headerTextLocation", context.getString(R.string.optin_theme_header_location).equals("Optin Test") ? getApplicationName(context):context.getString(R.string.optin_theme_header_location));
    }

    public void setHeaderTextLocation(String location) {
        preferences.edit().putString("headerTextLocation", location).apply();
    }

    public String getHeaderTextOverlay() {
        return preferences.getString("headerTextOverlay", context.getString(R.string.optin_theme_header_overlay).equals("Optin Test")?getApplicationName(context):context.getString(R.string.optin_theme_header_overlay));
    }

    public void setHeaderTextOverlay(String overlay) {
        preferences.edit().putString("headerTextOverlay", overlay).apply();
    }

    public String getHeaderTextChinese() {
        return preferences.getString("headerTextChinese", context.getString(R.string.optin_theme_header_chinese).equals("Optin Test")?getApplicationName(context):context.getString(R.string.optin_theme_header_chinese));
    }

    public void setHeaderTextChinese(String chinese) {
        preferences.edit().putString("headerTextChinese", chinese).apply();
    }

    /**
     * This and the text getters below return the stored override or, when none exists, the
     * matching string resource from the current context.
     */
    public String getIntroText() {
        return preferences.getString("introText", context.getString(R.string.optin_theme_intro));
    }

    public void setIntroText(String intro) {
        preferences.edit().putString("introText", intro).apply();
    }

    public String getPhonePermissionTitleText() {
        return preferences.getString("phonePermissionTitleText", context.getString(R.string.optin_theme_title_phone));
    }

    public void setPhonePermissionTitleText(String phonePermissionTitle) {
        preferences.edit().putString("phonePermissionTitleText", phonePermissionTitle).apply();
    }

    public String getContactsPermissionTitleText() {
        return preferences.getString("contactsPermissionTitleText", context.getString(R.string.optin_theme_title_contacts));
    }

    public void setContactsPermissionTitleText(String contactsPermissionTitle) {
        preferences.edit().putString("contactsPermissionTitleText", contactsPermissionTitle).apply();
    }

    public String getLocationPermissionTitleText() {
        return preferences.getString("locationPermissionTitleText", context.getString(R.string.optin_theme_title_location));
    }

    public void setLocationPermissionTitleText(String locationPermissionTitle) {
        preferences.edit().putString("locationPermissionTitleText", locationPermissionTitle).apply();
    }

    public String getOverlayPermissionTitleText() {
        return preferences.getString("overlayPermissionTitleText", context.getString(R.string.optin_theme_title_overlay));
    }

    public void setOverlayPermissionTitleText(String overlayPermissionTitle) {
        preferences.edit().putString("overlayPermissionTitleText", overlayPermissionTitle).apply();
    }

    public String getChinesePermissionTitleText() {
        return preferences.getString("chinesePermissionTitleText", context.getString(R.string.optin_theme_title_chinese));
    }

    public void setChinesePermissionTitleText(String chinesePermissionTitle) {
        preferences.edit().putString("chinesePermissionTitleText", chinesePermissionTitle).apply();
    }

    public String getPhonePermissionBodyText() {
        return preferences.getString("phonePermissionBodyText", context.getString(R.string.optin_theme_body_phone));
    }

    public void setPhonePermissionBodyText(String phonePermissionBody) {
        preferences.edit().putString("phonePermissionBodyText", phonePermissionBody).apply();
    }

    public String getContactsPermissionBodyText() {
        return preferences.getString("contactsPermissionBodyText", context.getString(R.string.optin_theme_body_contacts));
    }

    public void setContactsPermissionBodyText(String contactsPermissionBody) {
        preferences.edit().putString("contactsPermissionBodyText", contactsPermissionBody).apply();
    }

    public String getLocationPermissionBodyText() {
        return preferences.getString("locationPermissionBodyText", context.getString(R.string.optin_theme_body_location));
    }

    public void setLocationPermissionBodyText(String locationPermissionBody) {
        preferences.edit().putString("locationPermissionBodyText", locationPermissionBody).apply();
    }

    public String getOverlayPermissionBodyText() {
        return preferences.getString("overlayPermissionBodyText", context.getString(R.string.optin_theme_body_overlay));
    }

    public void setOverlayPermissionBodyText(String overlayPermissionBody) {
        preferences.edit().putString("overlayPermissionBodyText", overlayPermissionBody).apply();
    }

    public String getChinesePermissionBodyText() {
        return preferences.getString("chinesePermissionBodyText", context.getString(R.string.optin_theme_body_chinese));
    }

    public void setChinesePermissionBodyText(String chinesePermissionBody) {
        preferences.edit().putString("chinesePermissionBodyText", chinesePermissionBody).apply();
    }

    public String getCTAButtonPhoneText() {
        return preferences.getString("ctaButtonPhoneText", context.getString(R.string.optin_theme_cta_phone));
    }

    public void setCTAButtonPhoneText(String ctaPhone) {
        preferences.edit().putString("ctaButtonPhoneText", ctaPhone).apply();
    }

    public String getCTAButtonContactsText() {
        return preferences.getString("ctaButtonContactsText", context.getString(R.string.optin_theme_cta_contacts));
    }

    public void setCTAButtonContactsText(String ctaContacts) {
        preferences.edit().putString("ctaButtonContactsText", ctaContacts).apply();
    }

    public String getCTAButtonLocationText() {
        return preferences.getString("ctaButtonLocationText", context.getString(R.string.optin_theme_cta_location));
    }

    public void setCTAButtonLocationText(String ctaLocation) {
        preferences.edit().putString("ctaButtonLocationText", ctaLocation).apply();
    }

    public String getCTAButtonOverlayText() {
        return preferences.getString("ctaButtonOverlayText", context.getString(R.string.optin_theme_cta_overlay));
    }

    public void setCTAButtonOverlayText(String ctaOverlay) {
        preferences.edit().putString("ctaButtonOverlayText", ctaOverlay).apply();
    }

    public String getCTAButtonChineseText() {
        return preferences.getString("ctaButtonChineseText", context.getString(R.string.optin_theme_cta_chinese));
    }

    public void setCTAButtonChineseText(String ctaChinese) {
        preferences.edit().putString("ctaButtonChineseText", ctaChinese).apply();
    }

    public void setNotificationTitleText(String text) { preferences.edit().putString("notificationTitleText", text).apply(); }

    public String getNotificationTitleText() {
        return preferences.getString("notificationTitleText", context.getString(R.string.reoptin_notification_title));
    }

    public void setNotificationBodyText(String text) { preferences.edit().putString("notificationBodyText", text).apply(); }

    public String getNotificationBodyText() {
        return preferences.getString("notificationBodyText", context.getString(R.string.reoptin_notification_body));
    }

    /**
     * Returns the raw stored string, not a parsed colour, so any parsing is left to the caller.
     */
    public String getProgressBarForegroundColor() {
        return preferences.getString("progressBarForegroundColor", context.getString(R.color.optin_theme_pb_foreground));
    }

    public String getProgressBarBackgroundColor() {
        return preferences.getString("progressBarBackgroundColor", context.getString(R.color.optin_theme_pb_background));
    }

    public void setProgressBarBackgroundColor(String colorHex) { preferences.edit().putString("progressBarBackgroundColor", colorHex).apply(); }

    public String getProgressBarTextColor() {
        return preferences.getString("progressBarTextColor", context.getString(R.color.optin_theme_cta_text_color));
    }

    public void saveThirdPartyPartnersList(String data) {
        preferences.edit().putString(THIRD_PARTY_PARTNERS_LIST, data).apply();
    }

    /**
     * Returns an empty string, not null, when nothing has been saved, unlike getThirdPartyList.
     */
    public String getThirdPartyPartnersList() {
        return preferences.getString(THIRD_PARTY_PARTNERS_LIST, "");
    }

    public void setProgressBarTextColor(String progressBarTextColor) { preferences.edit().putString("progressBarTextColor", progressBarTextColor).apply(); }

    /**
     * Stores the enum constant's name, such as FIT_CENTER, so getOptinThemeImageScaleType can
     * restore it with valueOf.
     */
    public void setOptinThemeImageScaleType(ImageView.ScaleType scaleType)
    {
        preferences.edit().putString("optinImageScaleType", scaleType.toString()).apply();
    }

    /**
     * valueOf throws IllegalArgumentException if the stored string names no ScaleType constant.
     */
    public ImageView.ScaleType getOptinThemeImageScaleType()
    {
        return ImageView.ScaleType.valueOf(preferences.getString("optinImageScaleType", ImageView.ScaleType.FIT_CENTER.toString()));
    }

    /**
     * A null argument is ignored and the previous context is kept. Only context-based lookups
     * change; the preferences file opened in the constructor stays the same.
     */
    public void updateContext(Context context) {
        if (context == null) return;
        this.context = context;
    }



    public void setIsFromNotification(boolean fromNotification)
    {
        preferences.edit().putBoolean("fromNotification", fromNotification).apply();
    }

    // True if the user came in through the notification
    public boolean getIsFromNotification(Context c)
    {
        return preferences.getBoolean("fromNotification",false);
    }

    /**
     * Only ever stores true. It is read back by isDataSellEnabledFirst, which defaults to false.
     */
    public void setDataSellEnabledFirst()
    {
        preferences.edit().putBoolean(DATA_SELL_ENABLED_FIRST, true).apply();
    }

    public boolean isDataSellEnabledFirst()
    {
        return preferences.getBoolean(DATA_SELL_ENABLED_FIRST, false);
    }

    /**
     * The CPRA page's "limit use of sensitive data" switch. It is stored under the same key as
     * data sell disabled, which the host app reads through OptinApi.Legality.isDataSellDisabled.
     */
    public void setLimitUseEnabled(boolean limitUseEnabled)
    {
        setDataSellDisabled(limitUseEnabled);
    }

    /**
     * Reads the same flag as isDataSellDisabled, so either setter changes what both getters
     * return.
     */
    public boolean isLimitUseEnabled()
    {
        return isDataSellDisabled();
    }

    public void setLimitUseEnabledFirst()
    {
        preferences.edit().putBoolean(LIMIT_USE_ENABLED_FIRST, true).apply();
    }

    public boolean isLimitUseEnabledFirst()
    {
        return preferences.getBoolean(LIMIT_USE_ENABLED_FIRST, false);
    }

    public boolean hasCpraActivityShown() {
        return preferences.getBoolean(CPRA_ACTIVITY_SHOWN, false);
    }

    public void setCpraActivityShown() {
        preferences.edit().putBoolean(CPRA_ACTIVITY_SHOWN, true).apply();
    }

    public boolean hasCpraLimitUseToggled() {
        return preferences.getBoolean(CPRA_LIMIT_USE_TOGGLED, false);
    }

    public void setCpraLimitUseToggled() {
        preferences.edit().putBoolean(CPRA_LIMIT_USE_TOGGLED, true).apply();
    }

    /**
     * Defaults to true, like the location flag, until the notification permission is requested.
     */
    public boolean isOptinNotificationRequestedFirst()
    {
        return preferences.getBoolean(OPTIN_NOTIFICATION_REQUESTED, true);
    }

    public void setOptinNotificationRequestedFirst(boolean flag)
    {
        preferences.edit().putBoolean(OPTIN_NOTIFICATION_REQUESTED, flag).apply();
    }

    /**
     * Keys are "PageName_permission".
     */
    public void setHasUserDismissed(String key)
    {
        preferences.edit().putBoolean(USER_DISMISSED_PREFIX + key, true).apply();
    }

    /**
     * The full key is the prefix plus the given string, so LocationPage_location becomes
     * user_dismissed_LocationPage_location. Only setHasUserDismissed writes it, and only ever as
     * true.
     */
    public boolean getHasUserDismissed(String key)
    {
        return preferences.getBoolean(USER_DISMISSED_PREFIX + key, false);
    }

    public void setScreenViewed(String screen)
    {
        preferences.edit().putBoolean(SCREEN_VIEWED_PREFIX + screen, true).apply();
    }

    /**
     * False for any screen never passed to setScreenViewed; the flag is only ever set, never
     * cleared here.
     */
    public boolean isScreenViewed(String screen)
    {
        return preferences.getBoolean(SCREEN_VIEWED_PREFIX + screen, false);
    }

    /**
     * Set by the host app when it asks for a permission outside the opt-in pages.
     */
    public void setPermissionRequested(String permission)
    {
        preferences.edit().putBoolean(PERMISSION_REQUESTED_PREFIX + permission, true).apply();
    }

    public boolean isPermissionRequested(String permission)
    {
        return preferences.getBoolean(PERMISSION_REQUESTED_PREFIX + permission, false);
    }

    public void enableTestMode() {
        preferences.edit().putBoolean(TEST_MODE_ENABLED, true).apply();
    }

    public void enableLegislationTestingMode() {
        preferences.edit().putBoolean(LEGISLATION_TEST_ENABLED, true).apply();
    }

    /**
     * Stores the constant's name() rather than its ordinal. A null argument throws before anything
     * is written.
     */
    public void setTestLegislation(Legislation legislation) {
        preferences.edit().putString(TEST_LEGISLATION, legislation.name()).apply();
    }
}
