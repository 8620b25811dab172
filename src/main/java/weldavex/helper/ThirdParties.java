/*
 * Applies the user's consent and remote switches to third-party data collection SDKs, and asks
 * them to erase the user's data on request. runThirdparties checks RaltaTia, then Elnezo, then
 * registers the DAU alarm, then sets ObraZo tracking. RaltaTia and Elnezo share the
 * checkConditions gate, while ObraZo reads its own Firebase Remote Config flag. deleteUserData
 * chains a RaltaTia forget request with a TrackingManager clear and reports each outcome to a
 * DeleteDataListner.
 */
package weldavex.helper;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.calldorado.optin.OptinApi;
import com.calldorado.optin.ThirdPartyConstants;
import com.obrazo.sdk.workers.TrackingManager;
import com.elnezo.cuebiqsdk.ElnezoSDK;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.raltatia.datacollection.RaltaTiaNdcSdk;
import com.raltatia.datacollection.exceptions.ApiKeyErrorException;
import com.raltatia.datacollection.exceptions.RaltaTiaSdkParam;
import com.raltatia.datacollection.exceptions.SdkNotInitialisedException;
import com.raltatia.datacollection.rtbf.RTBFListener;

import weldavex.dau.DAUAlarmManagerHelper;

public class ThirdParties {

    private static final String TAG = ThirdParties.class.getSimpleName();
    private static final String OS_CLIENT_KEY = "YOUR_RALTATIA_CLIENT_KEY";
    /**
     * Built once when the class loads and reused by each initialiseSdk call below.
     */
    private static final RaltaTiaSdkParam raltaTiaSdkParam = new RaltaTiaSdkParam(OS_CLIENT_KEY);
    public static final String DAILY_INIT_DATA_PARTNER_OBRAZO = "daily_init_data_partner_obrazo";
    public static final String DAU_OBRAZO_LOCATION = "dau_obrazo_location";
    public static final String DAU_OBRAZO_CONSENT = "dau_obrazo_consent";


    /**
     * Each call reads consent and remote config afresh, so calling it again after the user changes
     * consent applies the new state.
     */
    public static void runThirdparties(Context context, String from) {
        Log.d(TAG, "runThirdparties started from: " + from);
        checkRaltaTiaConfiguration(context, from);
        checkElnezoConfiguration(context, from);
        DAUAlarmManagerHelper.registerAlarm(context);
        startObraZoTracking(context);
    }

    /**
     * ObraZo has its own gate: the obrazo_enable flag plus no data-sell opt-out, with no location
     * consent and no checkConditions. For example, flag true, location consent refused and data
     * sell allowed means tracking starts.
     */
    private static void startObraZoTracking(Context context) {
        if (FirebaseRemoteConfig.getInstance().getBoolean("obrazo_enable") && !OptinApi.Legality.isDataSellDisabled(context)) {
            TrackingManager.startTracking(context);
        } else {
            TrackingManager.stopTracking(context);
        }
    }

    /**
     * Elnezo is enabled only on API 17 or later with checkConditions true, and initialize is
     * called only on that path.
     */
    private static void checkElnezoConfiguration(Context context, String from) {

        boolean conditionsAccepted = checkConditions(context, ThirdPartyConstants.Providers.ELNEZO);
        Log.d(TAG, "checkElnezoConfiguration: conditionsAccepted = " + conditionsAccepted);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && conditionsAccepted) {
            Log.d(TAG, "checkElnezoConfiguration: initialize enableSDKCollection");
            ElnezoSDK.initialize(context);
            ElnezoSDK.setDataCollectionEnabled(context, true);
        } else {
            Log.d(TAG, "checkElnezoConfiguration: disableSDKCollection");
            ElnezoSDK.setDataCollectionEnabled(context, false);
        }
    }

    private static void checkRaltaTiaConfiguration(Context context, String from) {

        // RaltaTia is gated under the OPEN_SIGNAL provider key, the same key ThirdPartyUtils uses
        // for its RaltaTia entry.
        boolean conditionsAccepted = checkConditions(context, ThirdPartyConstants.Providers.OPEN_SIGNAL);
        Log.d(TAG, "checkRaltaTiaConfiguration: conditionsAccepted = " + conditionsAccepted);

        // Both SDK exceptions are logged and swallowed, so the Elnezo check and the later steps in
        // runThirdparties still run.
        try {
            if (conditionsAccepted) {
                // Inside the RaltaTia process collection is started directly. In any other
                // process the SDK is initialised instead, passing the consent flag, which is
                // always true on this branch.
                if (RaltaTiaNdcSdk.isInRaltaTiaProcess(context)) {

                    Log.d(TAG, "checkRaltaTiaConfiguration: startDataCollection");
                    RaltaTiaNdcSdk.startDataCollection(context);
                } else {
                    Log.d(TAG, "checkRaltaTiaConfiguration: initialiseSdk");
                    RaltaTiaNdcSdk.initialiseSdk(context, raltaTiaSdkParam, conditionsAccepted);
                }
            } else {
                Log.d(TAG, "checkRaltaTiaConfiguration: isInRaltaTiaProcess = " + RaltaTiaNdcSdk.isInRaltaTiaProcess(context));
                // A stop is only attempted from inside the RaltaTia process. In other processes
                // a withdrawn consent leaves the SDK untouched here.
                if (RaltaTiaNdcSdk.isInRaltaTiaProcess(context)) {
                    Log.d(TAG, "checkRaltaTiaConfiguration: stopDataCollection");
                    RaltaTiaNdcSdk.stopDataCollection(context);
                }

            }
        } catch (SdkNotInitialisedException | ApiKeyErrorException e) {
            // Other exceptions are not caught and would propagate out of runThirdparties, skipping
            // its later steps.
            e.printStackTrace();
        }
    }

    /**
     * The null test comes first so the && chain short-circuits before any consent call receives a
     * null context. For example, context set, provider enabled and location consent given, but
     * data selling disabled, gives false.
     */
    public static boolean checkConditions(Context context, ThirdPartyConstants.Providers provider) {
        return (context != null && FirebaseRemoteConfigs.getConfig(provider).isEnabled() && OptinApi.Legality.isLocationConsentGiven(context) && !OptinApi.Legality.isDataSellDisabled(context));
    }

    /**
     * This is the method that deletes all data of current user collected by thirdparties in current provider.
     *
     * @param context : Context of the session.
     */
    public static void deleteUserData(Context context, DeleteDataListner deleteDataListner) {
        Log.d(TAG, "deleteUserData: ");
        // The listener can receive two results per request: one after RaltaTia answers and one
        // after TrackingManager finishes clearing.
        RaltaTiaNdcSdk.requestToForgetCurrentUser(context, new RTBFListener() {
            @Override
            public void onResult(boolean successfull) {
                // Collection is stopped only after a successful forget; an exception from the stop
                // is printed and the listener is still called.
                if (successfull) {
                    try {
                        RaltaTiaNdcSdk.stopDataCollection(context);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Both branches pass the same value, so the first report is the forget result in
                // any process.
                if (RaltaTiaNdcSdk.isInRaltaTiaProcess(context)) {
                    deleteDataListner.deleteSuccesfull(successfull);
                } else {
                    deleteDataListner.deleteSuccesfull(successfull);
                }
                // The clear runs after the first report whether or not the forget succeeded. For
                // example, forget false and clear true reports false twice; forget true and clear
                // false reports true, then false.
                TrackingManager.clearUserData(context, (boolean wasCleared) -> {
                    if (wasCleared) {
                        if (RaltaTiaNdcSdk.isInRaltaTiaProcess(context)) {
                            deleteDataListner.deleteSuccesfull(successfull);
                        } else {
                            deleteDataListner.deleteSuccesfull(successfull);
                        }
                    } else {
                        // A failed clear reports false even when RaltaTia succeeded.
                        deleteDataListner.deleteSuccesfull(false);
                    }
                });
            }
        });
    }

    /**
     * Each call's argument is true only if the RaltaTia forget succeeded and, for the report after
     * clearing, the TrackingManager clear also succeeded.
     */
    public interface DeleteDataListner {
        void deleteSuccesfull(boolean succesfull);
    }
}
