/*
 * Stores IAB consent-framework keys in the default SharedPreferences. It marks a CMP as present
 * and chooses the subject-to-GDPR value from the application's isEeaUser result. On API 26 and
 * above it also stores a fixed consent string. It then writes a five-character purpose string and
 * a 462-character vendor string. Each key is written with a separate editor and apply(), so the
 * writes are asynchronous and independent.
 */
package app.consent;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.DiagnosticLog;
import com.smaato.soma.internal.requests.gdprutils.SubjectToGdpr;

public class GdprConsentWriter {

    private static final String TAG = "Khc";

    /**
     * These are 1-based positions in the vendor string built below, so id 25 sets the character at
     * index 24.
     */
    private static final Integer firstVendorId = 25;
    private static final Integer secondVendorId = 82;
    private static final Integer vendorCount = 333;

    public static void writeConsentPreferences(Context context) {

        SharedPreferences.Editor sharedPref = PreferenceManager.getDefaultSharedPreferences(context).edit();
        sharedPref.putBoolean("IABConsent_CMPPresent", true).apply();

        String subjectToGdpr = SubjectToGdpr.CMPGDPRUnknown.getValue();
        // An EEA user gets the CMPGDPREnabled value and any other user gets CMPGDPRDisabled.
        subjectToGdpr = CalldoradoApplication.getInstance(context).isEeaUser() ?
                SubjectToGdpr.CMPGDPREnabled.getValue() :
                SubjectToGdpr.CMPGDPRDisabled.getValue();
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("IABConsent_SubjectToGDPR", subjectToGdpr).apply();

        // Below API 26 this key is not written, so it keeps any earlier value or stays absent.
        if (Build.VERSION.SDK_INT >= 26) {
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString("IABConsent_ConsentString", "BOaKcpuOaKcpuABABBENCA-AAAAc4AAABAAAAAAAAAIAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAA").apply();
        }

        //all purposes consents
        String finalPurposeStr = "11111";
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("IABConsent_ParsedPurposeConsents", finalPurposeStr).apply();
        // one consent bit per vendor; only the two vendor ids are set
        StringBuilder finalVendorStrBuilder = new StringBuilder();
        // i runs from 1 to 462, giving 462 characters where index i-1 stands for vendor i; only
        // indexes 24 and 81 become '1'.
        for (int i = 1; i < 463; i++) {
            if (i == secondVendorId || i == firstVendorId) {
                finalVendorStrBuilder.append("1");
            } else {
                finalVendorStrBuilder.append("0");
            }
        }
        String finalVendorStr = finalVendorStrBuilder.toString();
        DiagnosticLog.debug(TAG, "finalVendorStr=" + finalVendorStr);
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("IABConsent_ParsedVendorConsents", finalVendorStr).apply();
    }
}
