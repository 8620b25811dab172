/*
 * Reads a provider's on/off flag and comma-separated condition string from Firebase Remote Config
 * and wraps them in a small value object. getConfig chooses the key pair for the provider and
 * reads the values currently active in the FirebaseRemoteConfig singleton.
 * ThirdParties.checkConditions uses isEnabled from it to decide whether a provider may run.
 */
package weldavex.phoneblocker.helper;

import com.calldorado.optin.ThirdPartyConstants;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FirebaseRemoteConfigs {

    /**
     * Both fields are set only by the private constructor, so instances come only from getConfig
     * and never change.
     */
    private boolean enabled;
    private String conditions;

    public static final String CU_ENABLE = "cu_enabled";
    public static final String CU_CONDITIONS = "cu_conditions";
    public static final String OS_ENABLE = "os_enable";
    public static final String OS_CONDITIONS = "os_conditions";

    public static final String outlogic_ENABLE = "outlogic_enable";
    public static final String outlogic_CONDITIONS = "outlogic_conditions";


    private FirebaseRemoteConfigs(boolean enabled, String conditions) {
        this.enabled = enabled;
        this.conditions = conditions;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getConditions() {
        return conditions;
    }

    /**
     * Splitting an empty string yields one empty element, so an empty condition string returns an
     * empty list instead of one blank entry. "a,b" gives [a, b], and spaces are kept. The list
     * from Arrays.asList is fixed-size.
     */
    public List<String> getConditionsAsList() {
        List<String> asList = Arrays.asList(conditions.split(","));
        if(asList.get(0).isEmpty()) {
            return new ArrayList<>();
        }

        if (conditions != null) {
            return asList;
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * Returns whatever config is currently active. Any provider without its own keys, OBRAZO
     * included, falls back to the RaltaTia keys.
     */
    public static FirebaseRemoteConfigs getConfig(ThirdPartyConstants.Providers provider) {
        FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        // A new object is built on each call, so a later activation of fetched values shows up the
        // next time this method is called.
        switch (provider) {
            case OUTLOGIC:
                return new FirebaseRemoteConfigs(mFirebaseRemoteConfig.getBoolean(outlogic_ENABLE), mFirebaseRemoteConfig.getString(outlogic_CONDITIONS));

            case ELNEZO:
                return new FirebaseRemoteConfigs(mFirebaseRemoteConfig.getBoolean(CU_ENABLE), mFirebaseRemoteConfig.getString(CU_CONDITIONS));

            case OPEN_SIGNAL:
                return new FirebaseRemoteConfigs(mFirebaseRemoteConfig.getBoolean(OS_ENABLE), mFirebaseRemoteConfig.getString(OS_CONDITIONS));

            //default same as raltatia
            default:
                return new FirebaseRemoteConfigs(mFirebaseRemoteConfig.getBoolean(OS_ENABLE), mFirebaseRemoteConfig.getString(OS_CONDITIONS));
        }
    }

}
