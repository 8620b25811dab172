/*
 * Reads a provider's enable flag and comma-separated condition list from the Firebase Remote
 * Config singleton. getConfig picks the key pair for the provider and copies both current values
 * into a new instance. getConditionsAsList splits the stored condition string for callers.
 */
package weldavex.new_design.helper;

import com.calldorado.optin.ThirdPartyConstants;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FirebaseRemoteConfigs {
    /**
     * Remote key names; SetupAppFirebaseRemoteConfig logs the same strings after each successful
     * fetch.
     */
    public static final String OS_ENABLE = "os_enable";
    public static final String OS_CONDITIONS = "os_conditions";
    public static final String CU_CONDITIONS = "cu_conditions";
    public static final String CU_ENABLE = "cu_enabled";

    private boolean enabled;

    private String conditions;

    private FirebaseRemoteConfigs(boolean enabled, String conditions){
        this.enabled = enabled;
        this.conditions = conditions;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getConditions() {
        return conditions;
    }

    public List<String> getConditionsAsList() {
        // Splits on commas without trimming: "a,b" gives [a, b], while "a, b" gives "a" and " b"
        // with a leading space. The list is fixed-size, so callers cannot add or remove elements.
        List<String> list = Arrays.asList(conditions.split(","));

        // An empty string splits into one empty element, so "" returns an empty list instead of a
        // list holding "".
        if(list.get(0).isEmpty()){
            return new ArrayList<>();

        }else if(conditions != null){
            return list;

        }else{
            return new ArrayList<>();
        }

    }

    /**
     * Any provider other than OPEN_SIGNAL or ELNEZO gets the OPEN_SIGNAL values. Before the first
     * activation, these are defaults or the types' zero values.
     */
    public static FirebaseRemoteConfigs getConfig(ThirdPartyConstants.Providers type){

        // Values are read at call time, so a later activation changes only instances built after
        // it.
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();

        switch (type){
            case OPEN_SIGNAL:
                return new FirebaseRemoteConfigs(remoteConfig.getBoolean(OS_ENABLE), remoteConfig.getString(OS_CONDITIONS));
            case ELNEZO:
                return new FirebaseRemoteConfigs(remoteConfig.getBoolean(CU_ENABLE), remoteConfig.getString(CU_CONDITIONS));
             default:
                return new FirebaseRemoteConfigs(remoteConfig.getBoolean(OS_ENABLE), remoteConfig.getString(OS_CONDITIONS));
        }
    }



}
