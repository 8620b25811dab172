/*
 * Decides whether an incoming number should be blocked, and stores the settings that drive that
 * decision. Every setting lives in the PreferencesManager under string keys, so each setter here
 * and the reads in isNumberBlocked must use the same key names. activateCallBlocking saves the
 * blocking state only when the platform lets the app screen calls. On Q and later without the
 * call-screening role, it only launches the role request, so the state stays unsaved until it is
 * called again once the role is held.
 */
package com.calldorado.blocking

import android.app.role.RoleManager
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.activity.result.ActivityResultLauncher
import com.calldorado.blocking.db.dao.BlockingBlacklistDao
import com.calldorado.blocking.db.dao.BlockingNumberStartingWithDao
import com.calldorado.blocking.db.dao.BlockingPrefixDao
import com.calldorado.blocking.db.dao.BlockingWhitelistDao
import com.calldorado.blocking.db.helpers.BlackListDBHelper
import com.calldorado.blocking.db.helpers.NumberStartingWithBlockDBHelper
import com.calldorado.blocking.db.helpers.PrefixBlockDBHelper
import com.calldorado.blocking.db.helpers.WhiteListDBHelper
import com.calldorado.blocking.utils.PreferencesManager
import com.calldorado.blocking.utils.Utils

internal object CalldoradoBlockingHandler {

    fun activateCallBlocking(
        context: Context, preferencesManager: PreferencesManager,
        blockingState: BlockingState,
        activityResultLauncher: ActivityResultLauncher<Intent>?,
        localActivityToHandleBlocking: String?
    ) {
        // Below Q there is no RoleManager, so the state is saved straight away.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            setBlockingConfigs(preferencesManager, blockingState, localActivityToHandleBlocking)
        } else {
            context.getSystemService(RoleManager::class.java).apply {
                // If the role is unavailable on the device, nothing happens: no state is saved and
                // no request is launched.
                if (isRoleAvailable(RoleManager.ROLE_CALL_SCREENING)) {
                    if (isRoleHeld(RoleManager.ROLE_CALL_SCREENING)) {
                        setBlockingConfigs(
                            preferencesManager,
                            blockingState,
                            localActivityToHandleBlocking = localActivityToHandleBlocking
                        )
                    } else {
                        // With a null launcher, a caller who lacks the role gets neither a request
                        // nor a saved state.
                        activityResultLauncher?.let {
                            val intent = createRequestRoleIntent(RoleManager.ROLE_CALL_SCREENING)
                            activityResultLauncher.launch(intent)
                        }
                    }
                }
            }
        }
    }

    suspend fun isNumberBlocked(
        context: Context,
        preferencesManager: PreferencesManager,
        blockingBlacklistDao: BlockingBlacklistDao,
        blockingWhitelistDao: BlockingWhitelistDao,
        blockingPrefixDao: BlockingPrefixDao,
        blockingNumberStartingWithDao: BlockingNumberStartingWithDao,
        fullNumber: String?,
        isLastBroadcast: Boolean = true
    ): Boolean {
        val abStateName = preferencesManager.getValue("blockingState", "DISABLED")
        // A stored name matching no BlockingState constant gives null, and the method then answers
        // false.
        val blockingState = BlockingState.values().find { it.name == abStateName }

        if (!Utils.hasCallLog(context) || blockingState == null) {
            return false
        }

        val shouldBlockContacts =
            preferencesManager.getValue("shouldBlockContacts", false)

        val shouldBlockHiddenNumbers =
            preferencesManager.getValue("shouldBlockHidden", false)

        val shouldBlockInternationalNumbers =
            preferencesManager.getValue("shouldBlockInternationalNr", false)

        // A null number is blocked only on the last broadcast. On earlier broadcasts it falls
        // through to the null check below and is let through. Whitelist mode blocks it even when
        // hidden-number blocking is off.
        if (shouldBlockHiddenNumbers || blockingState == BlockingState.WHITELIST_BLOCKING) {
            if (isLastBroadcast && fullNumber == null) return true
        }

        if (fullNumber == null)
            return false

        // This runs before the state check, so it blocks in either mode. For example, if the
        // device prefix were "+45", then "+4412345678" is blocked and "+4512345678" goes on to the
        // mode check.
        if (shouldBlockInternationalNumbers && (fullNumber.startsWith("+") || fullNumber.startsWith(
                "00"
            ))
            && !fullNumber.startsWith(Utils.getDeviceCountryPrefix(context))
        )
            return true

        return when (blockingState) {
            BlockingState.WHITELIST_BLOCKING -> {
                // Defaults to profile 0, the same default that getWhitelistActiveProfile returns.
                val activeProfile = preferencesManager.getValue("whitelistActiveProfile", 0)


                if (WhiteListDBHelper.isNumberInTheWhitelist(
                        context,
                        blockingWhitelistDao,
                        fullNumber,
                        activeProfile
                    )
                ) {
                    false // It's a whitelisted number
                } else {
                    // A number that is not whitelisted is blocked unless it is a contact and
                    // contact blocking is off.
                    if (shouldBlockContacts) true // Block every number despite contacts
                    else !Utils.isContactNumber(context, fullNumber)
                }
            }
            BlockingState.BLACKLIST_BLOCKING -> {
                // The lists are checked in order: exact blacklist, then prefixes, then starting
                // digits. The first match stops the chain, so later lookups are skipped.
                when {
                    BlackListDBHelper.isNumberInTheBlacklist(
                        context,
                        blockingBlacklistDao,
                        fullNumber
                    ) -> true
                    PrefixBlockDBHelper.isPrefixInTheBlockedPrefixList(
                        context,
                        blockingPrefixDao,
                        fullNumber
                    ) -> true
                    NumberStartingWithBlockDBHelper.shouldBlockNumberStartingWith(
                        context,
                        blockingNumberStartingWithDao,
                        fullNumber
                    ) -> true
                    else -> false
                }
            }
            else -> false
        }
    }

    fun applyCdoBlocking(
        context: Context, preferencesManager: PreferencesManager, blockCallback: () -> Unit
    ) {
        val blockTypeName = preferencesManager.getValue("blockType", "HANGUP")
        // An unknown stored name falls back to HANGUP. Block types other than HANGUP and MUTE do
        // nothing.
        val blockType =
            BlockType.values().find { it.name == blockTypeName } ?: BlockType.HANGUP

        when (blockType) {
            // Only the hang-up path receives blockCallback, so muting never invokes it.
            BlockType.HANGUP -> Utils.hangUpCall(context, blockCallback)
            BlockType.MUTE -> Utils.muteCall(context)
            else -> {}
        }
    }

    private fun setBlockingConfigs(
        preferencesManager: PreferencesManager,
        blockingState: BlockingState,
        localActivityToHandleBlocking: String?
    ) {

        preferencesManager.saveValue("blockingState", blockingState.name)
        // A null class name leaves any previously stored one in place.
        localActivityToHandleBlocking?.let {
            preferencesManager.saveValue("pref_blocking_activity_class_name", it)
        }
    }

    /**
     * The flag defaults to true, so a call with only the manager turns international blocking on.
     */
    fun setBlockInternationalNumbers(
        preferencesManager: PreferencesManager, shouldBlockInternationalNumbers: Boolean = true
    ) {
        preferencesManager.saveValue("shouldBlockInternationalNr", shouldBlockInternationalNumbers)
    }

    /**
     * Writes the flag that isNumberBlocked reads to block null, hidden numbers.
     */
    fun setBlockPrivateNumbers(
        preferencesManager: PreferencesManager, shouldBlockPrivateNumbers: Boolean = true
    ) {
        preferencesManager.saveValue("shouldBlockHidden", shouldBlockPrivateNumbers)
    }

    fun setBlockType(preferencesManager: PreferencesManager, blockType: BlockType) {
        preferencesManager.saveValue("blockType", blockType.name)
    }

    /**
     * When true, whitelist mode also blocks contacts that are not on the whitelist. Blacklist mode
     * ignores this flag.
     */
    fun blockContacts(
        preferencesManager: PreferencesManager, shouldBLockContacts: Boolean
    ) {
        preferencesManager.saveValue("shouldBlockContacts", shouldBLockContacts)
    }

    /**
     * Picks which whitelist profile isNumberBlocked passes to the whitelist lookup.
     */
    fun setWhitelistActiveProfile(preferencesManager: PreferencesManager, profile: Int) {
        preferencesManager.saveValue("whitelistActiveProfile", profile)
    }

    fun getWhitelistActiveProfile(preferencesManager: PreferencesManager): Int {
        return preferencesManager.getValue("whitelistActiveProfile", 0)
    }
}
