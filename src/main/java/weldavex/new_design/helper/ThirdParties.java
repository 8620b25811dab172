/*
 * Starts or stops third-party data-collection SDKs according to remote-config switches and the
 * user's opt-in state, and passes a user-data deletion request on to them. runThirdparties is the
 * entry point: it applies checkConditions to the RaltaTiaNdcSdk and ElnezoSDK providers, registers
 * the daily alarm through DAUAlarmManagerHelper, then starts or stops TrackingManager.
 * deleteUserData chains a forget request to RaltaTiaNdcSdk with TrackingManager.clearUserData and
 * reports back through DeleteDataListner. The class keeps no mutable state of its own; everything
 * it decides is read from the SDKs, remote config and opt-in preferences on each call.
 */
package weldavex.new_design.helper;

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

public class ThirdParties {

    private static final String TAG = ThirdParties.class.getSimpleName();

    public static final String DAILY_INIT_DATA_PARTNER_OBRAZO = "daily_init_data_partner_obrazo";
    public static final String DAU_OBRAZO_CONSENT = "dau_obrazo_consent";
    public static final String DAU_OBRAZO_LOCATION = "dau_obrazo_location";

    private static final String OS_CLIENT_KEY = "YOUR_RALTATIA_CLIENT_KEY";

    // RaltaTia
    private static final RaltaTiaSdkParam raltaTiaSdkParam =
            new RaltaTiaSdkParam(OS_CLIENT_KEY);

    /**
     * The steps run in a fixed order, and `from` is used only in the log line. The two checked SDK
     * exceptions of the RaltaTia step are caught inside that step, so they do not stop the Elnezo,
     * alarm and tracking steps that follow.
     */
    public static void runThirdparties(final Context context, String from) {
        Log.d(TAG, "runThirdparties started from: " + from);

        checkRaltaTiaConfiguration(context, from);

        checkElnezoConfiguration(context, from);

        DAUAlarmManagerHelper.registerAlarm(context);

        startObraZoTracking(context);
    }

    private static void startObraZoTracking(Context context) {
        // Unlike checkConditions, this gate needs no location consent and reads the
        // "obrazo_enable" flag directly. When either test fails, tracking is stopped explicitly,
        // so a flag turned off or an opt-out made later undoes an earlier start on the next run.
        if (FirebaseRemoteConfig.getInstance().getBoolean("obrazo_enable") && !OptinApi.Legality.isDataSellDisabled(context)) {
            TrackingManager.startTracking(context);
        } else {
            TrackingManager.stopTracking(context);
        }
    }

    private static void checkElnezoConfiguration(Context context, String from) {
        boolean conditionsAccepted = checkConditions(context, ThirdPartyConstants.Providers.ELNEZO);
        Log.d(TAG, "checkElnezoConfiguration: conditionsAccepted = " + conditionsAccepted);

        // JELLY_BEAN_MR1 is API level 17; below it the SDK is never initialised, even with
        // consent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && (conditionsAccepted)) {
            Log.d(TAG, "checkElnezoConfiguration: initialize enableSDKCollection");
            ElnezoSDK.initialize(context);
        } else {
            Log.d(TAG, "checkElnezoConfiguration: disableSDKCollection");
        }
        // This runs on every path, so a false result from checkConditions turns off collection
        // that an earlier run enabled.
        ElnezoSDK.setDataCollectionEnabled(context, conditionsAccepted);

        ElnezoInitClass.updateElnezo(context);
    }

    private static void checkRaltaTiaConfiguration(Context context, String from) {
        boolean conditionsAccepted = checkConditions(context, ThirdPartyConstants.Providers.OPEN_SIGNAL);

        Log.d(TAG, "checkRaltaTiaConfiguration: conditionsAccepted = " + conditionsAccepted);

        try {
            // Inside this branch conditionsAccepted is always true. If the code already runs in
            // the SDK's own process, only collection is restarted; otherwise the SDK is
            // initialised with the shared raltaTiaSdkParam.
            if (conditionsAccepted) {
                if (RaltaTiaNdcSdk.isInRaltaTiaProcess(context)) {
                    Log.d(TAG, "checkRaltaTiaConfiguration: startDataCollection");
                    RaltaTiaNdcSdk.startDataCollection(context);
                } else {
                    Log.d(TAG, "checkRaltaTiaConfiguration: initialiseSdk");
                    RaltaTiaNdcSdk.initialiseSdk(context, raltaTiaSdkParam, conditionsAccepted);
                }
            } else {
                Log.d(TAG, "checkRaltaTiaConfiguration: isInRaltaTiaProcess = " + RaltaTiaNdcSdk.isInRaltaTiaProcess(context));
                // Without consent, collection is stopped only inside the SDK process. Outside it
                // nothing is called, so the SDK is never initialised just to be stopped.
                if (RaltaTiaNdcSdk.isInRaltaTiaProcess(context)) {
                    Log.d(TAG, "checkRaltaTiaConfiguration: stopDataCollection");
                    RaltaTiaNdcSdk.stopDataCollection(context);
                }
            }
        } catch (SdkNotInitialisedException | ApiKeyErrorException e) {

            // Either SDK exception is only printed, and control returns normally to
            // runThirdparties.
            e.printStackTrace();
        }
    }

    /**
     * All checks must pass, and they are evaluated left to right with short-circuiting, so a null
     * context returns false before any SDK or config is touched. Example: the provider switch is
     * enabled and location consent is given, but data sale is disabled, so true && true && !true
     * gives false.
     */
    public static boolean checkConditions(Context context, ThirdPartyConstants.Providers provider) {
        return context != null && FirebaseRemoteConfigs.getConfig(provider).isEnabled()
                && OptinApi.Legality.isLocationConsentGiven(context)
                && !OptinApi.Legality.isDataSellDisabled(context);
    }

    /**
     * Returns at once; results arrive asynchronously through RTBFListener. The callbacks capture
     * context and the listener, so both must stay usable until they fire.
     */
    public static void deleteUserData(final Context context, final DeleteDataListner deleteDataListner) {
        Log.d(TAG, "deleteUserData: ");

        RaltaTiaNdcSdk.requestToForgetCurrentUser(context, new RTBFListener() {
            @Override
            public void onResult(boolean forgotten) {

                // Collection is stopped only after a successful forget. Any exception from
                // stopping is printed and ignored, so the listener is still notified below.
                if (forgotten) {
                    try {
                        RaltaTiaNdcSdk.stopDataCollection(context);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // In every process the reported result follows `forgotten`.
                if (RaltaTiaNdcSdk.isInRaltaTiaProcess(context)) {
                    deleteDataListner.deleteSuccesfull(forgotten);
                } else {
                    deleteDataListner.deleteSuccesfull(forgotten);
                }

                // The tracking clear runs whatever `forgotten` is. A failed clear reports false; a
                // successful one reports `forgotten` again.
                TrackingManager.clearUserData(context, success -> {
                    if (success) {
                        if (RaltaTiaNdcSdk.isInRaltaTiaProcess(context)) {
                            deleteDataListner.deleteSuccesfull(forgotten);
                        } else {
                            deleteDataListner.deleteSuccesfull(forgotten);
                        }
                    } else {
                        deleteDataListner.deleteSuccesfull(false);
                    }
                });
            }
        });
    }

    /**
     * Within one deleteUserData call, this can be invoked more than once: first with the forget
     * result, then after the tracking clear.
     */
    public interface DeleteDataListner {
        void deleteSuccesfull(boolean successfull);
    }
}
