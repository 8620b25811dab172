/*
 * Runs the SDK's startup and upgrade bookkeeping and builds the parameter Bundle sent with server
 * commands. runStartupChecks wipes two ad-network preference files, reconciles opt-in and consent
 * flags in ClientConfig, and may migrate preference files. By API level it then schedules a job,
 * starts a worker or calls handleUpgrade, and it may broadcast an init intent. buildRequestBundle
 * rotates through server addresses and gathers identifiers and config state;
 * startCommunicationService passes that Bundle to CalldoradoCommunicationService. Several
 * send-once flags kept in ClientConfig are set here, some of them by handleTenjinCampaign, so
 * later bundles leave those fields out.
 */
package com.calldorado.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import com.calldorado.CalldoradoEventsManager;
import com.calldorado.stats.StatsReceiver;
import com.calldorado.android.AppDataHolder;
import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.CalldoradoJobSchedulerService;
import com.calldorado.android.ClientConfig;
import com.calldorado.android.DiagnosticLog;
import com.calldorado.android.XMLAttributes;
import com.calldorado.android.ad.AdLoadingJobService;
import com.calldorado.android.ad.AdLoadingService;
import com.calldorado.android.db.dao.DatabaseManager;
import com.calldorado.android.inapp.cdo.communication.ConfigDatabaseHelper;
import com.calldorado.services.CalldoradoCommunicationService;
import com.calldorado.data.SkuInfo;
import com.calldorado.data.CacheLoader;
import app.aftercall.cards.ConfigSettings;
import com.calldorado.data.ConfigData2;
import com.calldorado.data.InstalledListBundle;
import com.calldorado.data.ListEntry;
import com.calldorado.data.SettingsPayload;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CalldoradoStartup {

    static {
        // The table and key must be filled before any decodeString call. The field declarations
        // below have no initializers, so they do not overwrite what this block stores; adding
        // initializers to them would reset the values after this block runs.
        CalldoradoStartup.initEncodedBytes();
        TAG = CalldoradoStartup.class.getSimpleName();
    }

    /**
     * Byte table read by decodeString. Each entry is a step added to the running character value,
     * and index 38 is also read directly as a seed by the reflective calls.
     */
    private static byte[] encodedBytes;

    /**
     * Masked with 5 to form the first seed for decodeString in every reflective lookup.
     */
    private static int decodeKey;
    public static final String TAG;

    /**
     * Runs once per startup trigger, and from is used as the log tag and as the INITSDK
     * broadcast's "from" extra. Any throwable, checked or not, leaves through rethrowUnchecked, so
     * callers see it unwrapped.
     */
    public static void runStartupChecks(Context context, String from) {
        try {
            String tag = from;

            SharedPreferences sdkPrefs;

            // Only three known keys of these files are logged, but the whole of each file is
            // cleared with a synchronous commit.
            sdkPrefs = context.getSharedPreferences("FBAdPrefs", Context.MODE_PRIVATE);
            if (sdkPrefs != null) {
                if (sdkPrefs.contains("deviceIdHash")) {
                    DiagnosticLog.debug(TAG, new StringBuilder("FB deviceIdHash: ").
                            append(sdkPrefs.getString("deviceIdHash", "Non existent")).toString());
                }

                sdkPrefs.edit().clear().commit();
            }

            sdkPrefs = context.getSharedPreferences("com.facebook.ads.FEATURE_CONFIG", Context.MODE_PRIVATE);
            if (sdkPrefs != null) {
                if (sdkPrefs.contains("adnw_enable_exoplayer")) {
                    DiagnosticLog.debug(TAG, new StringBuilder("FB adnw_enable_exoplayer=").
                            append(sdkPrefs.getString("adnw_enable_exoplayer",
                                    "Non existent")).
                            toString());
                }

                if (sdkPrefs.contains("ios_load_app_store_in_background_enabled")) {
                    DiagnosticLog.debug(TAG, new StringBuilder("FB ios_load_app_store_in_background_enabled=").
                            append(sdkPrefs.getString("ios_load_app_store_in_background_enabled",
                                    "Non existent")).
                            toString());
                }

                if (sdkPrefs.contains("adnw_android_video_caching_enabled")) {
                    DiagnosticLog.debug(TAG, new StringBuilder("FB adnw_android_video_caching_enabled=").
                            append(sdkPrefs.getString("adnw_android_video_caching_enabled",
                                    "Non existent")).
                            toString());
                }

                sdkPrefs.edit().clear().commit();
            }

            CalldoradoApplication app = CalldoradoApplication.getInstance(context.getApplicationContext());
            ClientConfig conf = app.getConfig();

            // The dotted SDK version string becomes an integer by dropping the dots, so "4.2.0"
            // gives 420. A part that is not numeric makes parseInt throw, and that ends the whole
            // method.
            String jsonString = CalldoradoApplication.getVersionString().replaceAll("\\.", "");
            int currentCalldoradoVersion = Integer.parseInt(jsonString);

            DiagnosticLog.debug(tag, "currentCalldoradoVersion " + currentCalldoradoVersion);
            DiagnosticLog.debug(tag, "conf.getPreviousVersion() " + conf.getPreviousVersion());
            DiagnosticLog.debug(tag, "conf.isNewXMLLoaded() " + conf.isNewXmlLoaded());

            // While the handshake flag is set, every startup marks the SDK as started; the flag is
            // cleared further down once the INITSDK broadcast is sent.
            if (conf.isHandshakeEnabled()) {
                conf.markSdkStarted();
            }

            try {
                // Runs once per install. The flag is set before the XML work, so a failure here is
                // not retried on the next startup. Existing XML config is reset to "0" and then
                // cleared; when none exists, a new one with value "0" is saved.
                if (!conf.isNewXmlLoaded()) {
                    conf.markNewXmlLoaded();
                    XMLAttributes xmlAttributes = XMLAttributes.getInstance(context);
                    ConfigData2 at = xmlAttributes.readConfig();
                    if (at != null) {
                        DiagnosticLog.debug(tag, "xml != null");
                        at.setValue("0");
                        xmlAttributes.clearConfig();
                    } else {
                        DiagnosticLog.debug(tag, "xml == null");
                        xmlAttributes.saveConfig(new ConfigData2("0", ""));
                    }
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            boolean optinHasBeenShown = conf.isOptInHasBeenShown();
            DiagnosticLog.debug(tag, "optinHasBeenShown=" + optinHasBeenShown);

            // If opt-in was shown but not accepted, the accepted flag is forced to false and the
            // dialog is shown again. If it was accepted and permission was asked, ads are marked
            // as not shown. If it was accepted but permission was not asked yet, the dialog is
            // shown again.
            if (optinHasBeenShown) {
                if (!conf.getOptInConfig().getBoolean("cfgIsOptInAccepted", false)) {
                    conf.setOptInAccepted(false);
                    AppIconLoader.showOptInDialog(context, false, false, tag);
                } else {
                    if (conf.isAskedPermission()) {
                        conf.setAdShown(false);
                    } else if (!conf.isAskedPermission()) {
                        AppIconLoader.showOptInDialog(context, false, false, tag);
                    }
                }
            } else {
                // When opt-in was never shown and bypassActionRec is off, the user is treated as
                // having seen and accepted it, and no dialog is shown.
                if (!conf.getOptInConfig().getBoolean("bypassActionRec", false)) {
                    conf.setOptInHasBeenShown(true);
                    app.getConfig().setOptInAccepted(true);
                    app.getConfig().setAdShown(false);
                    DiagnosticLog.debug(tag, "cia non-eea preferences or apps with old cdo");
                }
            }

            DiagnosticLog.debug(tag, "isCountryInEEA " + AppIconLoader.isCountryInEea(context));
            DiagnosticLog.debug(tag, "isEEAModeEnabled " + AppIconLoader.isEeaModeEnabled(context));
            DiagnosticLog.debug(tag, "isEEATermsAccepted " + conf.isEeaTermsAccepted());
            // On first run without accepted EEA terms, the shown flag is reset and the dialog
            // shown. It is shown a second time with the first flag true when the previous version
            // is at least 4401433 and is not one of the two excluded values.
            if (app.isFirstRun()) {
                if (!conf.isEeaTermsAccepted()) {
                    conf.setOptInHasBeenShown(false);
                    AppIconLoader.showOptInDialog(context, false, false);
                    if (conf.getPreviousVersion() >= 4401433 && (conf.getPreviousVersion() != 5001371
                            && conf.getPreviousVersion() != 5011379)) {
                        AppIconLoader.showOptInDialog(context, true, false, tag);
                    }
                }
            } else {
                // On later runs the shown flag is cleared unless the country is restricted, so the
                // opt-in check above can take the not-shown path next time.
                if (!AppIconLoader.isCountryRestricted(context)) {
                    conf.setOptInHasBeenShown(false);
                }
            }

            String packageName = context.getClass().getPackage().getName();
            // Preferences are migrated only once (guarded by isSharedMoved), only for SDK versions
            // of 2000 or more, and only when the context class's package name contains the
            // substring checked. initContext then runs against the migrated data.
            if (currentCalldoradoVersion >= 2000 && !conf.isSharedMoved()
                    && packageName.contains("ciamedia")) {
                conf.markSharedMoved();
                migrateSharedPreferences(context);
                app.initContext(context);
            }

            // Resolves a string from the context through a reflective call
            Class<?> cl;
            String str;
            byte b1;
            byte b0;
            try {
                b0 = (byte) (CalldoradoStartup.decodeKey & 5);
                cl = Class.forName(CalldoradoStartup.decodeString(b0, (byte) b0, (byte) CalldoradoStartup.encodedBytes[38]));
                b1 = (byte) CalldoradoStartup.encodedBytes[38];
                b0 = (byte) b1;
                str = (String) cl.getMethod(CalldoradoStartup.decodeString(b1, b0, (byte) (b0 + 1)), (Class<?>[])null).
                        invoke(context, (Object[]) null);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }

            // The string comes from the reflective call above; a blank result makes the
            // application context initialise again.
            if (StartupHelpers.StringUtils.isBlank(str)) {
                app.initContext(context);
            }

            conf.resetNewUser();
            conf.setResumeSync(true);

            // On Android O and later with target SDK 26 or more, the upgrade work is handed to job
            // 2. On O with an older target, a StartupWorker is created. Below O, handleUpgrade
            // runs directly on this thread.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    && AppIconLoader.getTargetSdk(context) >= 26) {
                CalldoradoJobSchedulerService.startJob(context, 2);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                new StartupHelpers.StartupWorker(context, tag, null);
            } else {
                handleUpgrade(context);
            }

            int prevVersion = conf.getPreviousVersion();
            int versionPriorTo40 = 420;

            // Stays true unless the first three digits of the previous version are above 420
            boolean initSdkIntent = true;
            // Compares only the first three digits of the previous version with 420, digit by
            // digit. For 5001371 the first digit 5 is above 4, so the flag becomes false. For 420
            // all three digits are equal, so it stays true. For 4199 the second digit 1 is below
            // 2, so it stays true. Versions under 100 skip the check and stay true.
            int priorLength = String.valueOf(prevVersion).length();
            if (priorLength >= 3) {
                int pmv = Integer.parseInt(Integer.toString(prevVersion).substring(0, 1));
                int pToZeroOne = Integer.parseInt(Integer.toString(versionPriorTo40).substring(0, 1));

                int pmv2 = Integer.parseInt(Integer.toString(prevVersion).substring(1, 2));
                int pToZeroTwo = Integer.parseInt(Integer.toString(versionPriorTo40).substring(1, 2));

                int pmv3 = Integer.parseInt(Integer.toString(prevVersion).substring(2, 3));
                int pToZeroThr = Integer.parseInt(Integer.toString(versionPriorTo40).substring(2, 3));
                if (pmv >= pToZeroOne && (pmv != pToZeroOne || pmv2 >= pToZeroTwo
                        && (pmv2 != pToZeroTwo || pmv3 >= pToZeroThr && pmv3 != pToZeroThr))) {
                    initSdkIntent = false;
                }
            }

            DiagnosticLog.debug(tag, "Version is lesser = " + initSdkIntent);

            // The INITSDK path runs for older previous versions or when the version did not
            // change. Clearing the handshake flag here is what makes the next onIntentReceived
            // call send an "install" request.
            if (initSdkIntent || conf.getPreviousVersion() == currentCalldoradoVersion) {
                conf.setHandshakeEnabled(false);
                DiagnosticLog.debug(tag, "Requesting new ad list");
                // An empty string is passed to requestAdList, so the request is not limited to any
                // filter value.
                app.getAdContainer().setRawAdList("");
                Intent initsdk = new Intent();
                initsdk.setAction("com.calldorado.android.intent.INITSDK");
                initsdk.putExtra("from", tag);
                try {
                    b1 = (byte) (CalldoradoStartup.decodeKey & 5);
                    cl = Class.forName(CalldoradoStartup.decodeString(b1, (byte) b1, (byte) CalldoradoStartup.encodedBytes[38]));
                    b0 = (byte) CalldoradoStartup.encodedBytes[38];
                    byte b2 = (byte) b0;
                    str = (String) cl.getMethod(CalldoradoStartup.decodeString(b0, b2, (byte) (b2 + 1)), (Class<?>[])
                            null).invoke(context, (Object[]) null);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause == null) {
                        throw e;
                    }
                    throw cause;
                }

                // The reflectively resolved string limits the broadcast to that package, so only
                // receivers in that package get INITSDK.
                initsdk.setPackage(str);
                context.sendBroadcast(initsdk);
            }

            // Stores the current version so the next startup's comparisons see this run as the
            // previous one.
            conf.setPreviousVersion(currentCalldoradoVersion);
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    /**
     * Each mapping copies the keys of one source preference file into its target file. Source
     * files are left as they are, and keys already in a target are overwritten when the source has
     * the same key.
     */
    private static void migrateSharedPreferences(Context context) {
        ArrayList<PrefsNameMapping> prefsMappingToMigrate = new ArrayList<>();

        prefsMappingToMigrate.add(new PrefsNameMapping(
                "calldorado.screenPrio",
                "ciamedia.screenPrio"));

        prefsMappingToMigrate.add(new PrefsNameMapping(
                "calldorado",
                "ciamedia"));

        prefsMappingToMigrate.add(new PrefsNameMapping(
                "com.calldorado.stats.receiver.shared_preferences",
                "com.ciamedia.stats.receiver.shared_preferences"));

        prefsMappingToMigrate.add(new PrefsNameMapping(
                "calldorado.adContainer",
                "ciamedia.adContainer"));

        prefsMappingToMigrate.add(new PrefsNameMapping(
                "calldorado.targeting",
                "ciamedia.targeting"));

        prefsMappingToMigrate.add(new PrefsNameMapping(
                "calldorado.xml",
                "ciamedia.xml"));

        // Each file is copied and committed on its own, so a failure partway through leaves
        // earlier targets already written.
        for (PrefsNameMapping prefsMapping : prefsMappingToMigrate) {
            copyPreferences(context, prefsMapping);
        }
    }

    @SuppressLint("ApplySharedPref")
    private static void copyPreferences(Context context, PrefsNameMapping prefsMapping) {
        SharedPreferences fromPrefs = context.getSharedPreferences(
                prefsMapping.sourceName, Context.MODE_PRIVATE);

        SharedPreferences toPrefs = context.getSharedPreferences(
                prefsMapping.targetName, Context.MODE_PRIVATE);

        Map<String, ?> prefsMap = fromPrefs.getAll();
        SharedPreferences.Editor editor = toPrefs.edit();
        for (Map.Entry<String, ?> item : prefsMap.entrySet()) {
            if (item.getValue().getClass().equals(Boolean.class)) {
                editor.putBoolean(item.getKey(), (Boolean) item.getValue());
            } else if (item.getValue().getClass().equals(Float.class)) {
                editor.putFloat(item.getKey(), (Float) item.getValue());
            } else if (item.getValue().getClass().equals(Integer.class)) {
                editor.putInt(item.getKey(), (Integer) item.getValue());
            } else if (item.getValue().getClass().equals(Long.class)) {
                editor.putLong(item.getKey(), (Long) item.getValue());
            } else if (item.getValue().getClass().equals(String.class)) {
                editor.putString(item.getKey(), (String) item.getValue());
            }

            // Every migrated key and value is written to the debug log in plain form.
            DiagnosticLog.debug("map values", item.getKey() + ": " +
                    item.getValue().toString());
        }

        // commit writes synchronously so the copied data is on disk before initContext reads it;
        // the lint suppression above covers this use of commit.
        editor.commit();
    }

    /**
     * Pairs a source preference file name with a target name. The constructor takes the old name
     * first and the new name second.
     */
    private static final class PrefsNameMapping {
        String sourceName;
        String targetName;

        PrefsNameMapping(String oldPrefName, String newPrefName) {
            this.targetName = newPrefName;
            this.sourceName = oldPrefName;
        }
    }

    /**
     * Builds the parameter Bundle for a server command and moves the server address pointer
     * forward as a side effect. Fields guarded by send-once flags are added only until those flags
     * are marked elsewhere.
     */
    public static Bundle buildRequestBundle(Context context, String command) {
        try {
            Bundle requestValues;
            String packageName;

            requestValues = new Bundle();

            CalldoradoApplication app = CalldoradoApplication.getInstance(context.getApplicationContext());
            ClientConfig conf = app.getConfig();

            int addressesPointer = conf.getServerAddressesPointer();
            CacheLoader inAddresses = conf.getServerAddress();
            List<String> addr = null;
            if (inAddresses != null) {
                addr = inAddresses.getValues();
            }
            // Round-robin over server addresses: the stored pointer moves forward one step and
            // wraps to 0 past the end. With 3 addresses and pointer 2, it becomes 3 and wraps to
            // 0, so address 0 is used and saved.
            addressesPointer++;
            if (addressesPointer >= addr.size()) {
                addressesPointer = 0;
            }
            String adr = addr.get(addressesPointer);
            conf.setServerAddressesPointer(addressesPointer);
            requestValues.putString("host", adr);

            app = CalldoradoApplication.getInstance(context.getApplicationContext());
            String clId = app.getConfigs().getClientConfig().getClientId();

            // A missing client id, or the value "0", marks an unregistered client. The GUID is
            // sent as clid, along with the package, market, versions, ids, app name and asdk that
            // registration needs.
            if (clId == null || clId.equals("0")) {
                clId = app.getConfig().getCfgGuid();
                DiagnosticLog.debug(TAG, "createBundle CLID (guid) = " + clId);

                Class<?> cl;
                byte b0;
                try {
                    b0 = (byte) (CalldoradoStartup.decodeKey & 5);
                    cl = Class.forName(CalldoradoStartup.decodeString(b0, (byte) b0, (byte) CalldoradoStartup.encodedBytes[38]));
                    byte b1 = (byte) CalldoradoStartup.encodedBytes[38];
                    byte b2 = (byte) b1;
                    packageName = (String) cl.getMethod(CalldoradoStartup.decodeString(b1, b2, (byte) (b2 + 1)), (Class<?>[])
                            null).invoke(context, (Object[]) null);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause == null) {
                        throw e;
                    }
                    throw cause;
                }

                requestValues.putString("package", packageName);

                requestValues.putString("am", CalldoradoApplication.getAppMarket());
                requestValues.putString("av", CalldoradoApplication.getAppVersion());
                requestValues.putString("diid", ClientConfig.getDefaultAppId());
                requestValues.putString("acid", app.getConfig().getAccountId());
                XMLAttributes xmlAttributes = XMLAttributes.getInstance(context.getApplicationContext());
                String xmlAppName = xmlAttributes.getAppName();
                requestValues.putString("name", xmlAppName);
                requestValues.putInt("asdk", CalldoradoApplication.getAsdkVersion());
            }

            requestValues.putString("clid", clId);

            String bundleId = CalldoradoApplication.getBundleId();

            requestValues.putString("bnid", bundleId);

            if (app.getConfigs().getPackageConfig().getPackageInfo() != null) {
                requestValues.putString(
                        "pkid",
                        app.getConfigs().getPackageConfig().getPackageInfo().getPkid());
            } else {
                requestValues.putString("pkid", "0");
            }

            // A fixed list of ad SDK coordinates, sent unchanged with every request.
            requestValues.putString("sdks",
                    "com.google.android.gms:play-services-ads:17.1.1,com.facebook.android:audience-network-sdk:4.99.3,com.mopub:mopub-sdk-banner:5.4.1,com.smaato:soma:9.1.3,com.flurry.android:ads:8.2.0");

            requestValues.putString("apid", app.getConfig().getApid());
            // nextSequence is called once for each bundle built, so every request gets a new rseq
            // value.
            requestValues.putString("rseq", app.getConfig().nextSequence());

            String adid = app.getAdId(context.getApplicationContext());
            requestValues.putString("adid", adid);
            DiagnosticLog.debug(TAG, "sending to server adid or cdoid " + app.getConfig().getAdid());

            String advid = app.getAdvId();
            requestValues.putString("advid", advid);
            String bpid = app.getAdContainer().getBannerPriorityJson().optString("id", "0");
            requestValues.putString("bpid", bpid);
            requestValues.putBoolean("addt", app.getConfig().isBannerTesting());
            CacheLoader inSwitchServer = app.getConfig().getServerAddress();
            String said = "0";
            if (inSwitchServer != null) {
                said = inSwitchServer.getServerId();
            }
            requestValues.putString("said", said);
            // premium is the inverse of the show-ads setting.
            requestValues.putBoolean("premium", !app.getConfig().isShowAds());
            SkuInfo currentBilling = app.getConfig().getBillingInfo();
            String suid = "0";
            if (currentBilling != null) suid = currentBilling.getBillingId();
            requestValues.putString("suid", suid);
            requestValues.putString("fuid", app.getConfig().getFollowUpLists().getFuid());
            AppDataHolder appDataHolder = app.getAppDataHolder();
            String taid = "0";
            if (appDataHolder.getProfile() != null) {
                taid = appDataHolder.getProfile().getAdId();
            }
            requestValues.putString("taid", taid);

            String mcc = CalldoradoApplication.getMcc(context.getApplicationContext());
            requestValues.putString("mcc", mcc);

            String mnc = app.getMnc(context.getApplicationContext());
            requestValues.putString("mnc", mnc);

            requestValues.putString("command", command);

            StartupHelpers.ServerIdentity serverIdentity = app.getServerIdentity();

            requestValues.putString("spid",
                    serverIdentity.getServerId() != null ? serverIdentity.getServerId().getValue() : "0");

            // Settings are attached only when the client and server settings ids differ and the
            // client id is longer than 3 characters and does not start with "bx-". The GUID-based
            // ids fall under the same check.
            if ((app.getConfig().getCstId() != app.getConfig().getSstId())
                    && clId != null
                    && clId.length() > 3
                    && !clId.substring(0, 3).equals("bx-")) {
                SettingsPayload settings = new SettingsPayload();
                settings.setCstId(app.getConfig().getCstId());
                settings.setClientId(clId);
                settings.build();
                settings.setSettings(app.getConfig().getSettings());
                requestValues.putString("setting", SettingsPayload.toJson(settings).toString());
            }

            // The change list (the removed or cleared packages PackageRemovedHandler records) is
            // sent only when its list id (cclid) differs from the one getSclId returns.
            if (app.getConfigs().getPackageConfig().getConfigSettings() != null
                    && app.getConfigs().getPackageConfig().getConfigSettings().getCclid() != app.getConfig().getSclId()) {
                requestValues.putString("changelist",
                        ConfigSettings.toJson(app.getConfigs().getPackageConfig().getConfigSettings()).toString());
            }

            DatabaseManager databaseManager =
                    DatabaseManager.getInstance(context.getApplicationContext());
            requestValues.putString("reid", databaseManager.getReEngagementListID());

            XMLAttributes xmlAttributes = XMLAttributes.getInstance(context);
            // XMLAttributes is null-checked here, and its config version is sent as xlid, or "0"
            // if it is missing.
            requestValues.putString("xlid", xmlAttributes == null ? "0" : xmlAttributes.getConfigVersion());

            ArrayList<String> stringListToPass = new ArrayList<>();
            ArrayList<String> stringVersToPass = new ArrayList<>();
            InstalledListBundle installedListBundle = app.getAppDataHolder().getInstalled();
            if (installedListBundle != null) {
                // Names and versions go into two parallel lists, so index i in list_vers belongs
                // to index i in list_names. Both lists are empty when nothing is installed.
                for (ListEntry entry : installedListBundle.getEntries()) {
                    stringListToPass.add(entry.getName());
                    stringVersToPass.add(entry.getVersion());
                }
            }

            requestValues.putStringArrayList("list_names", stringListToPass);
            requestValues.putStringArrayList("list_vers", stringVersToPass);
            String storeId = app.getConfig().getStoreId();
            requestValues.putString("store_id", storeId);
            requestValues.putParcelableArrayList("dynamic-config",
                    ConfigDatabaseHelper.getInstance(context).getAllConfigs());

            // The referral is added on every request until the config records it as sent.
            if (!app.getConfig().isGooglePlayReferralSent()) {
                requestValues.putString("google_referral", app.getConfig().getGooglePlayReferral());
            }

            String externalAdUnitId = app.getConfig().getExternalAdUnitId();
            if (externalAdUnitId != null) {
                requestValues.putString("externalAdUnitId", externalAdUnitId);
            }
            String distributionPartnerId = app.getConfig().getDistributionPartnerId();
            if (distributionPartnerId != null) {
                requestValues.putString("distributionPartnerId", distributionPartnerId);
            }
            String tenjinCampaignId = app.getConfig().getTenjinCampaignId();
            // The campaign id is repeated until handleTenjinCampaign sees the server echo it and
            // marks it as sent.
            if (tenjinCampaignId != null && !app.getConfig().isTenjinCampaignIdSent()) {
                requestValues.putString("tenjinCampaignId", tenjinCampaignId);
            }
            try {
                // App version name and code are sent once: the flag is set only after both values
                // are in the bundle. Any exception here is printed and swallowed, so the bundle is
                // still returned without these fields and the flag stays unset, letting the next
                // request try again.
                if (!app.getConfig().isAppVersionSent()) {
                    PackageManager packageManager = context.getPackageManager();
                    Class<?> cl;
                    byte b0;
                    try {
                        b0 = (byte) (CalldoradoStartup.decodeKey & 5);
                        cl = Class.forName(CalldoradoStartup.decodeString(b0, (byte) b0, (byte) CalldoradoStartup.encodedBytes[38]));
                        byte b1 = (byte) CalldoradoStartup.encodedBytes[38];
                        byte b2 = (byte) b1;
                        packageName = (String) cl.getMethod(CalldoradoStartup.decodeString(b1, b2, (byte) (b2 + 1)), (Class<?>[])
                                null).invoke(context, (Object[]) null);
                    } catch (
                            Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause == null) {
                            throw e;
                        }
                        throw cause;
                    }

                    PackageInfo packageInfo = packageManager.getPackageInfo(
                            packageName,
                            0);
                    String versionName = packageInfo.versionName;
                    int versionCode = packageInfo.versionCode;

                    requestValues.putString("appVersionName", versionName);
                    requestValues.putInt("appVersionCode", versionCode);

                    app.getConfig().markAppVersionSent();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return requestValues;
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    /**
     * Always uses the "config" command. A foreground start is used only for the "update" trigger
     * when AppIconLoader allows it; any start failure is printed and ignored.
     */
    public static void startCommunicationService(Context context, String from) {
        Intent intent;
        Bundle requestValues;

        intent = new Intent(context, CalldoradoCommunicationService.class);
        requestValues = buildRequestBundle(context, "config");
        intent.putExtras(requestValues);
        intent.putExtra("from", from);

        try {
            if (AppIconLoader.isForegroundAllowed(context)
                    && "update".equals(from)) {
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * While the handshake flag is cleared, every received intent resets the client settings id to
     * 0 and starts an "install" request and SDK loading again. The stats path runs only for the
     * power-connected action when isConnected is true.
     */
    public static void onIntentReceived(Context context, Intent intent, boolean isConnected) {
        CalldoradoApplication app = CalldoradoApplication.getInstance(context.getApplicationContext());
        ClientConfig conf = app.getConfig();
        boolean handshake = conf.isHandshakeEnabled();

        if (!handshake) {
            conf.setCstId(0);
            startCommunicationService(context, "install");
            CalldoradoEventsManager.getInstance().startLoadingSDK();
            DiagnosticLog.debug(TAG, "handshake is false");
        } else DiagnosticLog.debug(TAG, "handshake is true");

        String action = intent.getAction();
        if (action != null) {
            if (action.equals("android.intent.action.ACTION_POWER_CONNECTED") && isConnected) {
                StatsReceiver.broadcastSystemCharge(context);
                new StartupHelpers.StatsTracker();
                StartupHelpers.StatsTracker.trackStats(context);
            }
        }
    }

    /**
     * Raising the client settings id is what buildRequestBundle compares with the server one to
     * decide whether to attach settings. Without READ_PHONE_STATE the bypass flag is set, which
     * the opt-in check in runStartupChecks reads.
     */
    public static void handleUpgrade(Context context) {
        CalldoradoApplication app = CalldoradoApplication.getInstance(context.getApplicationContext());
        ClientConfig conf = app.getConfig();
        conf.setCstId(conf.getCstId() + 1);
        if (!OverlayPermission.hasPermission(context, "android.permission.READ_PHONE_STATE")) {
            conf.setBypassActionRec(true);
        }
        startCommunicationService(context, "update");

        // Ad loading on upgrade runs only for load type 4. It uses the job scheduler from Android
        // M onward, and a started service below M.
        if (conf.getLoadType() == 4) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                AdLoadingJobService.scheduleAdLoadingJob(context, "UPGRADE_INTENT");
            } else {
                AdLoadingService.start(context, "UPGRADE_INTENT");
            }
        }
    }

    /**
     * Called with a server reply: if the reply carries the campaign key, the campaign id stops
     * being added to later request bundles.
     */
    public static void handleTenjinCampaign(Context context, JSONObject message) {
        if (message.has("tenjin-campaign-id")) {
            CalldoradoApplication.getInstance(context).getConfig().setTenjinCampaignIdSent();
        }
    }

    // Rebuilds an encoded string from the byte table, one byte per step
    private static String decodeString(int offsetSeed, short lengthSeed, byte startSeed) {
        // Rebuilds a string one byte at a time. The first byte is startSeed*6+97. Each following
        // byte adds the next table entry minus 8 to the previous value, reading from index
        // 25-offsetSeed*22 plus one onward. The length is lengthSeed*9+14, so a lengthSeed of 0
        // gives 14 bytes.
        int current = startSeed * 6 + 97;
        byte[] table = CalldoradoStartup.encodedBytes;
        int length = lengthSeed * 9 + 14;
        int tableIndex = 25 - offsetSeed * 22;
        byte[] result = new byte[length];
        int last = length - 1;
        int index;
        if (table == null) {
            current = current + last - 8;
            index = 0;
        } else {
            index = 0;
        }

        while (true) {
            tableIndex++;
            result[index] = (byte) current;
            if (index == last) {
                // The deprecated String(byte[], int hibyte) constructor puts 0 in each char's high
                // byte, so every byte maps directly to one 8-bit char.
                return new String(result, 0);
            }

            index++;
            current = current + table[tableIndex] - 8;
        }
    }

    /**
     * Called only from the static initializer, before TAG is set and before any decodeString call.
     */
    private static void initEncodedBytes() {
        CalldoradoStartup.encodedBytes = new byte[] {
                110, 13, 117, 93, 21, -2, 22, 5, 2, 3, -46, 61, 20, 7, 14, -7, 17, 14, -62, 29,
                52, 7, 14, -7, 27, 4, 6, 23, -28, 25, 10, 16, -2, 14, 6, -15, 27, 20, 0
        };
        CalldoradoStartup.decodeKey = 59;
    }

    // Rethrows any throwable without declaring it as checked
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The unchecked cast to the type variable is erased, so the original throwable is thrown
        // unchanged and unwrapped. The RuntimeException return type only lets callers write "throw
        // rethrowUnchecked(...)"; the method never returns.
        throw (T) thrown;
    }

}
