/*
 * Watches phone-state broadcasts and keeps the last seen state, the mute flag and the call
 * direction in companion fields, which are shared by every instance of the receiver. A state
 * change updates those fields and restores the ringer when a muted call goes idle. It also stops
 * at once unless the new state is ringing. Below Android Q, and with call log access, a ringing
 * call that is not marked outgoing is checked against the block rules on an IO coroutine, and the
 * stored block action is applied when the number matches.
 */
package com.calldorado.blocking.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.telephony.TelephonyManager

import com.calldorado.blocking.CalldoradoBlocking
import com.calldorado.blocking.CalldoradoBlockingHandler
import com.calldorado.blocking.utils.PhoneState
import com.calldorado.blocking.utils.Utils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class BlockingPhoneStateReceiver : BroadcastReceiver() {
    companion object {
        var previousPhoneState = PhoneState.IDLE
        var isCallMuted = false
        var isOutgoing = false
    }

    /**
     * Starts true and is cleared only when this broadcast carries a new state, so it stays true
     * for a repeated broadcast of the same state and is passed on to the block check.
     */
    private var isSecondBroadcast = true

    override fun onReceive(context: Context?, intent: Intent) {
        if (intent.action != TelephonyManager.ACTION_PHONE_STATE_CHANGED || context == null) return

        val mBlockingCallback = CalldoradoBlocking.mBlockingCallback
        val mPreferencesManager = CalldoradoBlocking.mDependencyManager.mPreferencesManager
        val mBlockingBlacklistDao = CalldoradoBlocking.mDependencyManager.mBlockingBlacklistDao
        val mBlockingWhitelistDao = CalldoradoBlocking.mDependencyManager.mBlockingWhitelistDao
        val mBlockingPrefixDao = CalldoradoBlocking.mDependencyManager.mBlockingPrefixDao
        val mBlockingNumberStartingWithDao =
            CalldoradoBlocking.mDependencyManager.mBlockingNumberStartingWithDao


        val phoneState = Utils.getPhoneState(intent)
        if (phoneState != previousPhoneState) {
            isSecondBroadcast = false
            previousPhoneState = phoneState

            if (phoneState == PhoneState.IDLE && isCallMuted) {
                Utils.resetCallRinger(context)
                isCallMuted = false
            }

            // Any change to a state other than ringing, such as idle to off-hook or ringing to
            // off-hook, is treated as outgoing and ends here. A repeated ringing broadcast skips
            // this block and reaches the check with the direction kept from before.
            if (phoneState == PhoneState.RINGING) isOutgoing = false
            else {
                isOutgoing = true
                return
            }
        }


        // Newer Android versions handle blocking through CallScreeningService
        if (Utils.hasCallLog(context) && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {

            if (!isOutgoing) {
                CoroutineScope(Dispatchers.IO).launch {
                    // An unset preference counts as disabled, so nothing is blocked until the
                    // state has been saved.
                    if (mPreferencesManager.getValue(
                            "blockingState",
                            "DISABLED"
                        ) == "DISABLED"
                    ) return@launch
                    val incomingNumber = intent.extras?.getString(TelephonyManager.EXTRA_INCOMING_NUMBER)
                    if (CalldoradoBlockingHandler.isNumberBlocked(
                            context,
                            mPreferencesManager,
                            mBlockingBlacklistDao,
                            mBlockingWhitelistDao,
                            mBlockingPrefixDao,
                            mBlockingNumberStartingWithDao,
                            incomingNumber,
                            isSecondBroadcast
                        )
                    ) {
                        CalldoradoBlockingHandler.applyCdoBlocking(context, mPreferencesManager, mBlockingCallback)
                    }
                }
            }
        }

    }


}
