/*
 * Forwards the user's stored consent choice to ElnezoSDK. Both methods read the accepted flag and
 * flow number from default SharedPreferences, map the flow number to an SDK consent flow and its
 * matching text, and report them. They differ only in whether a false flag is sent. Results land
 * in static fields, so each call overwrites what the previous one left.
 */
package weldavex.new_design.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.preference.PreferenceManager;

import com.calldorado.optin.OptinApi;
import com.elnezo.cuebiqsdk.ElnezoSDK;

import weldavex.phoneblocker.R;

public class ElnezoInitClass {

    /**
     * This class only reads these keys: an absent accepted key counts as false and an absent flow
     * key as 0.
     */
    public static String CONSENT_ACCEPTED_KEY = "accepted_key";
    public static String CONSENT_FLOW_KEY = "flow_key";
    /**
     * Static state overwritten by every call to either method; it holds the values read by the
     * most recent call.
     */
    private static boolean consentAccepted;
    private static int consentFlow;
    private static String consentText;
    private static SharedPreferences prefs;
    private static final String TAG = "ElnezoInitClass";




    /**
     * Reports only a granted consent. A stored false is never sent from here, so calling this
     * cannot withdraw consent. Use updateElnezo for that.
     */
    public static void initElnezo(Context context){
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        consentAccepted = prefs.getBoolean(CONSENT_ACCEPTED_KEY, false);
        consentFlow = prefs.getInt(CONSENT_FLOW_KEY,0);

        ElnezoSDK.RegulationConsentFlow flow;

        // Mapping: 1 gives EXPANSION_NOTICE with the consent dialog text, 2 gives SETTINGS with
        // the delete-data string, and 0 or any other number, for example 7, falls to
        // CONSENT_NOTICE with the location screen text.
        switch (consentFlow) {
            case 1:
                flow = ElnezoSDK.RegulationConsentFlow.EXPANSION_NOTICE;
                consentText = OptinApi.getTextOnConsentDialog(context);
                break;
            case 2:
                flow = ElnezoSDK.RegulationConsentFlow.SETTINGS;
                consentText = context.getResources().getString(R.string.cdo_delete_data_string);
                break;
            case 0:
            default:
                flow = ElnezoSDK.RegulationConsentFlow.CONSENT_NOTICE;
                consentText = OptinApi.getTextOnLocationScreen(context);
                break;
        }
        Log.d(TAG, "initElnezo: consent flow = " + consentFlow);
        Log.d(TAG, "initElnezo: consent accepted = " + consentAccepted);
        Log.d(TAG, "initElnezo: consent text  = " + consentText);

        // With nothing stored, consentAccepted is false and nothing is sent.
        if(consentAccepted){
            ElnezoSDK.userUpdatedConsentGranting(context,consentAccepted,flow,consentText);
        }
    }

    /**
     * Same mapping as initElnezo, but it always reports the stored value, so false is sent as a
     * withdrawal.
     */
    public static void updateElnezo(Context context){
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        consentAccepted = prefs.getBoolean(CONSENT_ACCEPTED_KEY, false);
        consentFlow = prefs.getInt(CONSENT_FLOW_KEY, 0);

        ElnezoSDK.RegulationConsentFlow flow;

        // Must stay in step with the switch in initElnezo so both methods report the same flow and
        // text for a given stored number.
        switch (consentFlow) {
            case 1:
                flow = ElnezoSDK.RegulationConsentFlow.EXPANSION_NOTICE;
                consentText = OptinApi.getTextOnConsentDialog(context);
                break;
            case 2:
                flow = ElnezoSDK.RegulationConsentFlow.SETTINGS;
                consentText = context.getResources().getString(R.string.cdo_delete_data_string);
                break;
            case 0:
            default:
                flow = ElnezoSDK.RegulationConsentFlow.CONSENT_NOTICE;
                consentText = OptinApi.getTextOnLocationScreen(context);
                break;
        }
        Log.d(TAG, "updateElnezo: consent flow = " + consentFlow);
        Log.d(TAG, "updateElnezo: consent accepted = " + consentAccepted);
        Log.d(TAG, "updateElnezo: consent text  = " + consentText);

        // Sent unconditionally: a stored false, or no stored value at all, reports consent as not
        // granted.
        ElnezoSDK.userUpdatedConsentGranting(context,consentAccepted,flow,consentText);
    }
}
