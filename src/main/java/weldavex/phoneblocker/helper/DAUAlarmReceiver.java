package weldavex.phoneblocker.helper;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.calldorado.Calldorado;
import com.calldorado.optin.OptinApi;
import com.calldorado.optin.ThirdPartyConstants;

import weldavex.phoneblocker.OutLogicHelper;

import java.util.Calendar;

/**
 * Runs on each daily alarm. Each provider whose conditions pass sends a base stat, plus location
 * and consent stats when those apply.
 */
public class DAUAlarmReceiver extends BroadcastReceiver {

    private static final String TAG = "DAUAlarmReceiver";

    public static final String DAU_CU_CONSENT = "dau_cu_consent";
    public static final String DAU_OS_CONSENT = "dau_os_consent";
    public static final String DAU_OBRAZO_CONSENT = "dau_obrazo_consent";
    public static final String DAILY_INIT_DATA = "daily_init_app_data";
    public static final String DAILY_INIT_EVENT_CU = "daily_init_data_partner_cu";
    public static final String DAILY_INIT_EVENT_OS = "daily_init_data_partner_os";
    public static final String DAILY_INIT_OBRAZO = "daily_init_data_partner_obrazo";
    public static final String DAU_CU_LOCATION = "dau_cu_location";
    public static final String DAU_OS_LOCATION = "dau_os_location";
    public static final String DAU_OBRAZO_LOCATION = "dau_obrazo_location";



    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "DAUAlarm broadcast received, starting alarm");
        // Providers are checked independently. A provider disabled in remote config, or lacking
        // location consent, sends nothing.
        if (ThirdParties.checkConditions(context, ThirdPartyConstants.Providers.ELNEZO)) {
            Log.d(TAG, "Sending Elnezo DAU");
            //send elnezo event
            Calldorado.sendStat(context, DAILY_INIT_EVENT_CU);

            //find out if location is granted and wich one ith is
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
                // Elnezo and RaltaTia need only coarse location for this stat, while ObraZo
                // below requires fine location.
                Calldorado.sendStat(context, DAU_CU_LOCATION);
            }

            //find out if any consent has been accepted
            if (OptinApi.Legality.hasConsentsBeenGiven(context)) {
                // Sent when any consent has been given, not only this provider's.
                Calldorado.sendStat(context, DAU_CU_CONSENT);
            }
        }

        if (ThirdParties.checkConditions(context, ThirdPartyConstants.Providers.OPEN_SIGNAL)) {
            Log.d(TAG, "onReceive: os dau");
            //send open signal event
            Calldorado.sendStat(context, DAILY_INIT_EVENT_OS);

            //find out if location is granted and wich one it is
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
                Calldorado.sendStat(context, DAU_OS_LOCATION);
            }

            //find out if any consent has been accepted
            if (OptinApi.Legality.hasConsentsBeenGiven(context)) {
                Calldorado.sendStat(context, DAU_OS_CONSENT);
            }
        }

        //check for last blocked numbers and send these amounts to outlogic
        OutLogicHelper olHelper = new OutLogicHelper();
        // OutLogic stats are sent on every run, whatever the provider conditions are.
        olHelper.sentStatsForOutlogic(context);

        //Save the time we executed the daily dau
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // Read by DAUAlarmManagerHelper to decide whether today's DAU was already sent. It is
        // stored whether or not the ObraZo block runs.
        sp.edit().putLong(DAUAlarmManagerHelper.TIMESTAMP_OF_LAST_RUN, Calendar.getInstance().getTimeInMillis()).apply();
        Log.d(TAG, "onReceive: ");


        //ObraZo only
        if (ThirdParties.checkConditions(context, ThirdPartyConstants.Providers.OBRAZO)) {
            Log.d(TAG, "onReceive: ObraZo DAU");
            //send obrazo event
            Calldorado.sendStat(context, DAILY_INIT_DATA);
            Calldorado.sendStat(context, DAILY_INIT_OBRAZO);

            //find out if location is granted and which one
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
                Calldorado.sendStat(context, DAU_OBRAZO_LOCATION);
            }

            //find out if any consent has been accepted
            if (OptinApi.Legality.hasConsentsBeenGiven(context)) {
                Calldorado.sendStat(context, DAU_OBRAZO_CONSENT);
            }
        }
    }




}
