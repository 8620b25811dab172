/*
 * Connects the Outlogic data partner to the Calldorado lookup SDK. At configuration time it either
 * calls DailyInitAppData.distractedDriving with CONSENT and a jurisdiction list, or starts and
 * awaits DailyInitAppData.concealmentCipher. A separate deletion call sends NON_CONSENT and
 * reports the outcome to a listener. Another call sends daily stat events. Configuration and stats
 * are gated on ThirdParties.checkConditions for the OUTLOGIC provider, while deletion is not
 * gated. SDK work runs on background dispatchers, and listener callbacks are posted to the main
 * dispatcher.
 */
package weldavex.phoneblocker

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.util.Log
import androidx.core.content.ContextCompat
import com.calldorado.Calldorado
import com.calldorado.lookup.DailyInitAppData
import com.calldorado.lookup.FontColorConstant
import com.calldorado.lookup.MessageDeliveryReport
import com.calldorado.optin.OptinApi
import com.calldorado.optin.ThirdPartyConstants
import weldavex.phoneblocker.helper.ThirdParties
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

private const val TAG = "OutLogicHelper"

class OutLogicHelper {

    private val DAU_OUTLOGIC_CONSENT = "dau_outlogic_consent"
    private val DAU_OUTLOGIC_LOCATION = "dau_outlogic_location"
    private val DAILY_INIT_OUTLOGIC = "daily_init_data_partner_outlogic"

    /**
     * NON_CONSENT and CONSENT are status arguments to distractedDriving. GDPR_JURISDICTION shares
     * the value 2 with CONSENT but only ever goes into the jurisdiction list.
     */
    internal val NON_CONSENT = 1
    internal val CONSENT = 2
    internal val GDPR_JURISDICTION = 2
    internal val CCPA_CPRA_JURISDICTION = 3

    fun checkOutlogicConfiguration(context: Context) {
        val shouldRunOutlogic =
            ThirdParties.checkConditions(context, ThirdPartyConstants.Providers.OUTLOGIC)

        Log.d(TAG, "Condition for starting is $shouldRunOutlogic")
        if (shouldRunOutlogic) {
            val jurisdiction: List<Int>
            // A CCPA user gets the list [2, 3] and any other user gets [2], so GDPR is always
            // included.
            if (OptinApi.Legality.isCCPAUser(context)) {
                jurisdiction = listOf(GDPR_JURISDICTION, CCPA_CPRA_JURISDICTION)
            } else {
                jurisdiction = listOf(GDPR_JURISDICTION)
            }
            // The work runs in a new scope that is not tied to any lifecycle, so this method
            // returns before the SDK call finishes.
            CoroutineScope(Dispatchers.Default).launch {
                DailyInitAppData.distractedDriving(context, CONSENT, jurisdiction)
            }
        } else {
            // When the conditions fail, only concealmentCipher is started, and its Deferred result
            // is awaited on a background thread and discarded.
            val safecacheInit = DailyInitAppData.concealmentCipher(context)
            CoroutineScope(Dispatchers.Default).launch {
                safecacheInit.await()
            }
        }
    }

    fun deleteUserDataOutLogic(
        deleteDataListener: ThirdParties.DeleteDataListener,
        context: Context
    ) {
        // Consent is withdrawn for both jurisdictions whatever the user's region, and the SDK
        // result type is then mapped to a boolean for the listener.
        GlobalScope.launch(Dispatchers.IO) {
            // The when has no else branch, so a result of any other type produces no callback.
            when (val values =
                DailyInitAppData.distractedDriving(
                    context,
                    NON_CONSENT,
                    listOf(GDPR_JURISDICTION, CCPA_CPRA_JURISDICTION)
                ).await()) {
                is MessageDeliveryReport -> {
                    // A MessageDeliveryReport result is reported as false, and a FontColorConstant
                    // result below is reported as true.
                    CoroutineScope(Dispatchers.Main).launch {
                        deleteDataListener.deleteSuccesfull(false)

                    }
                }
                is FontColorConstant -> {
                    CoroutineScope(Dispatchers.Main).launch {
                        deleteDataListener.deleteSuccesfull(true)

                    }
                }
            }
        }
    }

    /**
     * The daily init stat is sent first. The location stat follows only if coarse location is
     * granted, and the consent stat only if consents were given. Nothing is sent when the provider
     * conditions fail.
     */
    fun sentStatsForOutlogic(context: Context) {
        if (ThirdParties.checkConditions(context, ThirdPartyConstants.Providers.OUTLOGIC)) {
            Calldorado.sendStat(context, DAILY_INIT_OUTLOGIC)
            if (ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                Calldorado.sendStat(context, DAU_OUTLOGIC_LOCATION)
            }
            if (OptinApi.Legality.hasConsentsBeenGiven(context)) {
                Calldorado.sendStat(context, DAU_OUTLOGIC_CONSENT)
            }
        }
    }
}
