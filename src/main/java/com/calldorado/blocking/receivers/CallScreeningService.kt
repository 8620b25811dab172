/*
 * Screens calls through the telecom framework. On Android Q and later it first skips calls that
 * are not incoming. If blocking is disabled it lets the call through; otherwise it turns the call
 * handle into a plain number and checks it against the block rules on an IO coroutine. A matching
 * number gets the stored block type: either a rejected call kept out of the call log, or a muted
 * ringer. Any other number gets a default response that allows the call.
 */
package com.calldorado.blocking.receivers

import android.os.Build
import android.telecom.Call
import android.telecom.CallScreeningService.CallResponse
import android.util.Log

import androidx.annotation.RequiresApi

import com.calldorado.blocking.BlockType
import com.calldorado.blocking.CalldoradoBlocking
import com.calldorado.blocking.CalldoradoBlockingHandler
import com.calldorado.blocking.utils.PreferencesManager
import com.calldorado.blocking.utils.Utils

import java.net.URLDecoder

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@RequiresApi(Build.VERSION_CODES.N)
class CallScreeningService : android.telecom.CallScreeningService() {

    companion object {
        private const val TAG = "CallScreeningService"

    }

    override fun onScreenCall(callDetails: Call.Details) {
        if (applicationContext == null) {
            Log.d(TAG, "onScreenCall: getApplicationContext is null")
            return
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Call direction is only available from Android Q, so on older versions every screened
            // call goes on to the checks.
            if (callDetails.callDirection!= Call.Details.DIRECTION_INCOMING) return
        }

        val mBlockingCallback = CalldoradoBlocking.mBlockingCallback
        val mPreferencesManager = CalldoradoBlocking.mDependencyManager.mPreferencesManager
        val mBlockingBlacklistDao = CalldoradoBlocking.mDependencyManager.mBlockingBlacklistDao
        val mBlockingWhitelistDao = CalldoradoBlocking.mDependencyManager.mBlockingWhitelistDao
        val mBlockingPrefixDao = CalldoradoBlocking.mDependencyManager.mBlockingPrefixDao
        val mBlockingNumberStartingWithDao =
            CalldoradoBlocking.mDependencyManager.mBlockingNumberStartingWithDao


        if (mPreferencesManager.getValue(
                "blockingState",
                "DISABLED"
            ) == "DISABLED"
        ) {
            respondToCall(callDetails, CallResponse.Builder().build())
            return
        }

        // The handle is a URI, for example tel:%2B15551234567, which decodes to tel:+15551234567
        // and then loses the tel: prefix to give +15551234567; a null handle leaves the number
        // null.
        val number = callDetails.handle
        var callingNumber: String? = null

        number?.let {
            try {
                callingNumber = URLDecoder.decode(number.toString(), "UTF-8")
                callingNumber = callingNumber?.replace("tel:", "")
            } catch (throwable: Throwable) {
                // An undecodable handle leaves the number unknown
            }
        }

        // The lookup runs off the calling thread, and the response is sent from the coroutine once
        // the lookup finishes.
        CoroutineScope(Dispatchers.IO).launch {
            if (CalldoradoBlockingHandler.isNumberBlocked(applicationContext, mPreferencesManager,
                    mBlockingBlacklistDao, mBlockingWhitelistDao, mBlockingPrefixDao,
                    mBlockingNumberStartingWithDao, callingNumber)) {

                takeBlockAction(mPreferencesManager, callDetails, mBlockingCallback)
            } else {
                respondToCall(callDetails, CallResponse.Builder().build())
            }
        }
    }


    private fun takeBlockAction(
        preferencesManager: PreferencesManager,
        callDetails: Call.Details,
        callback: (() -> Unit)?
    ) {
        // The type is stored by enum name; an unset or unrecognised name falls back to HANGUP.
        val savedBlockType = preferencesManager.getValue(
            "blockType",
            BlockType.HANGUP.name
        )
        val blockType =
            BlockType.values().find { blocktype -> blocktype.name == savedBlockType
            } ?: BlockType.HANGUP

        when (blockType) {
            BlockType.HANGUP -> {
                callback?.invoke()
                // Rejecting and disallowing together refuse the call, and skipping the call log
                // keeps it out of the call history.
                val response = CallResponse.Builder().apply {
                    setRejectCall(true)
                    setDisallowCall(true)
                    setSkipCallLog(true)
                }.build()

                respondToCall(callDetails, response)
            }
            BlockType.MUTE -> {
                // MUTE only silences the ringer, and the call is allowed through.
                Utils.muteCall(applicationContext)
                respondToCall(callDetails, CallResponse.Builder().build())
            }
            else -> {}
        }
    }
}
