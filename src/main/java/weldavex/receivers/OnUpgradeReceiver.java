package weldavex.receivers;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.calldorado.Calldorado;
import com.calldorado.optin.OptinApi;
import com.calldorado.optin.PreferencesManager;

import weldavex.dau.DAUAlarmManagerHelper;
import weldavex.helper.ThirdParties;

import java.util.Map;

public class OnUpgradeReceiver extends BroadcastReceiver {
    public static final String NEW_UPGRADE_INTENT = "android.intent.action.MY_PACKAGE_REPLACED";
    private static final String START_3RD_PARTY_ON_UPGRADE = "start_third_party_on_upgrade";

    private static final String TAG = "OnUpgradeReceiver";
    boolean isEulaOrPPAccepted = false;

    @Override
    public void onReceive(Context context, Intent intent) {

        PreferencesManager preferencesManager = PreferencesManager.getInstance(context);
        Map<Calldorado.Condition, Boolean> acceptedConditions = Calldorado.getAcceptedConditions(context);

        // The alarm is registered on every broadcast, before any consent checks.
        DAUAlarmManagerHelper.registerAlarm(context);

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        boolean start3rdparty = pref.getBoolean(START_3RD_PARTY_ON_UPGRADE, false);

        // The flag is written before the consent check, so this branch runs once even when consent
        // was not given.
        if (!start3rdparty) {
            // only run once
            pref.edit().putBoolean(START_3RD_PARTY_ON_UPGRADE, true).apply();

            if (OptinApi.Legality.hasConsentsBeenGiven(context)) {
                ThirdParties.runThirdparties(context, "upgrade");
            }
        }


        if (intent.getAction().equals(NEW_UPGRADE_INTENT)) {
            Calldorado.setCalldoradoAftercallColors(context, Color.parseColor("#FFFFFF"),
                    Color.parseColor("#818181"), Color.parseColor("#000000"));
        }

        // A condition may be missing from the map, and only non-null values are copied. Privacy
        // policy is read second and overrides EULA. For example, EULA true and policy false leaves
        // isEulaOrPPAccepted false.
        if (acceptedConditions.get(Calldorado.Condition.EULA) != null) {
            preferencesManager.setOptinEulaAccepted(acceptedConditions.get(Calldorado.Condition.EULA));
            isEulaOrPPAccepted = acceptedConditions.get(Calldorado.Condition.EULA);
        }

        if (acceptedConditions.get(Calldorado.Condition.PRIVACY_POLICY) != null) {
            preferencesManager.setOptinPrivacyPolicyAccepted(acceptedConditions.get(Calldorado.Condition.PRIVACY_POLICY));
            isEulaOrPPAccepted = acceptedConditions.get(Calldorado.Condition.PRIVACY_POLICY);
        }

        SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        if (!defaultPrefs.getBoolean("dau_3rd_party_user_reloaded", false)) {
            Log.d(TAG, "onReceive: migrating user ");

            // Either granted coarse location or accepted terms marks the user as accepted and
            // gives location consent.
            if (ContextCompat.checkSelfPermission(context,
                    Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    || isEulaOrPPAccepted) {
                defaultPrefs.edit().putBoolean("accepted_key", true).commit();
                Log.d(TAG, "onReceive: conditions accepted");
                OptinApi.Legality.setLocationConsentGiven(context, true);
                ThirdParties.runThirdparties(context, "upgrade");
            }

            // This is set even when nothing was accepted, so the migration runs only once.
            defaultPrefs.edit().putBoolean("dau_3rd_party_user_reloaded", true).apply();
        } else {
            Log.d(TAG, "onReceive: no need for migration, trying to start third parties");

            if (defaultPrefs.getBoolean("accepted_key", false)) {
                OptinApi.Legality.setLocationConsentGiven(context, true);
            }
            // This runs whether or not accepted_key is set. On a first broadcast, runThirdparties
            // can run twice: above and here.
            ThirdParties.runThirdparties(context, "upgrade");
        }
    }
}
