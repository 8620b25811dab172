package weldavex.phoneblocker.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.preference.PreferenceManager;

import com.calldorado.optin.OptinApi;
import com.elnezo.cuebiqsdk.ElnezoSDK;

import weldavex.phoneblocker.R;

/**
 * Maps the stored consent preferences to a Elnezo consent flow and text and reports them to the
 * Elnezo SDK.
 */
public class ElnezoInitClass {

    private static SharedPreferences prefs;

    public static String CONSENT_FLOW_KEY = "flow_key";
    public static String CONSENT_ACCEPTED_KEY = "accepted_key";

    /**
     * These statics are overwritten on every init or update call, so they only hold the values
     * from the last call.
     */
    private static int consentFlow = 0;
    private static boolean consentAccepted;
    private static String consentText;

    private static final String TAG = "ElnezoInitClass";

    public static void initElnezo(Context context){

        prefs = PreferenceManager.getDefaultSharedPreferences(context);

        // Stored acceptance counts only while data selling is not disabled, so disabling it always
        // reports false here.
        consentAccepted = prefs.getBoolean(CONSENT_ACCEPTED_KEY, false)
                && !OptinApi.Legality.isDataSellDisabled(context);

        consentFlow = prefs.getInt(CONSENT_FLOW_KEY, 0);

        ElnezoSDK.RegulationConsentFlow regulationConsentFlow;

        // Flow 1 gives the expansion notice with the consent dialog text, and 2 gives settings
        // with the delete-data text. 0 and any unknown value fall back to the consent notice with
        // the location screen text.
        switch(consentFlow){
            case 1:
                regulationConsentFlow = ElnezoSDK.RegulationConsentFlow.EXPANSION_NOTICE;
                consentText = OptinApi.getTextOnConsentDialog(context);
                break;
            case 2:
                regulationConsentFlow = ElnezoSDK.RegulationConsentFlow.SETTINGS;
                consentText = context.getResources().getString(R.string.cdo_delete_data_string);
                break;
            case 0:
            default:
                regulationConsentFlow = ElnezoSDK.RegulationConsentFlow.CONSENT_NOTICE;
                consentText = OptinApi.getTextOnLocationScreen(context);
                break;
        }
        Log.d(TAG, "initElnezo: consent flow = " + consentFlow);
        Log.d(TAG, "initElnezo: consent accepted = " + consentAccepted);
        Log.d(TAG, "initElnezo: consent text  = " + consentText);

        //Set the current gdpr status of the user

        //if user has accepted any kind of consent
        if(consentAccepted){
            // Only a grant is reported here. A refusal reaches the SDK through updateElnezo, which
            // reports either way.
            ElnezoSDK.userUpdatedConsentGranting(context, consentAccepted, regulationConsentFlow, consentText);
        }
    }

    /**
     * Same mapping as initElnezo but always reports, so a withdrawn consent (false) is sent too.
     * Keep both switches in step.
     */
    public static void updateElnezo(Context context){
        prefs = PreferenceManager.getDefaultSharedPreferences(context);

        //Find out if he has accepted any consent - boolean
        consentAccepted = prefs.getBoolean(CONSENT_ACCEPTED_KEY, false)
            && !OptinApi.Legality.isDataSellDisabled(context);

        //get which flow we have to use - int 0 1 2
        consentFlow = prefs.getInt(CONSENT_FLOW_KEY, 0);


        //translate level 0, 1 or 2 to what values are required
        ElnezoSDK.RegulationConsentFlow regulationConsentFlow;
        switch(consentFlow){
            case 1:
                regulationConsentFlow = ElnezoSDK.RegulationConsentFlow.EXPANSION_NOTICE;
                consentText = OptinApi.getTextOnConsentDialog(context);
                break;
            case 2:
                regulationConsentFlow = ElnezoSDK.RegulationConsentFlow.SETTINGS;
                consentText = context.getResources().getString(R.string.cdo_delete_data_string);
                break;
            case 0:
            default:
                regulationConsentFlow = ElnezoSDK.RegulationConsentFlow.CONSENT_NOTICE;
                consentText = OptinApi.getTextOnLocationScreen(context);
                break;
        }
        Log.d(TAG, "updateElnezo: consent flow = " + consentFlow);
        Log.d(TAG, "updateElnezo: consent accepted = " + consentAccepted);
        Log.d(TAG, "updateElnezo: consent text  = " + consentText);

        ElnezoSDK.userUpdatedConsentGranting(context, consentAccepted, regulationConsentFlow, consentText);
    }

}
