/*
 * Reads the Places mode string from Firebase Remote Config and turns it into two flags. "1"
 * enables Places and "2" enables Places plus autocomplete; "0" or any other value disables both.
 */
package weldavex.new_design.utils;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public class RemoteConfigHelper {

    private static final String DISABLE_ALL = "0";
    private static final String ENABLE_PLACES = "1";
    private static final String ENABLE_PLACES_ENABLE_AUTO_COMPLETE = "2";

    public static boolean isPlacesApiEnabled() {

        String placesConfig = FirebaseRemoteConfig.getInstance().getString(Constants.PLACES_FIREBASE_CONFIG_KEY);
        // Any value other than "1" or "2" gives false.
        return placesConfig.equals(ENABLE_PLACES) || placesConfig.equals(ENABLE_PLACES_ENABLE_AUTO_COMPLETE);
    }

    public static boolean isAutoCompleteEnabled() {

        String placesConfig = FirebaseRemoteConfig.getInstance().getString(Constants.PLACES_FIREBASE_CONFIG_KEY);
        return placesConfig.equals(ENABLE_PLACES_ENABLE_AUTO_COMPLETE);
    }
}
