package weldavex.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calldorado.Calldorado;
import com.calldorado.optin.OptinApi;

import weldavex.helper.ThirdParties;

/**
 * BroadcastReceiver for CCPA changes. Runs the third parties and updates Calldorado's
 * data sell setting from the opt-in status.
 */

public class CCPABroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Third parties run before the data sell flag is updated.
        ThirdParties.runThirdparties(context, "CCPA receiver");
        // allow if data sell is not disabled
        boolean allow = !OptinApi.Legality.isDataSellDisabled(context);

        // allow data sell
        Calldorado.enableDataSell(context, allow);
    }
}
