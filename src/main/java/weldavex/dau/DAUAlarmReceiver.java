/*
 * Handles the repeating daily alarm that DAUAlarmManagerHelper registers, reporting daily-activity
 * stat events through Calldorado.sendStat each time it fires. The base event is always sent. Two
 * partner events depend on ThirdParties.checkConditions, and one of them also requires API level
 * 17 or later. Another partner event is sent unconditionally, and a location event is sent only
 * when fine location permission is granted. Between these sends it stores the current time under
 * TIMESTAMP_OF_LAST_RUN. DAUAlarmManagerHelper reads that value to decide whether today's event
 * was already sent, and if so delays the first alarm by a day.
 */
package weldavex.dau;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.calldorado.Calldorado;
import com.calldorado.optin.ThirdPartyConstants;

import weldavex.helper.ThirdParties;

import java.util.Calendar;

/**
 * @description receives the DAUAlarmManager Calls to daily_init_app_data and the partner events
 * daily_init_data_partner_cu (elnezo), daily_init_data_partner_os (openSignals), etc
 */
public class DAUAlarmReceiver extends BroadcastReceiver {
    private static final String TAG = DAUAlarmReceiver.class.getSimpleName();
    /**
     * Stat event names passed to Calldorado; public so other code can use the same strings.
     */
    public static final String DAILY_INIT_DATA = "daily_init_app_data";
    public static final String DAILY_INIT_EVENT_OS = "daily_init_data_partner_os";
    public static final String DAILY_INIT_EVENT_CU = "daily_init_data_partner_cu";

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "DAUAlarm broadcast received, starting alarm");
        Calldorado.sendStat(context, DAILY_INIT_DATA);

        // The Elnezo event is sent only on API 17 (Jelly Bean MR1) and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (ThirdParties.checkConditions(context, ThirdPartyConstants.Providers.ELNEZO)) {
                Log.d(TAG, "Sending Elnezo DAU");
                Calldorado.sendStat(context, DAILY_INIT_EVENT_CU);
            }
        }

        if (ThirdParties.checkConditions(context, ThirdPartyConstants.Providers.OPEN_SIGNAL)) {
            Log.d(TAG, "onReceive: os dau");
            Calldorado.sendStat(context, DAILY_INIT_EVENT_OS);
        }

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // apply() writes asynchronously, so the receiver is not blocked on disk; the timestamp is
        // saved before the remaining events are sent.
        preferences.edit().putLong(DAUAlarmManagerHelper.TIMESTAMP_OF_LAST_RUN, Calendar.getInstance().getTimeInMillis()).apply();

        Log.d(TAG, "onReceive: ");

        String DAILY_INIT_EVENT_OBRAZO = "daily_init_data_partner_obrazo";
        Calldorado.sendStat(context, DAILY_INIT_EVENT_OBRAZO);

        String DAILY_INIT_EVENT_OBRAZO_LOCATION = "dau_obrazo_location";
        // Checked on every alarm, so granting or revoking location later changes whether this
        // event goes out.
        if (ContextCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            Calldorado.sendStat(context, DAILY_INIT_EVENT_OBRAZO_LOCATION);
        }
    }
}
