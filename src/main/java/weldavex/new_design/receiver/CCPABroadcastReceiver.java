/*
 * On each broadcast, starts the app's third-party components. It then sets Calldorado's
 * data-selling switch to the opposite of the opt-in library's data-sell-disabled flag.
 */
package weldavex.new_design.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calldorado.Calldorado;
import com.calldorado.optin.OptinApi;

import weldavex.new_design.helper.ThirdParties;

public class CCPABroadcastReceiver extends BroadcastReceiver {

    private static final String TAG = CCPABroadcastReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {

        ThirdParties.runThirdparties(context, "CCPA receiver");
        Calldorado.enableDataSell(context, !OptinApi.Legality.isDataSellDisabled(context));
    }

}
