/*
 * Turns a ClientConfig into start, stop or skip decisions for several bundled SDKs. Each public
 * method checks that SDK's enable flag and whether the accepted conditions cover its own
 * conditions through ThirdPartyUtil.areConditionsAccepted. InsightCore and Tutela are switched off
 * when their checks fail and they are already running, while the others only log why they were
 * skipped. Tutela finishes starting asynchronously: initTutela stores the advertising ID in aaid
 * and registers deploymentReceiver, which later passes that ID on and unregisters itself. The
 * Tenjin methods reach that SDK only through reflection and read its key from the app's manifest
 * meta-data.
 */
package com.calldorado.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import app.consent.LatinBytes;
import app.consent.PairCipher;

import com.calldorado.android.ClientConfig;
import com.calldorado.android.DiagnosticLog;
import com.mobknowsdk.sdk.MobKnowSdk;
import com.jalralin.InsightCore;
import com.pritavex.netstats.sdk.framework.TutelaSDKFactory;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Map;

public class ThirdPartyLibraries {

    private static final String TAG = ThirdPartyLibraries.class
            .getSimpleName();

    /**
     * Used for the package manager, receiver registration and SDK setup; SDKs that keep a context
     * are given its application context instead.
     */
    private final Context context;
    /**
     * Set to 167 by initEncodedBytes; only its low bit is used, and since 167 is odd, keyIndex & 1
     * is 1 wherever it serves as decodeString's seed and offset.
     */
    private static int keyIndex;
    /**
     * Written by initTutela on every call and read later by deploymentReceiver when the deployment
     * broadcast arrives; null there makes the receiver fetch a fresh ID.
     */
    String aaid = "";
    private ClientConfig clientConfig;
    /**
     * Source table for decodeString; index 38 also supplies decodeString's arguments in the Tenjin
     * lookups.
     */
    private static final byte[] encodedBytes;
    /**
     * The four key chars are passed to PairCipher.decode in the order C, D, A, B.
     */
    private static char keyCharA;
    private static char keyCharB;
    private static char keyCharC;
    private static char keyCharD;
    
    static {
        // Static setup runs in this order: the table is assigned, then the key chars, then
        // keyIndex, all before any method of the class can run.
        encodedBytes = new byte[]{};

        initKeyChars();

        initEncodedBytes();
    }

    /**
     * Changing any of these values changes every string decryptString returns, since all four feed
     * each PairCipher.decode call.
     */
    static void initKeyChars() {

        keyCharC = (char) 51012;

        keyCharD = (char) 37706;

        keyCharA = (char) 27185;

        keyCharB = (char) 29338;
    }
    /**
     * Both references are kept as given; clientConfig is re-read on every call, so flag or consent
     * changes take effect the next time a method runs.
     */
    public ThirdPartyLibraries(Context context, ClientConfig clientConfig) {
        this.context = context;
        this.clientConfig = clientConfig;
    }

    // Deciphers char pairs; the first deciphered char holds the length of the result
    private static String decryptString(String key) {
        // data holds the key's chars, or null when key is null.
        char[] data = (key != null ? 31 : 94) != 94 ? key.toCharArray() : null;
        int dataLength = data.length;

        char[] decodedData = new char[dataLength];
        char[] tempBuffer = new char[2];

        // Chars are decoded two at a time: each pair is copied into tempBuffer, decoded in place
        // with the four key chars, and written back to the same positions, so the input length
        // must be even.
        for (int i = 0; i < dataLength; i += 2) {
            tempBuffer[0] = data[i];
            tempBuffer[1] = data[i + 1];
            PairCipher.decode(tempBuffer, keyCharC, keyCharD, keyCharA, keyCharB);

            decodedData[i] = tempBuffer[0];
            decodedData[i + 1] = tempBuffer[1];
        }

        // The first decoded char is the result length and the chars after it form the result; for
        // example a decoded {3,'a','b','c','x'} gives "abc", and anything past the length is
        // dropped.
        int length = decodedData[0];
        String result = new String(decodedData, 1, length);

        return result;
    }

    private static void initEncodedBytes() {
        // Only the low bit of this value is ever read.
        keyIndex = 167;
    }

    // Rebuilds a string from the running differences stored in encodedBytes
    private static String decodeString(byte seed, short offset, int length) {
        byte[] data = encodedBytes;
        // Arguments are scaled into working values: seed sets the output size to 14 + 9 * seed,
        // length sets the first byte to 97 + 6 * length, and offset sets the start index to 26 -
        // 22 * offset; seed and offset 1 give 23 bytes read from index 4.
        int seedVal = 14 + (seed * 9);
        int dataVal = 97 + (length * 6);
        int offsetVal = 26 - (offset * 22);

        byte[] buffer = new byte[seedVal];
        int step = offsetVal;
        int offsetIndex;
        int loopIndex;

        // With a table, the first output byte is dataVal itself and the first step comes from
        // data[offsetIndex]; without one, filling starts at index 0 using offsetVal as the step.
        if (data != null) {
            offsetIndex = offsetVal;
            buffer[0] = (byte) dataVal;
            loopIndex = 1;
            if (loopIndex == seedVal) {
                // This String constructor takes a high byte, so with 0 each char is just the
                // unsigned byte value.
                return new String(buffer, 0);
            }
            step = data[offsetIndex];
        } else {
            loopIndex = 0;
            offsetIndex = offsetVal;
        }

        while (true) {
            // Each next byte is the previous one minus the stored step minus 8; for example 103
            // with a step of 2 gives 93. The table must hold one entry per output byte after the
            // start index.
            dataVal = dataVal - step - 8;
            offsetIndex++;

            buffer[loopIndex] = (byte) dataVal;
            int newIndex = loopIndex + 1;
            if (newIndex == seedVal) {
                return new String(buffer, 0);
            }
            step = data[offsetIndex];
            loopIndex = newIndex;
        }
    }

    public final void initInsightCore() {
        // The flag is folded into 97 for enabled and 51 for disabled; only 51 counts as off.
        int isP3Enabled = clientConfig.isP3Enabled() ? 97 : 51;
        // Starts InsightCore only when it is enabled and its conditions are covered by the
        // accepted ones; otherwise the else branch shuts it down or logs.
        if ((isP3Enabled != 51) && ThirdPartyUtil.areConditionsAccepted(clientConfig.getAcceptedConditions(), clientConfig.getP3Conditions())) {
            try {
                // Initialised with the application context and the byte key from LatinBytes.
                InsightCore.init(context.getApplicationContext(), LatinBytes.encodedBytes);
                DiagnosticLog.debug(TAG, "P3 GUID: " + InsightCore.getGUID());

                // Each service is switched on only if it currently reports off, so repeated calls
                // leave already running services alone.
                if (InsightCore.isInitialized()) {
                    DiagnosticLog.debug(TAG, "P3 is initialized!");
                    if (!InsightCore.getConnectivityTestEnabled()) {
                        InsightCore.setConnectivityTestEnabled(true);
                    }
                    if (!InsightCore.getCoverageMapperServiceEnabled()) {
                        InsightCore.setCoverageMapperServiceEnabled(true);
                    }
                    if (!InsightCore.getVoiceServiceEnabled()) {
                        InsightCore.setVoiceServiceEnabled(true);
                    }
                    if (!InsightCore.getAppUsageServiceEnabled()) {
                        InsightCore.setAppUsageServiceEnabled(true);
                    }
                    if (!InsightCore.getTrafficAnalyzerEnabled()) {
                        InsightCore.setTrafficAnalyzerEnabled(true);
                    }
                }
            } catch (Exception e) {
                // Any exception from init or the setters is printed and swallowed; toggles after
                // the failing one are not reached.
                e.printStackTrace();
            }

        } else {
            // When disabled or not consented, all five services are turned off, but only if the
            // SDK was initialised earlier; otherwise the three deciding values are logged.
            if (InsightCore.isInitialized()) {
                InsightCore.setConnectivityTestEnabled(false);
                InsightCore.setCoverageMapperServiceEnabled(false);
                InsightCore.setVoiceServiceEnabled(false);
                InsightCore.setAppUsageServiceEnabled(false);
                InsightCore.setTrafficAnalyzerEnabled(false);
                DiagnosticLog.debug(TAG, "Deactivating P3");

            } else {
                DiagnosticLog.warn(
                        TAG,
                        "P3 not initialized. Here are the conditions: isP3Enabled = "
                                + clientConfig.isP3Enabled() + ", conditionsAccepted = "
                                + ThirdPartyUtil.areConditionsAccepted(
                                clientConfig.getAcceptedConditions(),
                                clientConfig.getP3Conditions())
                                + ", P3 isInitialized = "
                                + InsightCore.isInitialized());
            }
        }
    }

    public final void initMarsMedia() {
        // Skips when the SDK is disabled, its conditions are not accepted, or the device runs an
        // API level below 17, logging each deciding value.
        if ((clientConfig.isMarsMediaEnabled() ? 14 : 11) != 14
                || !ThirdPartyUtil.areConditionsAccepted(
                clientConfig.getAcceptedConditions(),
                clientConfig.getMarsMediaConditions())
                || Build.VERSION.SDK_INT < 17) {
            DiagnosticLog.warn(TAG,
                    "Mars Media not initialized. Here are the conditions: isMarsMediaEnabled = "
                            + clientConfig.isMarsMediaEnabled()
                            + ", conditionsAccepted = "
                            + ThirdPartyUtil.areConditionsAccepted(
                            clientConfig.getAcceptedConditions(),
                            clientConfig.getMarsMediaConditions())
                            + ", Build SDK "
                            + Build.VERSION.SDK_INT + "");
        } else {
            DiagnosticLog.debug(TAG, "Mars Media is initialized!");

            // setApp is called before setKey, with the key taken from decryptString.
            MobKnowSdk.setApp(context.getApplicationContext(), "true");
            MobKnowSdk.setKey(
                    decryptString("").intern());

        }
    }

    public final void initTutela(String adId) {
        // Stored unconditionally, before any check, so the receiver always uses the ID from the
        // latest call.
        aaid = adId;

        if ((clientConfig.isTutelaEnabled()) && ThirdPartyUtil.areConditionsAccepted(clientConfig.getAcceptedConditions(), clientConfig.getTutelaConditions()) && Build.VERSION.SDK_INT >= 17) {

            // The receiver is registered before initializeWithApiKey so the deployment result
            // broadcast is not missed.
            IntentFilter deployFilter = new IntentFilter("tutelaSdkDeploymentKeyBroadcast");
            TutelaSDKFactory.getTheSDK().registerReceiver(context, deploymentReceiver, deployFilter);

            try {
                TutelaSDKFactory.getTheSDK().initializeWithApiKey(decryptString("").intern(), context.getApplicationContext());
                DiagnosticLog.debug(TAG, "Tutela is initialized!");
            } catch (Exception e) {
                // On failure the exception is printed and the method returns.
                e.printStackTrace();
                return;
            }

        } else if (TutelaSDKFactory.getTheSDK().isTutelaServiceActive(context)) {
            // When the checks fail but the service is still running, it is stopped; if it is not
            // running, the deciding values are logged instead.
            DiagnosticLog.debug(TAG, "Tutela stopped!");
            TutelaSDKFactory.getTheSDK().stopTutelaService(context);
        } else {
            DiagnosticLog.warn(TAG, "Tutela not initialized. Here are the conditions: isTutelaEnabled = " + clientConfig.isTutelaEnabled() + ", conditionsAccepted = " + ThirdPartyUtil.areConditionsAccepted(clientConfig.getAcceptedConditions(), clientConfig.getTutelaConditions()) + ", Build SDK " + Build.VERSION.SDK_INT + "");
        }
    }

    /**
     * Handles the deployment result broadcast once and then unregisters itself.
     */
    private final BroadcastReceiver deploymentReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // A missing extra counts as failure, since the default is false.
                if (intent.getBooleanExtra("tutelaSdkDeploymentKeyStatusExtra", false)) {
                    DiagnosticLog.debug(TAG, "Tutela SDK successfully initialized. Setting ID");
                    // A non-null stored ID is passed straight to the SDK; null starts an
                    // AdvertisingIdFetcher whose callback passes on whatever ID it returns.
                    if (aaid != null) {
                        TutelaSDKFactory.getTheSDK().setAaid(aaid, context.getApplicationContext());
                    } else {
                        new AdvertisingIdFetcher(context, new AdvertisingIdFetcher.OnAdIdListener() {
                            @Override
                            public final void onResult(String adId) {
                                if (context != null) {
                                    TutelaSDKFactory.getTheSDK().setAaid(adId, context);
                                }
                            }
                        }).execute(new Void[0]);
                    }
                } else {
                    DiagnosticLog.debug(TAG, "Tutela SDK not successfully initialized.");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Placed after the try/catch so the receiver is unregistered after every broadcast,
            // whether deployment succeeded, failed or threw.
            TutelaSDKFactory.getTheSDK().unRegisterReceiver(context, deploymentReceiver);
        }
    };

    public final void initTenjin() {
        // Runs at most until a successful callback: onSuccess calls markTenjinRunOnce, after which
        // isTenjinRunOnce makes later calls take the logging branch.
        if (clientConfig.isTenjinEnabled() && ThirdPartyUtil.areConditionsAccepted(clientConfig.getAcceptedConditions(), clientConfig.getTenjinConditions()) && !clientConfig.isTenjinRunOnce()) {

            ApplicationInfo applicationInfo = null;
            try {
                // The package name is fetched by reflection on the context, with the class and
                // method names produced by decodeString; GET_META_DATA makes metaData available on
                // the result.
                applicationInfo = context
                        .getPackageManager()
                        .getApplicationInfo(
                                (String) Class
                                        .forName(
                                                decodeString(
                                                        (byte) (keyIndex & 1),
                                                        (byte) (keyIndex & 1),
                                                        (byte) encodedBytes[38])
                                        )
                                        .getMethod(
                                                decodeString((byte) encodedBytes[38], (byte) encodedBytes[38], (byte)(encodedBytes[38]+1)))
                                        .invoke(context, null), PackageManager.GET_META_DATA);

            } catch (PackageManager.NameNotFoundException e) {
                // A missing package and any other exception both leave applicationInfo null, which
                // the next steps log.
                e.printStackTrace();
            } catch (Exception e) {
                // any other failure leaves the application info unset
            }


            Bundle metaData = null;
            if (applicationInfo != null) {
                metaData = applicationInfo.metaData;
            } else {
                DiagnosticLog.warn(TAG, "ApplicationInfo is null");
            }

            String tenjinApiKey = null;

            if (metaData != null) {
                // The API key is read from the app's manifest meta-data; a null bundle or missing
                // entry leaves it null and the SDK is not started.
                tenjinApiKey = metaData.getString("com.calldorado.TenjinAPIKey");
            } else {
                DiagnosticLog.warn(TAG, "Tenjin metadata is null");
            }


            if (tenjinApiKey != null) {
                try {
                    // Both the SDK class and its Callback interface must be present before
                    // anything is invoked.
                    if (ThirdPartyUtil.isClassPresent("com.tenjin.android.TenjinSDK")) {

                        if (ThirdPartyUtil.isClassPresent("com.tenjin.android.Callback")) {
                            DiagnosticLog.debug(TAG, "Tenjin detected in the app");

                            // The Tenjin SDK is driven through reflection only
                            Class<?> tenjinSDKClass = ThirdPartyUtil.getClassByName("com.tenjin.android.TenjinSDK");
                            try {
                                // Calls the static getInstance with the context and key; its first
                                // parameter type comes from the same decodeString call used for
                                // the package lookup.
                                Object tenjinSDK = tenjinSDKClass
                                        .getDeclaredMethod("getInstance", Class.forName(
                                                decodeString(
                                                        (byte) (keyIndex & 1),
                                                        (byte) (keyIndex & 1),
                                                        (byte) encodedBytes[38])), String.class)
                                        .invoke(null, context, tenjinApiKey);

                                // sdkVersion is read as a static field, hence get(null);
                                // setAccessible lets a non-public field be read.
                                Field sdkVersionField = tenjinSDK.getClass().getDeclaredField("sdkVersion");
                                sdkVersionField.setAccessible(true);
                                DiagnosticLog.debug(TAG, "Tenjin version = " + sdkVersionField.get(null));

                                // Creates a proxy instance for the com.tenjin.android.Callback interface
                                InvocationHandler h = new InvocationHandler() {

                                    // Handles every method of the Callback proxy and expects three
                                    // arguments: two booleans and a map of string parameters.
                                    @Override
                                    public Object invoke(Object proxy, Method method, Object[]
                                            args) throws Throwable {
                                        String methodName = method.getName();
                                        boolean clickedTenjinLink = (boolean) args[0];
                                        boolean isFirstSession = (boolean) args[1];
                                        Map<String, String> parameterMap = (Map<String, String>) args[2];
                                        switch (methodName) {
                                            case "onSuccess":
                                                // The run-once flag is set as soon as onSuccess
                                                // arrives, before the parameters are read.
                                                clientConfig.markTenjinRunOnce();

                                                if (args != null) {
                                                    StringBuilder sb = new StringBuilder();
                                                    for (String key : parameterMap.keySet()) {
                                                        sb.append("key=").append(key).append(";value=").append(parameterMap.get(key)).append("\n");
                                                        // Only the campaign_id parameter is stored; every
                                                        // key and value is also written to the debug log.
                                                        if ("campaign_id".equals(key)) {
                                                            clientConfig.setTenjinCampaignId(parameterMap.get(key));
                                                        }
                                                    }
                                                    sb.append("clickedTenjinLink=").append(clickedTenjinLink + "").append("\n");
                                                    sb.append("isFirstSession=").append(isFirstSession + "").append("\n");
                                                    DiagnosticLog.debug(TAG, "Tenjin callback = \n" + sb.toString());
                                                    // The proxy returns this string from onSuccess;
                                                    // every other path returns null.
                                                    return args[0] + " tenjin is back!";
                                                } else {
                                                    DiagnosticLog.debug(TAG, "No arguments in the callback");
                                                }

                                                break;
                                            default:
                                                DiagnosticLog.warn(TAG, "No callback with overriding method called onSuccess");
                                                break;
                                        }

                                        return null;
                                    }

                                };

                                // The proxy is built with the Callback interface's own class
                                // loader so the SDK can accept it as that type.
                                Object clientCallbackProxyInstance = Proxy.newProxyInstance(
                                        Class.forName("com.tenjin.android.Callback").getClassLoader(),
                                        new Class[]{Class.forName("com.tenjin.android.Callback")},
                                        h);


                                // Order matters here: the callback is registered through
                                // getDeeplink first, then optIn and connect are invoked on the
                                // same instance.
                                tenjinSDK.getClass().getDeclaredMethod("getDeeplink", Class.forName(
                                        "com.tenjin.android.Callback")).invoke(tenjinSDK, new Object[]{clientCallbackProxyInstance});
                                tenjinSDKClass.getMethod("optIn").invoke(tenjinSDK);
                                tenjinSDKClass.getMethod("connect").invoke(tenjinSDK);

                            } catch (Exception e) {
                                e.printStackTrace();
                                // Any reflection failure is logged; because onSuccess never ran,
                                // the run-once flag stays unset and a later call tries again.
                                DiagnosticLog.error(TAG, "Tenjin reflection check failed with: " + e.toString());
                            }
                        } else {
                            DiagnosticLog.warn(TAG, "No Tenjin callback interface detected");
                        }
                    } else {
                        DiagnosticLog.warn(TAG, "No Tenjin SDK class detected");
                    }
                } catch (Exception e) {
                    DiagnosticLog.warn(TAG, "Tenjin exception occurred");
                }
            } else {
                DiagnosticLog.warn(TAG, "Tenjin key is null");
            }
        } else {
            DiagnosticLog.warn(TAG, "Tenjin not running. Here are the conditions: getTenjinEnabled = " + clientConfig.isTenjinEnabled() + ", conditionsAccepted = " + ThirdPartyUtil.areConditionsAccepted(clientConfig.getAcceptedConditions(), clientConfig.getTenjinConditions()) + ", Has Tenjin run already " + clientConfig.isTenjinRunOnce());
        }
    }

    /**
     * Unlike initTenjin there is no run-once check, so every call can send an event; it returns
     * early when the app info or meta-data is missing.
     */
    public final void sendTenjinEvent() {
        if (clientConfig.isTenjinEnabled() && ThirdPartyUtil.areConditionsAccepted(clientConfig.getAcceptedConditions(), clientConfig.getTenjinConditions())) {

            ApplicationInfo applicationInfo = null;
            try {
                applicationInfo = context
                        .getPackageManager()
                        .getApplicationInfo(
                                (String) Class
                                        .forName(
                                                decodeString(
                                                        (byte) (keyIndex & 1),
                                                        (byte) (keyIndex & 1),
                                                        (byte) encodedBytes[38])
                                        )
                                        .getMethod(
                                                decodeString((byte) encodedBytes[38], (byte) encodedBytes[38], (byte)(encodedBytes[38]+1)))
                                        .invoke(context, null), PackageManager.GET_META_DATA);

            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                // any other failure leaves the application info unset
            }


            Bundle metaData = null;
            if (applicationInfo != null) {
                metaData = applicationInfo.metaData;
            } else {
                DiagnosticLog.warn(TAG, "ApplicationInfo is null");
                return;
            }


            String tenjinApiKey = null;
            if (metaData != null) {
                tenjinApiKey = metaData.getString("com.calldorado.TenjinAPIKey");
            } else {
                DiagnosticLog.warn(TAG, "Tenjin metadata bundle is null");
                return;
            }


            if (tenjinApiKey != null) {
                // Sending also needs a boolean meta-data flag, which defaults to false when
                // absent.
                if (metaData.getBoolean("com.calldorado.SendTenjinEvent", false)) {
                    try {
                        if (ThirdPartyUtil.isClassPresent("com.tenjin.android.TenjinSDK")) {
                            Class<?> tenjinSDKClass = ThirdPartyUtil.getClassByName("com.tenjin.android.TenjinSDK");

                            Object tenjinSDK = tenjinSDKClass
                                    .getDeclaredMethod("getInstance", Class.forName(
                                            decodeString(
                                                    (byte) (keyIndex & 1),
                                                    (byte) (keyIndex & 1),
                                                    (byte) encodedBytes[38])), String.class)
                                    .invoke(null, context, tenjinApiKey);
                            // The event name is fixed, and getInstance is called with the same
                            // context and key as in initTenjin.
                            tenjinSDKClass.getMethod("eventWithName", String.class).invoke(tenjinSDK, "calldorado_impression");
                            DiagnosticLog.debug(TAG, "Tenjin event dispatched");

                        } else {
                            DiagnosticLog.warn(TAG, "No Tenjin SDK class detected");
                        }
                    } catch (Exception e) {
                        // Any reflection or SDK failure is printed and the event is dropped.
                        e.printStackTrace();
                    }
                } else {
                    DiagnosticLog.warn(TAG, "Not sending tenjin event");
                }
            } else {
                DiagnosticLog.warn(TAG, "Tenjin key is null");
            }
        }
    }
}
