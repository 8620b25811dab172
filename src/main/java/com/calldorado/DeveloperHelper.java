/*
 * Connects the public entry points to the SDK's internal components, and every method is static.
 * Most methods read or write the shared ClientConfig reached through
 * CalldoradoApplication.getInstance: consent conditions, the targeting profile, colors, icons,
 * blocking settings and bundle settings. Others send broadcasts about call-screen priorities,
 * re-engagement and call recording. Manual searches are answered from a local contact when
 * possible; otherwise the number is encrypted and a search intent is broadcast. Four methods
 * resolve a package name at runtime by calling decode over the stringData table, which the static
 * initializer fills, so that table must be set before any of them runs.
 */
package com.calldorado;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.CallLog;
import androidx.core.content.PermissionChecker;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.Toast;

import app.consent.IntentSender;
import app.consent.Localization;
import com.calldorado.phone.PhoneCallManager;
import com.calldorado.phone.PhoneStateData;

import com.calldorado.stats.StatsReceiver;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.configs.AppConfig;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.DiagnosticLog;
import com.calldorado.android.XMLAttributes;
import com.calldorado.android.actionreceiver.chain.ActionChain;
import com.calldorado.android.ad.AdLoadingJobService;
import com.calldorado.android.ad.AdLoadingService;
import com.calldorado.android.ad.AdTargeting;
import com.calldorado.android.blocking.BlockDbHandler;
import com.calldorado.android.blocking.BlockObject;
import com.calldorado.android.contact.Contact;
import com.calldorado.android.contact.ContactApi;
import com.calldorado.android.inapp.cdo.communication.ConfigData;
import com.calldorado.android.inapp.cdo.communication.ConfigDatabaseHelper;
import com.calldorado.android.ui.CallerIdActivity;
import com.calldorado.android.ui.SettingsActivity;
import com.calldorado.android.ui.views.reengagement.ReEngagementField;
import com.calldorado.data.AllInOneProfile;
import com.calldorado.ui.data_models.ColorCustomization;
import com.calldorado.data.IconCustomization;
import com.calldorado.data.ReEngagement;
import com.calldorado.data.Search;
import com.calldorado.manual_search.CDOPhoneNumber;
import com.calldorado.manual_search.CDOSearchProcessListener;
import com.calldorado.manual_search.LoadingActivity;
import com.calldorado.manual_search.ManualSearchManager;
import com.calldorado.permissions.CalldoradoPermissionHandler;
import com.calldorado.util.AppIconLoader;
import com.calldorado.util.Base64Util;
import com.calldorado.util.EncryptionUtil;
import com.calldorado.util.OverlayPermission;
import com.calldorado.util.PhoneNumbers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * All members are static and the class keeps no per-instance state. Its shared static state is the
 * byte table, its seed value and the message from the most recent dependency check.
 */
public class DeveloperHelper
{
    private static int stringSeed;
    /**
     * Read by decode, and read directly at indexes 8 and 38 by the reflection blocks. It is
     * assigned once by initStrings from the static initializer, so it is already set when any
     * static method is called.
     */
    private static byte[] stringData;

    static {
        // Runs during class initialization, before any static method can run. The reflection
        // blocks index stringData straight away, so they depend on this call having happened
        // first.
        initStrings();
    }

    /**
     * Builds a string with a trailing comma for each entry whose value is true, in the map's
     * iteration order. For example, {EULA=true, PRIVACY_POLICY=true} gives "eula,privacy," or
     * "privacy,eula,", while {EULA=false} or a null map gives "". A null Boolean value would throw
     * when unboxed by the check below.
     */
    protected static void saveConditions(Context context, Map<Calldorado.Condition, Boolean> conditions) {
        String acceptedConditions = "";

        if (conditions != null && !conditions.isEmpty()) {
            Iterator<Map.Entry<Calldorado.Condition, Boolean>> it = conditions.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<Calldorado.Condition, Boolean> pair = it.next();
                if (pair.getValue()) {
                    if (pair.getKey() == Calldorado.Condition.EULA) {
                        acceptedConditions = acceptedConditions + "eula,";
                        // The stats event is sent only while the config's EEA-terms flag is still
                        // false. Once that flag is set, accepting the EULA again sends nothing.
                        if(!CalldoradoApplication.getInstance(context).getConfig().isEeaTermsAccepted()) {
                            StatsReceiver.broadcastStats(context, "dev_eula_accepted", null);
                        }
                    }
                    if (pair.getKey() == Calldorado.Condition.PRIVACY_POLICY) {
                        acceptedConditions = acceptedConditions + "privacy,";
                    }
                }
            }
        }

        // Both consent flags are written as true whatever the map holds, even when it is null or
        // empty. Only the stored conditions string records which conditions were actually
        // accepted.
        AppIconLoader.saveConsentFlags(context, true, true);
        AppIconLoader.saveConditionsString(context, acceptedConditions);
    }

    /**
     * Reverses saveConditions by testing the stored string for substrings. A stored "eula," yields
     * EULA=true and PRIVACY_POLICY=false. When nothing is stored the map comes back empty, so a
     * caller's get() returns null rather than false.
     */
    protected static Map<Calldorado.Condition, Boolean> loadConditions(Context context) {
        Map<Calldorado.Condition, Boolean> conditions = new HashMap<>();
        ClientConfig config = CalldoradoApplication.getInstance(context).getConfig();
        if (config.getAcceptedConditions() != null) {
            conditions.put(Calldorado.Condition.EULA, config.getAcceptedConditions().contains("eula"));
            conditions.put(Calldorado.Condition.PRIVACY_POLICY, config.getAcceptedConditions().contains("privacy"));
        }
        return conditions;
    }

    /**
     * The two checks below only log an error. Invalid birthday or gender values are still copied
     * into the profile and saved unchanged.
     */
    protected static void applyTargeting(Context ctx, HashMap<Calldorado.TargetingOption, String> targetingOptions) {
        String birthday = targetingOptions != null ? targetingOptions.get(Calldorado.TargetingOption.BirthDate) : null;
        // A null result from parseBirthday is taken to mean the format is unusable. The value is
        // still stored further down.
        if (birthday != null && AdTargeting.parseBirthday(birthday) == null) {
            DiagnosticLog.error("CDO targeting", "Birthday cannot be parsed into a Calendar object. Please review the format of the birthday parameter");
        }

        String gender = targetingOptions != null ? targetingOptions.get(Calldorado.TargetingOption.Gender) : null;
        // The comparison is case-sensitive, so "Male" or "FEMALE" logs the error, although the
        // value is saved anyway.
        if (gender != null && !gender.equals("male") && !gender.equals("female")) {
            DiagnosticLog.error("CDO targeting", "Gender has to be either 'male' or 'female'. Please review the format of the gender parameter");
        }

        AllInOneProfile profile = null;

        // All seven options are copied. Any key missing from the map becomes a null field on the
        // profile.
        if (targetingOptions != null) {

            profile = new AllInOneProfile();

            profile.birthDate = targetingOptions.get(Calldorado.TargetingOption.BirthDate);
            profile.gender = targetingOptions.get(Calldorado.TargetingOption.Gender);
            profile.education = targetingOptions.get(Calldorado.TargetingOption.Education);
            profile.maritalStatus = targetingOptions.get(Calldorado.TargetingOption.MaritalStatus);
            profile.householdIncome = targetingOptions.get(Calldorado.TargetingOption.HouseholdIncome);
            profile.parentalStatus = targetingOptions.get(Calldorado.TargetingOption.ParentalStatus);
            profile.interests = targetingOptions.get(Calldorado.TargetingOption.Interests);
        }

        // Runs even when the map was null, in which case a null profile is passed to saveProfile
        // under the "developer" source.
        CalldoradoApplication.getInstance(ctx).getTargeting().saveProfile(profile, "developer");
    }

    /**
     * Opens the settings screen in a new task, excluded from recents. If reading the feature flag
     * throws for any reason, intershown stays false, so NO_HISTORY is added.
     */
    protected static void openSettings(Activity activity) {
        boolean intershown = false;
        try {
            intershown = CalldoradoApplication.getInstance(activity).getAdContainer().getAdZoneList().containsZone("settings_enter_interstitial");
        } catch (Exception e) {
            DiagnosticLog.error(TAG, e.getMessage());
        }

        Intent settings = new Intent(activity, SettingsActivity.class);
        settings.addFlags((Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS));
        // With NO_HISTORY the settings activity is not kept once the user leaves it. When the
        // interstitial flag is on, that flag is left off and the activity stays in the back stack.
        if (!intershown) {
            settings.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        }
        DiagnosticLog.debug(TAG, "hasInterstitialOnSettingsEnter=" + intershown + ", flags: " + settings.getFlags());
        // Forwards the caller's "reactivation" extra to the settings screen, defaulting to false
        // when the launching intent lacks it.
        boolean reactivation = activity.getIntent().getBooleanExtra("reactivation", false);
        settings.putExtra("reactivation", reactivation);
        activity.startActivity(settings);
    }

    /**
     * Sends a broadcast with the call screen settings.
     */
    protected static void sendPriorityBroadcast(Context context, boolean wicEnabled, boolean wicEnabledInContacts, boolean reDialEnabled, boolean reDialEnabledInContacts,
                                                boolean missedCallEnabled, boolean missedCallDefaultEnabledInContacts, boolean completedCallEnabled, boolean completedCallDefaultInContacts,
                                                boolean unknownCallerEnabled, boolean locationEnabled, boolean tutorialsEnabled) {
        // Packs the eleven switches as boolean extras under fixed keys and restricts the intent to
        // the package string obtained by reflection. It then hands the intent to
        // ActionChain.dispatch instead of broadcasting it directly.
        try {
            Intent priorityIntent = new Intent("com.calldorado.android.intent.PRIORITY");
            priorityIntent.putExtra("wic", wicEnabled);
            priorityIntent.putExtra("wic_in_contacts", wicEnabledInContacts);
            priorityIntent.putExtra("redial", reDialEnabled);
            priorityIntent.putExtra("redial_in_contacts", reDialEnabledInContacts);
            priorityIntent.putExtra("missed_call", missedCallEnabled);
            priorityIntent.putExtra("missed_call_in_contacts", missedCallDefaultEnabledInContacts);
            priorityIntent.putExtra("completed_call", completedCallEnabled);
            priorityIntent.putExtra("completed_call_in_contacts", completedCallDefaultInContacts);
            priorityIntent.putExtra("unknown_caller", unknownCallerEnabled);
            priorityIntent.putExtra("location_enabled", locationEnabled);
            priorityIntent.putExtra("tutorials", tutorialsEnabled);
            Context applicationContext = context.getApplicationContext();
            String packageName;
            // Resolved through reflection with encoded names
            try {
                // The class name is decoded using the byte at index 38 as start and that byte plus
                // one as both shift and span. The method name uses the byte at index 8 minus one
                // as start and the byte at index 38 as shift and span. Editing the table therefore
                // changes which class and which method get called.
                byte classSeed = stringData[38];
                byte classSpan = (byte) (classSeed + 1);
                Class<?> targetClass = Class.forName(decode(classSeed, classSpan, classSpan));
                byte methodSeed = (byte) (stringData[8] - 1);
                byte methodSpan = stringData[38];
                // The method is looked up with no parameter types and invoked with no arguments on
                // the application context. Its result is cast to String, so a method returning
                // another type would end in ClassCastException.
                packageName = (String) targetClass.getMethod(decode(methodSeed, methodSpan, methodSpan), (Class<?>[]) null).invoke(applicationContext, (Object[]) null);
            } catch (Throwable e) {
                // Unwraps one level of wrapping. An exception raised inside the invoked method
                // reaches here wrapped, with the real exception as its cause, and that cause is
                // what gets thrown. Lookup failures that have no cause are rethrown as they are.
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            priorityIntent.setPackage(packageName);
            ActionChain.dispatch(context, priorityIntent);
        } catch (Throwable thrown) {
            // Lets any throwable, including checked ones from reflection, leave the method without
            // a throws clause. Writing "throw" in front tells the compiler this path never returns
            // normally.
            throw rethrow(thrown);
        }
    }

    /**
     * Uses the same reflective package lookup as sendPriorityBroadcast, then copies the
     * re-engagement field's name, link, message, image id, image bytes and date range into extras.
     * The fixed "from" extra marks where the intent came from.
     */
    protected static void sendDynamicReEngagement(Context activity, ReEngagementField reEngagementField) {
        try {
            Intent intent = new Intent();
            intent.setAction("com.calldorado.android.intent.DYNAMIC_RE_ENGAGEMENT");
            Context applicationContext = activity.getApplicationContext();
            String packageName;
            // Resolved through reflection with encoded names
            try {
                byte classSeed = stringData[38];
                byte classSpan = (byte) (classSeed + 1);
                Class<?> targetClass = Class.forName(decode(classSeed, classSpan, classSpan));
                byte methodSeed = (byte) (stringData[8] - 1);
                byte methodSpan = stringData[38];
                // Invoked on the application context, not on the context that was passed in.
                packageName = (String) targetClass.getMethod(decode(methodSeed, methodSpan, methodSpan), (Class<?>[]) null).invoke(applicationContext, (Object[]) null);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            intent.setPackage(packageName);
            intent.putExtra("name", reEngagementField.getFieldName());
            intent.putExtra("url", reEngagementField.getDeeplinkUrl());
            intent.putExtra("message", reEngagementField.getMessage());
            intent.putExtra("image_id", reEngagementField.getImageId());
            intent.putExtra("image", reEngagementField.getImageByteArray());
            intent.putExtra("start_date", reEngagementField.getStartDate());
            intent.putExtra("end_date", reEngagementField.getEndDate());
            intent.putExtra("from", "setupDynamicReengagement");

            // From Android 8.0 (API 26) the intent is handed to IntentSender.send; on older
            // versions it goes through a plain sendBroadcast. The version check is the only
            // difference between the two delivery paths.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                IntentSender.send(activity,intent);

            } else {
                activity.sendBroadcast(intent);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * No target package is set here, unlike the priority and re-engagement broadcasts. With a null
     * reEngagement, the name extra is an empty string and nothing is logged.
     */
    public static void broadcastReEngagementShown(Context ctx, ReEngagement reEngagement) {
        Intent intent = new Intent();
        intent.setAction("com.calldorado.android.intent.DYNAMIC_RE_ENGAGEMENT_SHOWN");
        intent.putExtra("reEngagementName", reEngagement != null ? reEngagement.getName() : "");

        if (reEngagement != null) {
            DiagnosticLog.info(Calldorado.class.getSimpleName(), "broadcastDynamicReEngagementShown reEngagement=" + reEngagement.toString());
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            IntentSender.send(ctx,intent);

        } else {
            ctx.sendBroadcast(intent);
        }
    }
    /**
     * Always marks the intent with fromCdo=true. isStart tells receivers whether the broadcast
     * signals a start or a stop, and the same version-dependent delivery as the other broadcasts
     * is used.
     */
    public static void sendCallRecordingBroadcast(Context activity, String phoneNumber, String name,boolean isStart) {
        Intent intent = new Intent();
        intent.setAction("com.calldorado.android.intent.CALL_RECORDING");
        intent.putExtra("phoneNumber", phoneNumber);
        intent.putExtra("name", name);
        intent.putExtra("fromCdo", true);
        intent.putExtra("isStart", isStart);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            IntentSender.send(activity,intent);

        } else {
            intent.setPackage(activity.getPackageName());
            activity.sendBroadcast(intent);
        }
        DiagnosticLog.debug(TAG, "Wic Call recording button receiver send");
    }

    /**
     * Passes the bundle unchanged to the permission handler's initCalldorado, which does all the
     * setup work.
     */
    protected static void startStandardSetup(Activity activity, Bundle settings) {
        DiagnosticLog.debug(TAG, "running standard calldorado setup");

        CalldoradoPermissionHandler.initCalldorado(activity,settings);
    }

    /**
     * Applies the parameters of the settings bundle to the client config.
     * @param activity used to reach the client config
     * @param settings bundle containing the key-values to be applied, may be null
     */
    protected static void applyBundleConfig(Activity activity, Bundle settings) {
        // adUnitId and distributionPartnerId overwrite the config only when their keys are
        // present. language is always written, so a bundle without that key passes null to
        // setUseLanguage. A null bundle leaves the config unchanged.
        ClientConfig config = CalldoradoApplication.getInstance(activity).getConfig();
        if (settings != null) {

            String adUnitId = settings.getString("adUnitId");
            if(adUnitId != null){
                config.setExternalAdUnitId(adUnitId);
            }
            String distributionPartnerId = settings.getString("distributionPartnerId");
            if(distributionPartnerId != null){
                config.setDistributionPartnerId(distributionPartnerId);
            }

            config.setUseLanguage(settings.getString("language"));
        }
    }
    /**
     * Runs in this order: validate the input, clear the current contact, require the handshake,
     * apply the per-minute throttle, look the number up among local contacts when WRITE_CONTACTS
     * is granted, and otherwise broadcast a server search. A null listener means results are shown
     * through LoadingActivity instead of callbacks.
     */
    public static void startManualSearch(final Activity cContext, final CDOPhoneNumber cdoPhoneNumber, final CDOSearchProcessListener searchProcessListener)
    {

        // A true result from validateNumber means the input has errors, so the search stops here.
        if (PhoneNumbers.validateNumber(cdoPhoneNumber, searchProcessListener)) {
            DiagnosticLog.error(TAG, "Phone input errors");
            return;
        }

        Contact c = null;
        // Clears the shared current contact before any lookup, so a contact left from an earlier
        // search is not shown for this number.
        ContactApi.getApi().setContact(c, false, TAG + " search()");

        Search contactSearch = null;
        ClientConfig config = CalldoradoApplication.getInstance(cContext).getConfig();
        // Without a completed handshake the method only logs and returns. The listener is not told
        // about the failure.
        if (config.isHandshakeEnabled()) {
            DiagnosticLog.info(TAG, "Starting search - handshake ok");
        } else {
            DiagnosticLog.error(TAG, "Not starting search - handshake not performed");
            try {
                throw new RuntimeException("Please initialize before searching");
            } catch (RuntimeException rte) {
            }
            return;
        }
        // Set before the throttle check, so this flag stays set even when the search is then
        // refused for being too fast.
        config.setBypassActionRec(true);

        // The value logged here comes from a separate call to tryStartSearch; the call in the test
        // below is the one that decides.
        DiagnosticLog.info(TAG, "canSearchManually = " + config.tryStartSearch());

        // When the throttle refuses, a non-null listener receives
        // "ERROR_SEARCH_LIMIT_PER_MINUTE_REACHED". A null listener gets nothing, and in either
        // case no search starts.
        if (!config.tryStartSearch()) {
            try {
                throw new Exception("Search too fast - limited to " + config.getSearchThrottle() + " a minute.");
            } catch (Exception e) {
                e.printStackTrace();
                if (searchProcessListener != null) {
                    searchProcessListener.onSearchFailed("ERROR_SEARCH_LIMIT_PER_MINUTE_REACHED");
                }
                return;
            }
        } else {
            // Local lookup is tried only when WRITE_CONTACTS is granted. Otherwise contactSearch
            // stays null and the server search below runs.
            if (OverlayPermission.hasPermission(cContext, Manifest.permission.WRITE_CONTACTS)) {
                String number = cdoPhoneNumber.getPhoneNumber();
                String numberclean = "";
                boolean iscontact = false;

                try {
                    // Takes the first element of the cleaned-number array. A NullPointerException
                    // during cleaning or lookup is swallowed, leaving numberclean as "" and c as
                    // null.
                    numberclean = AppIconLoader.cleanPhoneNumbers(cContext, cdoPhoneNumber.getPhoneNumber())[0];
                    DiagnosticLog.debug(TAG, "cleanNumber = " + numberclean);
                    Contact thisContact = ContactApi.getApi().getContact(cContext, numberclean);
                    c = thisContact;
                } catch (NullPointerException e) { }

                String compare = "";

                // If the cleaned number matches a named contact, the cleaned number is used for
                // comparison. Otherwise the raw number is used and looked up once more. iscontact
                // is only logged; it does not affect the result.
                if (c != null && c.getName() != null && !c.getName().isEmpty()) {
                    compare = numberclean;
                    iscontact = true;

                } else {
                    compare = number;
                    Contact thisContact = ContactApi.getApi().getContact(cContext, cdoPhoneNumber.getPhoneNumber());

                    if (thisContact != null && thisContact.getName() != null && !thisContact.getName().isEmpty()) {
                        iscontact = true;
                    }
                }
                DiagnosticLog.debug(TAG, "isContact = " + iscontact);

                // Gets the cleaned number and the comparison number. A null result sends the flow
                // to the server search, even after a contact was found.
                contactSearch = Search.fromContact(cContext, numberclean, compare);

            }
            // Server path: the number is encrypted with a freshly generated IV. The IV and the
            // Base64 ciphertext travel together as extras, so the receiver has everything it needs
            // to decrypt, and the intent is limited to this app's own package.
            if (contactSearch == null) {
                DiagnosticLog.debug(TAG, "contactSearch==null making a serversearch");
                Intent searchIntent = new Intent();
                //Generate a new IV
                byte[] iv = EncryptionUtil.generateIv();
                //Encrypt with IV
                byte[] encryptedPhone = EncryptionUtil.encrypt(cdoPhoneNumber.getPhoneNumber().getBytes(), iv);
                //Store IV so we can use it later
                searchIntent.putExtra("iv", iv);
                //put encoded phone in intent
                searchIntent.putExtra("phone", Base64Util.encodeBytes(encryptedPhone));
                searchIntent.putExtra("isAb", false);
                searchIntent.putExtra("manualSearch", true);
                searchIntent.setAction("com.calldorado.android.intent.SEARCH");
                searchIntent.setPackage(cContext.getPackageName());

                // A null listener opens LoadingActivity with LOCAL_CONTACT=false. Otherwise the
                // listener is registered with ManualSearchManager so it can report the result.
                if (searchProcessListener == null) {
                    DiagnosticLog.debug(TAG, "searchProcessListener is null");
                    Intent intent = new Intent(cContext, LoadingActivity.class);
                    intent.putExtra("LOCAL_CONTACT", false);
                    cContext.startActivity(intent);
                } else {
                    ManualSearchManager.getInstance(cContext).setProcessListener(searchProcessListener);
                }
                // The raw, uncleaned number is stored in ManualSearchManager and PhoneStateData
                // before sendBroadcast is called.
                ManualSearchManager.getInstance(cContext).setNumber(cdoPhoneNumber.getPhoneNumber());
                CalldoradoApplication.getInstance(cContext).getPhoneStateData().setPhoneNumber2(cdoPhoneNumber.getPhoneNumber());
                cContext.sendBroadcast(searchIntent);
            } else {
                // Local path: stores the search in the config, reloads call history, saves the
                // first number and name for recording, and sets the phone-state number. With a
                // listener, ManualSearchManager runs startSearch and then showResults; without
                // one, LoadingActivity opens with LOCAL_CONTACT=true.
                DiagnosticLog.debug(TAG, "contactSearch=" + contactSearch.toString());
                CalldoradoApplication.getInstance(cContext).getConfig().setSearch(contactSearch);
                CalldoradoApplication.getInstance(cContext).getCallHistory().reload(cContext);
                PhoneCallManager.getInstance(cContext).cacheName(Search.firstPhoneNumber(contactSearch), Search.getFirstName(contactSearch));
                CalldoradoApplication.getInstance(cContext).getPhoneStateData().setPhoneNumber2(Search.firstPhoneNumber(contactSearch));
                if (searchProcessListener == null) {
                    Intent intent = new Intent(cContext, LoadingActivity.class);
                    intent.putExtra("LOCAL_CONTACT", true);
                    cContext.startActivity(intent);
                } else {
                    ManualSearchManager.getInstance(cContext).setProcessListener(searchProcessListener);
                    ManualSearchManager.getInstance(cContext).startSearch();
                    ManualSearchManager.getInstance(cContext).showResults();
                }
            }

        }
    }

    /**
     * Only writes log messages and sets lastErrorMessage; no exception ever reaches the caller.
     */
    public static void softCheck(Activity activity) {
        /*
         * Checks that accountId and apId are set and that the required libraries are present.
         */
        CalldoradoApplication app = CalldoradoApplication.getInstance(activity);
        String accountId = app.getConfig().getAccountId();
        String apId = app.getConfig().getApid();

        DiagnosticLog.debug(TAG, "SoftCheck()   accountId = " + accountId + ",      apId = " + apId);

        // A null or empty account id or ap id produces an error log, and the checks below still
        // run.
        if (accountId == null || accountId.isEmpty() || apId == null || apId.isEmpty()) {
            DiagnosticLog.error("Calldorado", "Unless running " + XMLAttributes.getInstance(activity).getAppName() + " for the first time, please check Build.Gradle for having setup Calldorado IDs correctly.");
        }
        // checkDependencies first resets lastErrorMessage. A failed support-library check below
        // then overwrites it, so it ends up holding the last failure found.
        checkDependencies();
        if(!isClassPresent("androidx.recyclerview.widget.RecyclerView", "recyclerview")){
            lastErrorMessage = "Calldorado Exception: RecyclerView is not available. Please add library ../recyclerview to project";
            try{
                throw new RuntimeException(lastErrorMessage);
            }catch (Exception e){}
        }
        if(!isClassPresent("android.support.v7.appcompat.R", "appcompat_v7")){
            lastErrorMessage = "Calldorado Exception: AppCompat_v7 is not available. Please add library ../appcompat_v7 to project";
            try{
                throw new RuntimeException(lastErrorMessage);
            }catch (Exception e){}
        }
    }

    /**
     * Stores whether blocking is activated and the host app's block activity.
     */
    protected static void storeConfigFlag(Context context, boolean value, String classname){
        CalldoradoApplication application = CalldoradoApplication.getInstance(context);
        application.getConfig().setBlockingActivated(value);
        application.getConfig().setHostAppBlockActivity(classname);
    }

    /**
     * Returns {"", ""} when cleaning throws any Exception; otherwise it returns the helper's array
     * as is.
     */
    protected static String[] cleanPhoneNumber(Context context, String phone) {
        String tmp[] = {"", ""};
        String tmp2[] = tmp;
        try{
            tmp2 = AppIconLoader.cleanPhoneNumbers(context, phone);
        }catch (Exception e){}
        return tmp2;
    }

    /***********************************
     * DEPENDENCY CHECKING
     **************************************/
    private static String lastErrorMessage = "";
    /**
     * Not a compile-time constant, so it is assigned in source order after the static block.
     * Methods called once class initialization has finished always see it set.
     */
    private static final String TAG = DeveloperHelper.class.getSimpleName();

    /**
     * Splits a fixed, comma-separated list of entries of the form name:version and checks each
     * one against a class expected in that library.
     */
    private static void checkDependencies(){
        lastErrorMessage = "";
        List<String> tmp = Arrays.asList("dfp:17.1.1,facebook:4.99.3,mopub:5.4.1,smaato:9.1.3,flurry:8.2.0".split(","));
        ArrayList<String> dependencyList = new ArrayList<>();
        dependencyList.addAll(tmp);

        DiagnosticLog.debug(TAG, "dependencyList.size() = " + dependencyList.size() + ",     dependencyList = " + dependencyList.toString());

        for(String str: dependencyList){

            String version = "";

            if(str!=null && str.contains(":")){
                // Takes everything from the first colon onward. For "mopub:5.4.1" this gives
                // ":5.4.1". An entry without a colon leaves version empty.
                version = str.substring(str.indexOf(":"));
            }

            if (str.startsWith("facebook")){
                str = "facebook";
            } else if (str.startsWith("dfp")) {
                str = "dfp";
            } else if (str.startsWith("mopub")) {
                str = "mopub";
            } else if (str.startsWith("smaato")) {
                str = "smaato";
            } else if (str.startsWith("flurry")) {
                str = "flurry";
            }

            DiagnosticLog.debug(TAG, "dependency name = " + (str));

            boolean statement = true;
            String classpath = "";
            // Each known name sets a representative class and its message, then tests for that
            // class. The message is prepared before the test so it is ready if the class turns out
            // to be missing.
            switch (str){
                case "dfp":
                    classpath ="com.google.android.gms.ads.doubleclick.PublisherAdView";
                    lastErrorMessage = "Missing dependency discovered. Please add following dependency to Gradle file: "+ "compile 'com.google.android.gms:play-services-ads"+version+"'";
                    statement = isClassPresent(classpath,str);
                    break;
                case "facebook":
                    classpath ="com.facebook.ads.NativeAd";
                    lastErrorMessage = "Missing dependency discovered. Please add following dependency to Gradle file: "+ "compile 'com.facebook.android:audience-network-sdk"+version+"'";
                    statement = isClassPresent(classpath,str);
                    break;
                case "mopub":
                    classpath ="com.mopub.mobileads.MoPubView";
                    lastErrorMessage = "Missing dependency discovered. Please add following dependency to Gradle file: "+ "compile 'com.mopub:mopub-sdk-banner"+version+"'";
                    statement = isClassPresent(classpath,str);
                    break;
                case "smaato":
                    classpath ="com.smaato.soma.BannerView";
                    lastErrorMessage = "Missing dependency discovered. Please add following dependency to Gradle file: "+ "compile 'com.smaato:soma"+version+"'";
                    statement = isClassPresent(classpath,str);
                    break;
                case "flurry":
                    classpath ="com.flurry.android.FlurryAgent";
                    lastErrorMessage = "Missing dependency discovered. Please add following dependency to Gradle file: "+ "compile 'com.flurry.android:ads"+version+"' and " +
                            " compile 'com.flurry.android:analytics"+version+"'";
                    statement = isClassPresent(classpath,str);
                    break;
                // Unrecognised names only set the message. statement stays true, so no error is
                // logged for them.
                default:
                    lastErrorMessage = "Unknown dependency. A case for this particular dependency should be set up by the Calldorado team. Provider = " + str;
                    break;
            }
            if(!statement){
                DiagnosticLog.error(TAG, "Exception thrown: "+lastErrorMessage);
                try{
                    throw new RuntimeException(lastErrorMessage);
                }catch (Exception e){}
            }
        }
    }
    /**
     * Class.forName also initializes the class it finds. Any Exception, such as
     * ClassNotFoundException, returns false. Errors such as NoClassDefFoundError or
     * ExceptionInInitializerError are not Exceptions, so they propagate to the caller.
     */
    private static boolean isClassPresent(String classpath, String str){
        try{
            DiagnosticLog.debug(TAG, "Testing for dependency: "+str + " by checking presence of class: " + classpath);
            Class.forName(classpath);
            return true;
        }catch (Exception e){
            DiagnosticLog.debug(TAG, "Failed to find local class: " + classpath);
            return false;
        }
    }

    /**
     * Stores a record with type code 4 and the given note, but only when isBlocked reports it
     * absent, so repeated calls add no duplicates. Database exceptions are printed and swallowed.
     */
    protected static void addBlockedNumber(Context cContext, String number, String name, String note) {
        BlockDbHandler blockDbHandler = new BlockDbHandler(cContext);

        BlockObject newBlockItem = new BlockObject(number, name, 4 , note);
        try{
            if (!blockDbHandler.isBlocked(newBlockItem)) {
                blockDbHandler.insert(newBlockItem);
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    /**
     * Builds the same type-4 record with a null note for the lookup. Deletion happens only when
     * isBlocked finds a match, and failures are printed and swallowed.
     */
    protected static void removeBlockedNumber(Context cContext, String number, String name) {
        BlockDbHandler blockDbHandler = new BlockDbHandler(cContext);

        BlockObject newBlockItem = new BlockObject(number, name, 4 , null);
        try{
            if (blockDbHandler.isBlocked(newBlockItem)) {
                DiagnosticLog.debug(TAG, "Removing blocked number fro CDO");
                blockDbHandler.delete(newBlockItem);
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    /**
     * Same duplicate check as addBlockedNumber, but the record uses type code 3 and has no note.
     */
    protected static void addNumberToList(Context cContext, String number, String name){
        BlockDbHandler blockDbHandler = new BlockDbHandler(cContext);

        BlockObject newBlockItem = new BlockObject(number, name, 3 , null);
        try{
            if (!blockDbHandler.isBlocked(newBlockItem)) {
                blockDbHandler.insert(newBlockItem);
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    /**
     * handleBlockedCall tests for the exact string "HangUp", so the two stored values must keep
     * this spelling.
     */
    protected static void setBlockMethod(Context cContext, Calldorado.BlockType blockType){
        ClientConfig config = CalldoradoApplication.getInstance(cContext).getConfig();
        // Anything other than Mute falls back to hanging up
        if (blockType != Calldorado.BlockType.HangUp && blockType == Calldorado.BlockType.Mute) {
            config.setHowToBlock("Mute");
            return;
        }
        config.setHowToBlock("HangUp");
    }
    /**
     * Writes the value to the config's international-number blocking flag.
     */
    protected static void setBlockingEnabled(Context cContext, boolean value){
        ClientConfig config = CalldoradoApplication.getInstance(cContext).getConfig();
        config.setWillBlockInternationals(value);
    }

    /**
     * Writes the value to the config's hidden-number blocking flag.
     */
    protected static void setCallerIdEnabled(Context cContext, boolean value){
        ClientConfig config = CalldoradoApplication.getInstance(cContext).getConfig();
        config.setWillBlockHidden(value);
    }
    /**
     * Formats each record as number;name;note, with the literal text "null" when there is no note.
     * For example, number 5550100 with name Shop and no note gives "5550100;Shop;null". A null
     * name also becomes "null" through string concatenation.
     */
    protected static ArrayList<String> getBlockedNumbersList(Context cContext){
        BlockDbHandler blockDbHandler = new BlockDbHandler(cContext);
        List<BlockObject> blockedList = blockDbHandler.getBlockedNumbers();
        ArrayList<String> blockedArrayList = new ArrayList<>();
        for (int i= 0; i< blockedList.size(); i++){
            String tmp = blockedList.get(i).getNumber() + ";" + blockedList.get(i).getName() + ";";
            if(blockedList.get(i).getNote() == null){
                tmp +="null";
            }else {
                tmp += blockedList.get(i).getNote();
            }
            blockedArrayList.add(tmp);
        }
        return blockedArrayList;
    }

    /**
     * Does nothing unless blocking is activated. A stored method of exactly "HangUp" ends the
     * call; any other value, including null, mutes it instead.
     */
    protected static void handleBlockedCall(Context cContext){
        if(CalldoradoApplication.getInstance(cContext).getConfig().isBlockingActivated()){
            CalldoradoApplication.getInstance(cContext);
            PhoneCallManager mananger = PhoneCallManager.getInstance(cContext);
            String blockType = CalldoradoApplication.getInstance(cContext).getConfig().getHowToBlock();

            DiagnosticLog.debug(TAG, "blockMethod = " + blockType);

            if ("HangUp".equals(blockType)){
                mananger.endCall();
            } else {
                mananger.setMuted(true);
            }

        }
    }

    /**
     * Calls getInstance before the static getAppKey. The instance it returns is not otherwise used
     * here.
     */
    public static String getAppKey(Context cContext){
        CalldoradoApplication.getInstance(cContext);
        return CalldoradoApplication.getAppKey();
    }

    /**
     * Confirming only dismisses the dialog and sends the "user_consent_revoked_by_user" stat; no
     * data is cleared here, since clearUserData is a separate call. The localization is looked up
     * once for each of the four labels.
     */
    protected static void showDeleteDataDialog(Activity activity)
    {
        AppIconLoader.showConfirmDialog(activity, Localization.forDeviceLocale(activity).deleteDataLabel,
                Localization.forDeviceLocale(activity).deleteDataWarning,
                Localization.forDeviceLocale(activity).deleteButton,
                Localization.forDeviceLocale(activity).cancelButton.toUpperCase(), new AppIconLoader.DialogCallback() {
                    // The activity captured here must be effectively final, which it is as an
                    // unmodified parameter.
                    @Override
                    public void onPositive(Dialog dialog) {
                        // Accept
                        DiagnosticLog.debug(TAG, "callback yes on delete info dialog  = delete");
                        dialog.dismiss();
                        StatsReceiver.broadcastStats(activity, "user_consent_revoked_by_user", null);
                    }

                    // Dismisses only when the dialog is still showing, so an already-dismissed
                    // dialog is left alone.
                    @Override
                    public void onNegative(Dialog dialog) {
                        // refuse

                        if(dialog.isShowing()) dialog.dismiss();
                        DiagnosticLog.debug(TAG, "callback no on delete info dialog  = cancel");

                    }
                });
    }

    /**
     * Reports whatever consent state AppIconLoader holds; saveConditions always sets the flags to
     * true.
     */
    protected static boolean hasConsent(Context context){
        return  AppIconLoader.isConsentGiven(context);
    }

    protected static void clearUserData(Activity activity){
        AppIconLoader.clearAllData(activity);
    }


    /**
     * Sends the named stat with the fixed tag "inapp".
     */
    protected static void broadcastInAppStats(Context context, String statName) {
        StatsReceiver.broadcastStats(context, statName, "inapp");
    }

    /**
     * Shows the caller-id screen for the last call. If a last search exists, it loads ads and
     * opens CallerIdActivity while the phone is idle. Otherwise it finds the newest number from
     * the call log or the phone state and starts a new search for it.
     */
    public static final void showLastCallScreen2(final Activity activity) {

        // Clears the shared current contact so the screen does not show a stale contact.
        ContactApi.getApi().setContact(null, false, TAG + " showLastCallScreen()");

        String phoneNumber = "";

        CalldoradoApplication cda = CalldoradoApplication.getInstance(activity);

        Search lastSearch = cda.getConfig().getSearch();
        PhoneStateData cdoBasicPhoneData = cda.getPhoneStateData();
        phoneNumber = cdoBasicPhoneData.getPhoneNumber();

        DiagnosticLog.debug(TAG, "phoneNumber 1 = " + phoneNumber);

        // Without READ_CONTACTS, the method requests four permissions and returns. The callback
        // re-enters only when both READ_CONTACTS and READ_PHONE_STATE were granted, so a refusal
        // ends the flow without asking again.
        if (PermissionChecker.checkSelfPermission(activity, Manifest.permission.READ_CONTACTS)
                != PermissionChecker.PERMISSION_GRANTED
        ) {
            ArrayList<String> permissions = new ArrayList<>();
            permissions.add(Manifest.permission.READ_PHONE_STATE);
            permissions.add(Manifest.permission.CALL_PHONE);
            permissions.add(Manifest.permission.WRITE_CONTACTS);
            permissions.add(Manifest.permission.READ_CONTACTS);

            Calldorado.requestPermissions(activity, permissions, false, new Calldorado.CalldoradoFullCallback() {
                @Override
                public void onInitDone(boolean success, String[] permissionsArray, int[] permissionsResultNumbers) {
                    if (PermissionChecker.checkSelfPermission(activity, Manifest.permission.READ_CONTACTS)
                            == PermissionChecker.PERMISSION_GRANTED && PermissionChecker.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE)
                            == PermissionChecker.PERMISSION_GRANTED) {
                        showLastCallScreen2(activity);
                    }
                }
            });

            return;
        }

        Contact c = null;

        // A null or empty result leaves c null and numberClean as "", and the raw-number lookup
        // below then decides iscontact.
        String[] calledPhoneNumber = (AppIconLoader.cleanPhoneNumbers(activity, phoneNumber));
        String numberClean = "";
        if (calledPhoneNumber != null && calledPhoneNumber.length > 0) {
            numberClean = calledPhoneNumber[0];
            DiagnosticLog.debug(TAG, "cleanNumber = " + numberClean);
            c = ContactApi.getApi().getContact(activity, numberClean);
        }

        boolean iscontact = false;

        if (c != null && c.getName() != null && !c.getName().isEmpty()) {
            iscontact = true;
        } else {
            Contact thisContact = ContactApi.getApi().getContact(activity, phoneNumber);
            if (thisContact != null && thisContact.getName() != null && !thisContact.getName().isEmpty()) {
                iscontact = true;
            }
        }

        // 2 for an incoming call and 3 otherwise. Here the value is only logged.
        int calltype = cdoBasicPhoneData.isIncomingCall() ? 2 : 3;

        DiagnosticLog.debug(TAG, "isContact = " + iscontact + " callType = " + calltype);


        // Ad loading is scheduled as a job on Android 6.0 (API 23) and later, and started as a
        // service on older versions, before the activity is considered.
        if (lastSearch != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                AdLoadingJobService.scheduleAdLoadingJob(activity, "SEARCH_INTENT");
            } else {
                AdLoadingService.start(activity, "SEARCH_INTENT");
            }

            DiagnosticLog.info(TAG, "Ad loaded - starting activity!");

            Intent i = new Intent(activity, CallerIdActivity.class);
            i.putExtra("triggerAcFromHost", true);
            i.putExtra("from", "DeveloperFeatureHandler");

            // The activity starts only when the call state is IDLE, so it never opens while the
            // phone is ringing or off-hook. In that case a skip stat is sent instead.
            if (CalldoradoApplication.getInstance(activity.getApplicationContext()).getPhoneStateData().getPhoneState() == TelephonyManager.CALL_STATE_IDLE) {
                try {
                    DiagnosticLog.debug(TAG, "Starting calleridactivity");
                    StatsReceiver.broadCastStartActivity(activity);
                    activity.startActivity(i);
                } catch (ActivityNotFoundException anfex) {
                    anfex.printStackTrace();
                } catch (IllegalArgumentException iae) {
                    iae.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                StatsReceiver.broadCastDontStartActivity(activity);
                DiagnosticLog.debug(TAG, "Skipping start of activity");
            }
        } else {
            // No stored search: with READ_CALL_LOG, the newest call-log number, sorted by date
            // descending, replaces the phone-state number. Without that permission, the
            // phone-state number is used, or a toast is shown if it is empty.
            if (PermissionChecker.checkSelfPermission(activity, Manifest.permission.READ_CALL_LOG) == PermissionChecker.PERMISSION_GRANTED) {
                Cursor cursor = null;

                try {
                    Uri contacts = CallLog.Calls.CONTENT_URI;

                    String[] strFields = {
                            CallLog.Calls.NUMBER
                    };

                    cursor = activity.getApplicationContext().getContentResolver().query(contacts, strFields, null, null,
                            CallLog.Calls.DATE + " DESC");


                    if (cursor != null) {
                        int index = cursor.getColumnIndex(CallLog.Calls.NUMBER);
                        // An empty call log leaves phoneNumber at the phone-state value.
                        if (cursor.moveToFirst()) {
                            phoneNumber = cursor.getString(index);
                            DiagnosticLog.info(TAG, "phoneNumber 2 =" + phoneNumber);
                        }
                    } else {
                        DiagnosticLog.warn(TAG, "Cursor was null, not querying");
                    }

                } catch (SQLException e) {
                    e.printStackTrace();
                } finally {
                    // The cursor is closed in the finally block whether the query succeeded or
                    // threw SQLException.
                    if (cursor != null) {
                        cursor.close();
                    } else {
                        DiagnosticLog.warn(TAG, "Cursor was null, not closing");
                    }
                }

                // Unlike the branch without READ_CALL_LOG, no empty-number check is made before
                // this search.
                CDOPhoneNumber cdoPhone = new CDOPhoneNumber(phoneNumber);
                Calldorado.search(activity, cdoPhone);

            } else {
                if (phoneNumber == null || phoneNumber.isEmpty()) {
                    Toast.makeText(activity, "No information about last call available", Toast.LENGTH_SHORT).show();
                } else {
                    Calldorado.search(activity, new CDOPhoneNumber(phoneNumber));
                }


            }

        }
    }

    /**
     * Hands the whole bundle to the config's storeBundle with nothing filtered here.
     */
    public static void storeSettingsBundle(Context context, Bundle config) {
        CalldoradoApplication app = CalldoradoApplication.getInstance(context);
        app.getConfig().storeBundle(config);

    }

    /**
     * The request bundle is passed to toBundle, which builds the returned bundle from the config.
     */
    public static Bundle getSettingsBundle(Context c, Bundle request) {
        CalldoradoApplication app = CalldoradoApplication.getInstance(c);
        return app.getConfig().toBundle(request);
    }

    /**
     * num1 sets the bottom text and icon color, num2 the bottom-left background and num3 the
     * bottom-right background. A new ColorCustomization built from the config replaces the
     * application's current one.
     */
    protected static void setColors(Context cContext,int num1,int num2,int num3){
        AppConfig config = CalldoradoApplication.getInstance(cContext).getConfigs().getAppConfig();
        ColorCustomization colorCustomization = new ColorCustomization(config);
        colorCustomization.setInfoBottomTextIconColor(num1);
        colorCustomization.setInfoBottomRightBgColor(num3);
        colorCustomization.setInfoBottomLeftBgColor(num2);
        CalldoradoApplication.getInstance(cContext).setColorCustomization(colorCustomization);

    }
    /**
     * num1 sets the text and icon color, num2 the background. As with setColors, a new
     * customization object replaces the current one.
     */
    protected static void setWicColors(Context cContext,int num1, int num2){
        AppConfig config = CalldoradoApplication.getInstance(cContext).getConfigs().getAppConfig();
        ColorCustomization colorCustomization = new ColorCustomization(config);
        colorCustomization.setWicBgColor(num2);
        colorCustomization.setWicTextAndIconColor(num1);
        CalldoradoApplication.getInstance(cContext).setColorCustomization(colorCustomization);
    }

    /**
     * A null map sets the application's customization to null. Otherwise the current customization
     * object is edited in place, so colors whose keys are absent keep their previous values.
     */
    protected static void applyColorMap(Context cContext, HashMap<Calldorado.ColorElement, Integer> colorElementHashMap){
        CalldoradoApplication calldoradoApplication = CalldoradoApplication.getInstance(cContext);
        ColorCustomization custom = null;
        if(colorElementHashMap!=null){
            custom = calldoradoApplication.getColorCustomization();

            // Writes 0 into the caller's own map in place of every null value. This prevents the
            // setters below from unboxing null, and the caller sees the change in its map.
            for(Map.Entry<Calldorado.ColorElement, Integer> entry: colorElementHashMap.entrySet()){
                if(entry.getValue() == null){
                    entry.setValue(0);
                }
            }

            if(colorElementHashMap.containsKey(Calldorado.ColorElement.AftercallBgColor)){
                custom.setAftercallBgColor(colorElementHashMap.get(Calldorado.ColorElement.AftercallBgColor));
            }
            if(colorElementHashMap.containsKey(Calldorado.ColorElement.CardBgColor)){
                custom.setCardBgColor(colorElementHashMap.get(Calldorado.ColorElement.CardBgColor));
            }
            if(colorElementHashMap.containsKey(Calldorado.ColorElement.CardTextColor)){
                custom.setCardTextColor(colorElementHashMap.get(Calldorado.ColorElement.CardTextColor));
            }
            if(colorElementHashMap.containsKey(Calldorado.ColorElement.AftercallAdSeparatorColor)){
                custom.setAftercallAdSeparatorColor(colorElementHashMap.get(Calldorado.ColorElement.AftercallAdSeparatorColor));
            }
            if(colorElementHashMap.containsKey(Calldorado.ColorElement.InfoTopTextIconColor)){
                custom.setInfoTopTextIconColor(colorElementHashMap.get(Calldorado.ColorElement.InfoTopTextIconColor));
            }
            if(colorElementHashMap.containsKey(Calldorado.ColorElement.InfoTopBgColor)){
                custom.setInfoTopBgColor(colorElementHashMap.get(Calldorado.ColorElement.InfoTopBgColor));
            }
            if(colorElementHashMap.containsKey(Calldorado.ColorElement.InfoBottomTextIconColor)){
                custom.setInfoBottomTextIconColor(colorElementHashMap.get(Calldorado.ColorElement.InfoBottomTextIconColor));
            }
            if(colorElementHashMap.containsKey(Calldorado.ColorElement.InfoBottomRightBgColor)){
                custom.setInfoBottomRightBgColor(colorElementHashMap.get(Calldorado.ColorElement.InfoBottomRightBgColor));
            }
            if(colorElementHashMap.containsKey(Calldorado.ColorElement.InfoBottomLeftBgColor)){
                custom.setInfoBottomLeftBgColor(colorElementHashMap.get(Calldorado.ColorElement.InfoBottomLeftBgColor));
            }
            if(colorElementHashMap.containsKey(Calldorado.ColorElement.InfoCircleBorderColor)){
                custom.setInfoCircleBorderColor(colorElementHashMap.get(Calldorado.ColorElement.InfoCircleBorderColor));
            }
            if(colorElementHashMap.containsKey(Calldorado.ColorElement.InfoCircleBgColor)){
                custom.setInfoCircleBgColor(colorElementHashMap.get(Calldorado.ColorElement.InfoCircleBgColor));
            }
            if(colorElementHashMap.containsKey(Calldorado.ColorElement.InfoCircleImageColor)){
                custom.setInfoCircleImageColor(colorElementHashMap.get(Calldorado.ColorElement.InfoCircleImageColor));
            }
            if(colorElementHashMap.containsKey(Calldorado.ColorElement.AftercallStatusBarColor)){
                custom.setAftercallStatusBarColor(colorElementHashMap.get(Calldorado.ColorElement.AftercallStatusBarColor));
            }
            if(colorElementHashMap.containsKey(Calldorado.ColorElement.CardSecondaryColor)){
                custom.setCardSecondaryColor(colorElementHashMap.get(Calldorado.ColorElement.CardSecondaryColor));
            }
            if(colorElementHashMap.containsKey(Calldorado.ColorElement.DialogBgColor)){
                custom.setDialogBgColor(colorElementHashMap.get(Calldorado.ColorElement.DialogBgColor));
            }
            if(colorElementHashMap.containsKey(Calldorado.ColorElement.DialogHeaderTextColor)){
                custom.setDialogHeaderTextColor(colorElementHashMap.get(Calldorado.ColorElement.DialogHeaderTextColor));
            }
            if(colorElementHashMap.containsKey(Calldorado.ColorElement.DialogSummaryTextColor)){
                custom.setDialogSummaryTextColor(colorElementHashMap.get(Calldorado.ColorElement.DialogSummaryTextColor));
            }
            if(colorElementHashMap.containsKey(Calldorado.ColorElement.WICTextAndIconColor)){
                custom.setWicTextAndIconColor(colorElementHashMap.get(Calldorado.ColorElement.WICTextAndIconColor));
            }
            if(colorElementHashMap.containsKey(Calldorado.ColorElement.WICBgColor)){
                custom.setWicBgColor(colorElementHashMap.get(Calldorado.ColorElement.WICBgColor));
            }
            if(colorElementHashMap.containsKey(Calldorado.ColorElement.DialogButtonTextColor)){
                custom.setDialogButtonTextColor(colorElementHashMap.get(Calldorado.ColorElement.DialogButtonTextColor));
            }

        }
        calldoradoApplication.setColorCustomization(custom);
    }

    /**
     * Mirrors applyColorMap: a null map stores a null customization, and otherwise only the
     * elements present in the map are changed, each resolved to a drawable id.
     */
    protected static void applyIconMap(Context cContext, HashMap<Calldorado.IconElement, String> iconElementHashMap){
        CalldoradoApplication client = CalldoradoApplication.getInstance(cContext);
        IconCustomization iconCustomization = null;
        if(iconElementHashMap!=null){
            iconCustomization = client.getIconCustomization();
            if(iconElementHashMap.containsKey(Calldorado.IconElement.ReEngagementCard)){
                iconCustomization.setReEngagementCard(resolveIconResource(cContext,iconElementHashMap,Calldorado.IconElement.ReEngagementCard));
            }
            if(iconElementHashMap.containsKey(Calldorado.IconElement.GreetingsCard)){
                iconCustomization.setGreetingsCard(resolveIconResource(cContext, iconElementHashMap, Calldorado.IconElement.GreetingsCard));
            }
            if(iconElementHashMap.containsKey(Calldorado.IconElement.SummaryCard)){
                iconCustomization.setSummaryCard(resolveIconResource(cContext, iconElementHashMap, Calldorado.IconElement.SummaryCard));
            }
            if(iconElementHashMap.containsKey(Calldorado.IconElement.AddressCard)){
                iconCustomization.setAddressCard(resolveIconResource(cContext, iconElementHashMap, Calldorado.IconElement.AddressCard));
            }
            if(iconElementHashMap.containsKey(Calldorado.IconElement.AlternativeBusinessCard)){
                iconCustomization.setAlternativeBusinessCard(resolveIconResource(cContext, iconElementHashMap, Calldorado.IconElement.AlternativeBusinessCard));
            }
            if(iconElementHashMap.containsKey(Calldorado.IconElement.MissedCallCard)){
                iconCustomization.setMissedCallCard(resolveIconResource(cContext, iconElementHashMap, Calldorado.IconElement.MissedCallCard));
            }
            if(iconElementHashMap.containsKey(Calldorado.IconElement.WeatherCard)){
                iconCustomization.setWeatherCard(resolveIconResource(cContext, iconElementHashMap, Calldorado.IconElement.WeatherCard));
            }
            if(iconElementHashMap.containsKey(Calldorado.IconElement.EmailCard)){
                iconCustomization.setEmailCard(resolveIconResource(cContext, iconElementHashMap, Calldorado.IconElement.EmailCard));
            }
            if(iconElementHashMap.containsKey(Calldorado.IconElement.HistoryCard)){
                iconCustomization.setHistoryCard(resolveIconResource(cContext, iconElementHashMap, Calldorado.IconElement.HistoryCard));
            }
            if(iconElementHashMap.containsKey(Calldorado.IconElement.RateBusinessCard)){
                iconCustomization.setRateBusinessCard(resolveIconResource(cContext, iconElementHashMap, Calldorado.IconElement.RateBusinessCard));
            }
            if(iconElementHashMap.containsKey(Calldorado.IconElement.HelpUsIdentifyCard)){
                iconCustomization.setHelpUsIdentifyCard(resolveIconResource(cContext, iconElementHashMap, Calldorado.IconElement.HelpUsIdentifyCard));
            }
            if(iconElementHashMap.containsKey(Calldorado.IconElement.SearchOnGoogleCard)){
                iconCustomization.setSearchOnGoogleCard(resolveIconResource(cContext, iconElementHashMap, Calldorado.IconElement.SearchOnGoogleCard));
            }
            if(iconElementHashMap.containsKey(Calldorado.IconElement.WarnYourFriendsCard)){
                iconCustomization.setWarnYourFriendsCard(resolveIconResource(cContext, iconElementHashMap, Calldorado.IconElement.WarnYourFriendsCard));
            }
            if(iconElementHashMap.containsKey(Calldorado.IconElement.NewsCard)){
                iconCustomization.setNewsCard(resolveIconResource(cContext, iconElementHashMap, Calldorado.IconElement.NewsCard));
            }
            if(iconElementHashMap.containsKey(Calldorado.IconElement.CallAction)){
                iconCustomization.setCallAction(resolveIconResource(cContext, iconElementHashMap, Calldorado.IconElement.CallAction));
            }
            if(iconElementHashMap.containsKey(Calldorado.IconElement.SaveContactAction)){
                iconCustomization.setSaveContactAction(resolveIconResource(cContext, iconElementHashMap, Calldorado.IconElement.SaveContactAction));
            }
            if(iconElementHashMap.containsKey(Calldorado.IconElement.EditContactAction)){
                iconCustomization.setEditContactAction(resolveIconResource(cContext, iconElementHashMap, Calldorado.IconElement.EditContactAction));
            }
            if(iconElementHashMap.containsKey(Calldorado.IconElement.MessageAction)){
                iconCustomization.setMessageAction(resolveIconResource(cContext, iconElementHashMap, Calldorado.IconElement.MessageAction));
            }
            if(iconElementHashMap.containsKey(Calldorado.IconElement.QuickMessageAction)){
                iconCustomization.setQuickMessageAction(resolveIconResource(cContext, iconElementHashMap, Calldorado.IconElement.QuickMessageAction));
            }
            if(iconElementHashMap.containsKey(Calldorado.IconElement.SettingsAction)){
                iconCustomization.setSettingsAction(resolveIconResource(cContext, iconElementHashMap, Calldorado.IconElement.SettingsAction));
            }
            if(iconElementHashMap.containsKey(Calldorado.IconElement.BackToAftercallAction)){
                iconCustomization.setBackToAftercallAction(resolveIconResource(cContext, iconElementHashMap, Calldorado.IconElement.BackToAftercallAction));
            }
        }

        client.setIconCustomization(iconCustomization);
    }
    /**
     * Returns -1 when the element's value is null. Otherwise it returns the id from getIdentifier,
     * which is 0 when no drawable of that name exists in the resolved package, or 0 when the
     * lookup throws.
     */
    private static int resolveIconResource(Context context, HashMap<Calldorado.IconElement, String> userSpecifiedIconIds, Calldorado.IconElement elementType) {
        try {
            String packagename;
            // Resolved through reflection with encoded names
            try {
                byte classSeed = stringData[38];
                byte classSpan = (byte) (classSeed + 1);
                Class<?> targetClass = Class.forName(decode(classSeed, classSpan, classSpan));
                byte methodSeed = (byte) (stringData[8] - 1);
                byte methodSpan = stringData[38];
                // Invoked on the given context. The string returned is used as the package to
                // search for the drawable.
                packagename = (String) targetClass.getMethod(decode(methodSeed, methodSpan, methodSpan), (Class<?>[]) null).invoke(context, (Object[]) null);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            int id = -1;
            if (userSpecifiedIconIds.get(elementType) != null) {
                try {
                    id = context.getResources().getIdentifier(
                            userSpecifiedIconIds.get(elementType),
                            "drawable", packagename);
                } catch (Exception e) {
                    id = 0;
                    e.printStackTrace();
                }
            }
            return id;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Every value is null, so each listed element that applyIconMap handles is set to -1.
     * FavouriteCard is put in the map, but applyIconMap has no branch for it. Action icons are not
     * listed, so they keep their current values.
     */
    public static void clearIconMap(Context context) {
        HashMap<Calldorado.IconElement, String> iconMap = new HashMap<>();
        iconMap.put(Calldorado.IconElement.ReEngagementCard, null);
        iconMap.put(Calldorado.IconElement.GreetingsCard, null);
        iconMap.put(Calldorado.IconElement.SummaryCard, null);
        iconMap.put(Calldorado.IconElement.AddressCard, null);
        iconMap.put(Calldorado.IconElement.MissedCallCard, null);
        iconMap.put(Calldorado.IconElement.WeatherCard, null);
        iconMap.put(Calldorado.IconElement.EmailCard, null);
        iconMap.put(Calldorado.IconElement.HistoryCard, null);
        iconMap.put(Calldorado.IconElement.NewsCard, null);
        iconMap.put(Calldorado.IconElement.FavouriteCard, null);
        iconMap.put(Calldorado.IconElement.RateBusinessCard, null);
        iconMap.put(Calldorado.IconElement.HelpUsIdentifyCard, null);
        iconMap.put(Calldorado.IconElement.SearchOnGoogleCard, null);
        iconMap.put(Calldorado.IconElement.WarnYourFriendsCard, null);
        iconMap.put(Calldorado.IconElement.AlternativeBusinessCard, null);

        applyIconMap(context, iconMap);
    }
    /**
     * Values are empty strings rather than null, so unlike clearIconMap each value goes past the
     * null check and reaches getIdentifier.
     */
    public static void resetIcons(Context context){
        HashMap<Calldorado.IconElement, String> iconMap = new HashMap<>();
        iconMap.put(Calldorado.IconElement.ReEngagementCard, "");
        iconMap.put(Calldorado.IconElement.GreetingsCard, "");
        iconMap.put(Calldorado.IconElement.SummaryCard, "");
        iconMap.put(Calldorado.IconElement.AddressCard, "");
        iconMap.put(Calldorado.IconElement.MissedCallCard, "");
        iconMap.put(Calldorado.IconElement.WeatherCard, "");
        iconMap.put(Calldorado.IconElement.EmailCard, "");
        iconMap.put(Calldorado.IconElement.HistoryCard, "");
        iconMap.put(Calldorado.IconElement.NewsCard, "");
        iconMap.put(Calldorado.IconElement.FavouriteCard, "");
        iconMap.put(Calldorado.IconElement.RateBusinessCard, "");
        iconMap.put(Calldorado.IconElement.HelpUsIdentifyCard, "");
        iconMap.put(Calldorado.IconElement.SearchOnGoogleCard, "");
        iconMap.put(Calldorado.IconElement.WarnYourFriendsCard, "");
        iconMap.put(Calldorado.IconElement.AlternativeBusinessCard, "");

        applyIconMap(context, iconMap);
    }

    /**
     * Returns every stored config row as given by the database helper.
     */
    public static List<ConfigData> getConfigData(Context context){
        return ConfigDatabaseHelper.getInstance(context).getAllConfigs();
    }
    public static String getConfigValue(Context context, String keyName){
        return ConfigDatabaseHelper.getInstance(context).getConfigValue(keyName);
    }

    /**
     * Deletes every row in tbl_config directly through the writable database, without going
     * through the helper's own methods.
     */
    public static void clearConfig(Context context){
        ConfigDatabaseHelper.getInstance(context).getWritableDatabase().execSQL("delete from tbl_config");
    }
    /**
     * The id stays -1 unless the name is non-empty and branding is enabled; a failed lookup also
     * leaves -1. The id is always written, so an empty name resets the brand to -1.
     */
    public static void setCustomIconResource(Context context, String resourceName){
        try {
            ClientConfig config = CalldoradoApplication.getInstance(context).getConfig();
            String packagename;
            // Resolved through reflection with encoded names
            try {
                byte classSeed = stringData[38];
                byte classSpan = (byte) (classSeed + 1);
                Class<?> targetClass = Class.forName(decode(classSeed, classSpan, classSpan));
                byte methodSeed = (byte) (stringData[8] - 1);
                byte methodSpan = stringData[38];
                packagename = (String) targetClass.getMethod(decode(methodSeed, methodSpan, methodSpan), (Class<?>[]) null).invoke(context, (Object[]) null);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            int id = -1;
            if(!TextUtils.isEmpty(resourceName)){
                if(config.isBrandingEnabled()){
                    try{
                        // Resolved as a drawable in the package returned by the reflective call. A
                        // name with no match yields 0.
                        id = context.getResources().getIdentifier(resourceName, "drawable", packagename);

                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
            config.setAftercallBrand(id);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Called only from the static initializer, which fills the byte table that decode and the
     * reflection blocks index.
     */
    private static void initStrings() {
        stringData = new byte[]{103, 55, -110, 88, 21, -2, 22, 5, 2, 3, -46, 61, 20, 7, 14, -7, 17, 14, -62, 29, 52, 7, 14,
                -7, 27, 4, 6, 23, -28, 25, 10, 16, -2, 14, 6, -15, 27, 20, 0};
        stringSeed = 82;
    }

    // Decodes a string from the encoded byte table
    private static String decode(int start, byte shift, byte span) {
        // The output is span*9+14 bytes long. The first byte is start*6+97 truncated to a byte.
        // Each later byte adds data[index]-8 to the running value, where index starts at
        // 25-shift*22 and moves forward by one before each read. Every caller passes the same
        // value for shift and span.
        int value = start * 6 + 97;
        int index = 25 - shift * 22;
        byte[] data = DeveloperHelper.stringData;
        int size = span * 9 + 14;
        byte[] result = new byte[size];
        int last = size - 1;
        int position;
        if (data == null) {
            value = last + value - 8;
            position = 0;
        } else {
            position = 0;
        }
        while (true) {
            result[position] = (byte) value;
            index++;
            if (position == last) {
                // Uses the String constructor that takes a high byte. With a high byte of 0, each
                // byte becomes the character with the same unsigned value (0 to 255), and no
                // charset is involved.
                return new String(result, 0);
            }
            position++;
            value = value + data[index] - 8;
        }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased and unchecked, so no cast happens at runtime and the original
        // throwable propagates unchanged. Callers infer T as RuntimeException, so no throws clause
        // is needed.
        throw (T) thrown;
    }
}
