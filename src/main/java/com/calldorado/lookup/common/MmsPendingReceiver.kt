/*
 * Handles intents whose action is "br_phone_manufacturer" by launching a PendingMmsHandler on the
 * application scope, unless PhoneManufacturerGuard reports blocked; other actions are ignored.
 */
package com.calldorado.lookup.common

import android.content.Intent
import com.calldorado.lookup.a.w.PhoneManufacturerGuard
import com.calldorado.lookup.e.n.PendingMmsHandler
import com.calldorado.lookup.o.i.o.IntentReceiverBase
import com.calldorado.lookup.s.ApplicationScopeProvider
import com.calldorado.lookup.s.o.y.CoroutineLauncher

class MmsPendingReceiver : IntentReceiverBase() {

    override fun onReceive(intent: Intent) {

        when (intent.action) {
            "br_phone_manufacturer" -> {
                // The handler is given this receiver, the incoming intent and null.
                if (!PhoneManufacturerGuard.isBlocked()) {
                    CoroutineLauncher.launch(ApplicationScopeProvider.getScope(), block = PendingMmsHandler(this, intent, null))
                }
            }
        }


    }
}
