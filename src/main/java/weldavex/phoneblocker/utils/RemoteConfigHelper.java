/*
 * Reads Firebase Remote Config to decide which place features are on and to supply a maps key.
 * Each call queries the current config values.
 */
package weldavex.phoneblocker.utils;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public class RemoteConfigHelper {

    // MODES
    private static final String DISABLE_ALL = "0";
    private static final String ENABLE_PLACES = "1";
    private static final String ENABLE_PLACES_ENABLE_AUTO_COMPLETE = "2";

    private static final String MAPS_API_KEY = "maps_api_key";

    /**
     * Mode 1 or 2 enables places; any other string, such as 0, yields false.
     */
    public static boolean isPlacesApiEnabled(){
        String placesMode = FirebaseRemoteConfig.getInstance().getString(Constants.PLACES_FIREBASE_CONFIG_KEY);
        if(placesMode.equals(ENABLE_PLACES) || placesMode.equals(ENABLE_PLACES_ENABLE_AUTO_COMPLETE)){
            return true;
        }else  {
            return false;
        }
    }

    /**
     * Only mode 2 turns on autocomplete, so autocomplete is never on unless places are also
     * enabled.
     */
    public static boolean isAutoCompleteEnabled(){
        String placesMode = FirebaseRemoteConfig.getInstance().getString(Constants.PLACES_FIREBASE_CONFIG_KEY);
        if(placesMode.equals(ENABLE_PLACES_ENABLE_AUTO_COMPLETE)) {
            return true;
        }else {
            return false;
        }
    }

    public static String getApiKey(){

        return FirebaseRemoteConfig.getInstance().getString(MAPS_API_KEY);

    }

}
