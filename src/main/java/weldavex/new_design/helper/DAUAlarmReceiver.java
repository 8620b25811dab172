/*
 * Runs the daily usage report when the alarm from DAUAlarmManagerHelper fires. onReceive always
 * sends the two base stats. It then sends per-provider stats for ELNEZO and OPEN_SIGNAL when
 * ThirdParties.checkConditions allows each, adding location and consent stats when coarse location
 * is granted or consents were given, and then a fine-location stat. It ends by storing the run
 * time, which registerAlarm reads to decide whether today's report already went out.
 */
package weldavex.new_design.helper;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.calldorado.Calldorado;
import com.calldorado.optin.OptinApi;
import com.calldorado.optin.ThirdPartyConstants;

import java.util.Calendar;

public class DAUAlarmReceiver extends BroadcastReceiver {
    private final static String TAG = DAUAlarmReceiver.class.getSimpleName();

    /**
     * Stat names passed to Calldorado.sendStat; each is sent at most once per broadcast.
     */
    public static final String DAU_CU_LOCATION = "dau_cu_location";
    public static final String DAU_OS_LOCATION = "dau_os_location";
    public static final String DAU_OS_CONSENT = "dau_os_consent";
    public static final String DAU_CU_CONSENT = "dau_cu_consent";
    public static final String DAU_OBRAZO_LOCATION = "dau_obrazo_location";
    public static final String DAILY_INIT_DATA_PARTNER_OBRAZO = "daily_init_data_partner_obrazo";
    public static final String DAILY_INIT_EVENT_OS = "daily_init_data_partner_os";
    public static final String DAILY_INIT_EVENT_CU = "daily_init_data_partner_cu";
    public static final java.lang.String DAILY_INIT_DATA = "daily_init_app_data";

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "DAUAlarm broadcast received, starting alarm");

        //daily init app data
        Calldorado.sendStat(context, DAILY_INIT_DATA);
        Calldorado.sendStat(context, DAILY_INIT_DATA_PARTNER_OBRAZO);

        // The ELNEZO block runs only on API 17 and above; the OPEN_SIGNAL block below has no
        // version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {

            // This provider's three stats are sent only when checkConditions passes for it;
            // inside, the location and consent checks are independent of each other.
            if(ThirdParties.checkConditions(context, ThirdPartyConstants.Providers.ELNEZO)){
                Log.d(TAG, "Sending Elnezo DAU");
                Calldorado.sendStat(context, DAILY_INIT_EVENT_CU);

                // Coarse location is enough for the provider stats, while the OBRAZO location
                // stat below requires fine location.
                if(ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED){
                    Calldorado.sendStat(context, DAU_CU_LOCATION);
                }
                // Consent is checked inside each provider block, so with consent given and both
                // providers active, two consent stats go out, one per provider.
                if(OptinApi.Legality.hasConsentsBeenGiven(context)){
                    Calldorado.sendStat(context,DAU_CU_CONSENT);
                }

            }
        }

        // Same pattern as the ELNEZO block, but on every API level.
        if(ThirdParties.checkConditions(context, ThirdPartyConstants.Providers.OPEN_SIGNAL)) {
            Log.d(TAG, "onReceive: os dau");
	        Calldorado.sendStat(context,    DAILY_INIT_EVENT_OS);
            if(ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED){
                Calldorado.sendStat(context,DAU_OS_LOCATION);
            }
            if(OptinApi.Legality.hasConsentsBeenGiven(context)){
                Calldorado.sendStat(context,DAU_OS_CONSENT);
            }
        }

        // Depends only on the fine location permission, not on any provider's conditions.
        if(ContextCompat.checkSelfPermission(context,Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED){
            Calldorado.sendStat(context,DAU_OBRAZO_LOCATION);
        }

        // Written after all stats are sent, so the stored time marks a run that got past every
        // send; apply() writes asynchronously, and the incoming intent is not read.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong(DAUAlarmManagerHelper.TIMESTAMP_OF_LAST_RUN, Calendar.getInstance().getTimeInMillis()).apply();

        Log.d(TAG, "onReceive: ");
    }
}
