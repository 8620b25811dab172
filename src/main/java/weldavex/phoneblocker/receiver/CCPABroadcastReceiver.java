/*
 * Whenever triggered, starts third-party components, then syncs the SDK's data-sell switch with
 * the stored opt-in legality state.
 */
package weldavex.phoneblocker.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calldorado.Calldorado;
import com.calldorado.optin.OptinApi;

import weldavex.phoneblocker.helper.ThirdParties;

public class CCPABroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Third parties start first. The flag passed next is the negation of isDataSellDisabled,
        // so a true result there turns data sale off.
        ThirdParties.runThirdparties(context,"CCPA receiver");

        // Enable or disable data sell
        Calldorado.enableDataSell(context, !OptinApi.Legality.isDataSellDisabled(context));
    }

}
