/*
 * Sets up Firebase Remote Config for the home screen and acts on its values once they are fetched.
 * setupFireBaseRemoteConfig stores the instance in a field, sets a minimum fetch interval and
 * loads in-app defaults from an XML resource. Only after that defaults task completes does it call
 * fetchRemoteConfigData, which fetches and activates remote values. On success it logs six keys,
 * copies two of them into the default SharedPreferences, and runs ThirdParties with the "firebase"
 * tag unless OptinApi reports its opt-in as visible; on failure it only logs.
 */
package weldavex.phoneblocker.config;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.calldorado.optin.OptinApi;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import weldavex.phoneblocker.R;
import weldavex.phoneblocker.helper.ThirdParties;
import weldavex.phoneblocker.presentation.main.view.HomeActivity;

public class SetupAppFirebaseRemoteConfig {

    private static final String TAG = SetupAppFirebaseRemoteConfig.class.getSimpleName();
    /**
     * Assigned in setupFireBaseRemoteConfig before any fetch is scheduled; fetchRemoteConfigData
     * reads it and goes back through setup if it is still null.
     */
    private FirebaseRemoteConfig mFirebaseRemoteConfig;

    public void setupFireBaseRemoteConfig(HomeActivity mActivity) {
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

        // Within this window Firebase answers fetches from its cache instead of the backend, so
        // repeated launches inside it activate the same values.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(28800) // 8h
                .build();
        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);

        // The fetch is chained to the defaults task so the getters have XML defaults to fall back
        // on; addOnCompleteListener fires on success and on failure, so the fetch runs either way.
        mFirebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)
                .addOnCompleteListener(task -> fetchRemoteConfigData(mActivity));
    }

    /**
     * Expects setupFireBaseRemoteConfig to have run first, and is normally called from its
     * defaults listener.
     */
    private void fetchRemoteConfigData(HomeActivity mActivity) {
        if (mFirebaseRemoteConfig != null) {
            mFirebaseRemoteConfig.fetchAndActivate()
                    .addOnCompleteListener(mActivity, task -> {
                        if (task.isSuccessful()) {
                            Log.d(TAG,
                                    "fetchRemoteConfigData: OS_ENABLE = " + mFirebaseRemoteConfig.getBoolean(
                                            "os_enable"));
                            Log.d(TAG,
                                    "fetchRemoteConfigData: OS_CONDITIONS = " + mFirebaseRemoteConfig.getString(
                                            "os_conditions"));
                            Log.d(TAG,
                                    "fetchRemoteConfigData: CU_CONDITIONS = " + mFirebaseRemoteConfig.getString(
                                            "cu_conditions"));
                            Log.d(TAG,
                                    "fetchRemoteConfigData: CU_ENABLE = " + mFirebaseRemoteConfig.getString(
                                            "cu_enabled"));
                            Log.d(TAG,
                                    "fetchRemoteConfigData: REOPTIN_DAYS = " + mFirebaseRemoteConfig.getString(
                                            "reoptin_days"));
                            Log.d(TAG,
                                    "fetchRemoteConfigData: REOPTIN_HOURS_INTERVAL = " + mFirebaseRemoteConfig.getString(
                                            "reoptin_hours_interval"));

                            // Each value is stored as a string under its Remote Config key,
                            // falling back to the XML default when no remote value exists; the two
                            // edits are applied separately, and apply writes asynchronously.
                            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mActivity);
                            prefs.edit()
                                    .putString("reoptin_days", mFirebaseRemoteConfig.getString("reoptin_days"))
                                    .apply();
                            prefs.edit()
                                    .putString("reoptin_hours_interval", mFirebaseRemoteConfig.getString(
                                            "reoptin_hours_interval")).apply();

                            if (mActivity != null) {
                                // ThirdParties.runThirdparties is reached from here only while
                                // OptinApi reports no visible opt-in.
                                if (!OptinApi.isOptinVisible()) {
                                    ThirdParties.runThirdparties(mActivity, "firebase");
                                }
                            }
                        } else {
                            Log.d(TAG, "Firebase fetch failed");
                        }
                    });
        } else {
            // Reached only when the field is null; setup assigns it and schedules this method
            // again once defaults load.
            setupFireBaseRemoteConfig(mActivity);
        }
    }
}
