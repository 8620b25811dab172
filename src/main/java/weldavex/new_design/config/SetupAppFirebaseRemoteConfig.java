/*
 * Loads remote settings and hands them to the rest of the app. setupFireBaseRemoteConfig
 * configures the Firebase Remote Config singleton and sets its in-app defaults. Only once that
 * call completes does it start fetchRemoteConfigData, which fetches and activates the server
 * values. On success, the re-opt-in values are copied into default SharedPreferences, and
 * third-party startup is triggered with the "firebase" source unless the opt-in screen is showing.
 * The instance is kept in a field so the fetch step reuses the one configured here.
 */
package weldavex.new_design.config;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.calldorado.optin.OptinApi;
import com.calldorado.optin.R;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import weldavex.new_design.helper.ThirdParties;
import weldavex.new_design.views.HomeActivity;

public class SetupAppFirebaseRemoteConfig {
    private final static String TAG = SetupAppFirebaseRemoteConfig.class.getSimpleName();

    private FirebaseRemoteConfig mFirebaseRemoteConfig;

    public void setupFireBaseRemoteConfig(HomeActivity homeActivity) {
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

        // A zero minimum interval makes every fetch go to the server instead of serving cached
        // values, so each call to setup fetches again.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(0)
                .build();
        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
        // The fetch is chained to the defaults task's completion, whether or not that task
        // succeeded, so a key missing on the server already reads as its default when values are
        // logged and stored.
        mFirebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)
                .addOnCompleteListener(task -> fetchRemoteConfigData(homeActivity));
    }

    /**
     * Normally reached through setup's listener, where the field is already set; if the field is
     * still null, it runs setup, which sets the field and calls back here.
     */
    private void fetchRemoteConfigData(HomeActivity homeActivity) {
        if (mFirebaseRemoteConfig != null) {
            // The listener is scoped to the activity, so the Task API drops it when the activity
            // stops and a late result does not reach a stopped screen.
            mFirebaseRemoteConfig.fetchAndActivate().addOnCompleteListener(homeActivity, task -> {
                if (task.isSuccessful()) {
                    Log.d(TAG, "fetchRemoteConfigData: OS_ENABLE = " + mFirebaseRemoteConfig.getBoolean("os_enable"));
                    Log.d(TAG, "fetchRemoteConfigData: OS_CONDITIONS = " + mFirebaseRemoteConfig.getString("os_conditions"));
                    Log.d(TAG, "fetchRemoteConfigData: CU_CONDITIONS = " + mFirebaseRemoteConfig.getString("cu_conditions"));
                    Log.d(TAG, "fetchRemoteConfigData: CU_ENABLE = " + mFirebaseRemoteConfig.getString("cu_enabled"));
                    Log.d(TAG, "fetchRemoteConfigData: REOPTIN_DAYS = " + mFirebaseRemoteConfig.getString("reoptin_days"));
                    Log.d(TAG, "fetchRemoteConfigData: REOPTIN_HOURS_INTERVAL = " + mFirebaseRemoteConfig.getString("reoptin_hours_interval"));
                    // Both values are stored as strings exactly as read, under the same names as
                    // the remote keys.
                    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(homeActivity);
                    sharedPreferences.edit().putString("reoptin_days", mFirebaseRemoteConfig.getString("reoptin_days")).apply();
                    sharedPreferences.edit().putString("reoptin_hours_interval", mFirebaseRemoteConfig.getString("reoptin_hours_interval")).apply();

                    if(homeActivity != null){
                        // Third parties start from here only when the opt-in UI is not on screen.
                        if(!OptinApi.isOptinVisible()){
                            ThirdParties.runThirdparties(homeActivity, "firebase");
                        }
                    }
                } else {
                    Log.d(TAG, "Firebase fetch failed");
                }
            });
        } else {
            setupFireBaseRemoteConfig(homeActivity);
        }
    }
}
