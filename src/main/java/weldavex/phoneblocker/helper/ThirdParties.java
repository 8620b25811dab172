/*
 * Decides for each data-collection provider whether it may run, and starts or stops its SDK to
 * match. runThirdparties is the entry point: it checks the OutLogicHelper configuration, switches
 * ElnezoSDK collection on or off and reports consent, registers the daily DAU alarm, and then
 * starts or stops TrackingManager. checkConditions is the shared gate: the provider's remote flag
 * must be on, location consent given and data selling not disabled. deleteUserData passes
 * TrackingManager's clear result to a DeleteDataListener.
 */
package weldavex.phoneblocker.helper;

import android.content.Context;
import android.util.Log;

import com.calldorado.optin.OptinApi;
import com.calldorado.optin.ThirdPartyConstants;
import com.obrazo.sdk.workers.TrackingManager;
import com.elnezo.cuebiqsdk.ElnezoSDK;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import weldavex.phoneblocker.OutLogicHelper;

public class ThirdParties {

    private static final String OS_CLIENT_KEY = "ZcOu4Bj19zuNLEJI9+hIz0eOFeJiTWYBLpTKkSMg/gblBR+tZuTtKgt7mf2FnRovLcu7WJHpqNMg/7zIaRjVUBopOW2y1HYTB+YTCHJgPz2V7Mb7maNRBQHWIT7KTntbIeLaoRaJYgumWp0N1VJjRuYAQvu+eQHQsN6j0Eh8XOBiFogXxIdpwfKaV3EXOy6XhT7frFtIAM/W/qpqL6UKuGPewmDXlEiEBAz3cUmWNj1zVknTAta09RErfKJOy9R4m/3EqUd9Zab5GjCjBtamMtL8V8n8nsA6kNjicy4izgrghHq8gLLVlfTiFOOn1FrrFzCo233LXV0tvqSH5wE3U/Vz0nlPtRlRR33iHhFM25FLvQpG/JJ0/tpF/C7YTvzuJyZv/LSPEaRGBlhh7ZKH2up40UQ4NrKfINc9Nvh6opQGjC09FLXhnSrKu3lZ84A5j8HQaFFbZwaeXVgfPOITqiXKa4yFPIycoc9aVHtShOhl5znFa0KSFyay8cop/HfiepYRVoha7itpaf0nIUh/uMVY5ZQUd3eUZQv77O2JWTE=";
    private static final String TAG = "ThirdParties";

    /**
     * fromMethod is only used for logging and passed on to the Elnezo check.
     */
    public static void runThirdparties(Context context, String fromMethod) {
        Log.d(TAG, "runThirdparties started from: " + fromMethod);

        //OutLogic
        OutLogicHelper olHelper = new OutLogicHelper();
        olHelper.checkOutlogicConfiguration(context);

        //ElnezoInforColletcion
        checkElnezoConfiguration(context, fromMethod);

        //Daily Active User
        DAUAlarmManagerHelper.registerAlarm(context);

        //ObraZo setup
        startObraZoTracking(context);
    }

    private static void startObraZoTracking(Context context) {
        // ObraZo is gated by its own remote key, not by checkConditions. Any failing check
        // stops tracking, so a withdrawn consent turns it off on the next run.
        if (FirebaseRemoteConfig.getInstance().getBoolean("obrazo_enable")
            && !OptinApi.Legality.isDataSellDisabled(context)
            && OptinApi.Legality.isLocationConsentGiven(context)) {
            TrackingManager.startTracking(context);
        } else {
            TrackingManager.stopTracking(context);
        }
    }

    /**
     * Uses the same gate as the daily DAU stats, so collection and stat reporting for this
     * provider turn on and off together.
     */
    private static void checkElnezoConfiguration(Context context, String fromMethod) {

        boolean conditionsAccepted = checkConditions(context, ThirdPartyConstants.Providers.ELNEZO);

        Log.d(TAG, "checkElnezoConfiguration: conditionsAccepted = " + conditionsAccepted);

        if (conditionsAccepted) {
            Log.d(TAG, "checkElnezoConfiguration: initialize enableSDKCollection");
            // initialize is called only when the checks pass. A failing check does not undo an
            // earlier initialize; it only disables collection below.
            ElnezoSDK.initialize(context);
        } else{
            Log.d(TAG, "checkElnezoConfiguration: disableSDKCollection");
        }
        // This runs on both paths, so a failing check actively switches collection off rather than
        // leaving an earlier setting in place.
        ElnezoSDK.setDataCollectionEnabled(context, conditionsAccepted);

        //send consent to Elnezo
        ElnezoInitClass.updateElnezo(context);
    }

    /**
     * Returns false for a null context, and for a provider whose remote flag is off, without
     * checking consent. For example: flag on, location consent given, data selling disabled gives
     * false; flag on, consent given, selling allowed gives true.
     */
    public static boolean checkConditions(Context context, ThirdPartyConstants.Providers provider) {
        boolean conditionsAccepted = false;
        if (context != null) {
            boolean enable = FirebaseRemoteConfigs.getConfig(provider).isEnabled();
            Log.d(TAG, "Third party " + provider.name() + " enabled from firebase=" + enable);
            if (enable) {

                boolean firstConditionOK = OptinApi.Legality.isLocationConsentGiven(context)
                    && (!OptinApi.Legality.isDataSellDisabled(context));

                conditionsAccepted = firstConditionOK;
            }
        }
        return conditionsAccepted;
    }

    public static void deleteUserData(Context context, DeleteDataListener listener){
        Log.d(TAG, "deleteUserData: ");
        // The method reference adapts the listener to TrackingManager's callback, so the reported
        // result covers only the TrackingManager clear.
        TrackingManager.clearUserData(context, listener::deleteSuccesfull);
    }


    /**
     * Receives the outcome of deleteUserData. DeleteUserDataCommunicator starts the OutLogic
     * deletion from this callback, so it runs only after the clear has reported.
     */
    public interface DeleteDataListener{
        void deleteSuccesfull(boolean deleteSuccesfull);
    }


}
