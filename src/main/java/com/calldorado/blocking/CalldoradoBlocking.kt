/*
 * Offers one static entry point for call blocking, and init must run before anything else. It
 * creates the shared DependencyManager once and stores the blocked-call callback. Every other
 * method reads that manager's context, its preferences manager or one of its DAOs. Settings go to
 * CalldoradoBlockingHandler with the preferences manager. List edits go to the matching DB helper,
 * tagged INSERT or DELETE through ModifyDBOperations. The two list reads hand their results to a
 * callback rather than returning them.
 */
package com.calldorado.blocking

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import com.calldorado.blocking.db.helpers.BlackListDBHelper
import com.calldorado.blocking.db.helpers.NumberStartingWithBlockDBHelper
import com.calldorado.blocking.db.helpers.PrefixBlockDBHelper
import com.calldorado.blocking.db.helpers.WhiteListDBHelper
import com.calldorado.blocking.utils.DependencyManager
import com.calldorado.blocking.utils.ModifyDBOperations
import com.calldorado.blocking.utils.Utils
import kotlin.jvm.JvmStatic

/**
 * Lint flags this object because it keeps a Context reachable through mDependencyManager for as
 * long as the object lives.
 */
@SuppressLint("StaticFieldLeak")
object CalldoradoBlocking {
    /**
     * This is a lateinit property, so calling any method below before init throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var mDependencyManager: DependencyManager
    /**
     * Each init call overwrites this callback, so only the most recently passed callback is kept.
     */
    lateinit var mBlockingCallback: () -> Unit

    /**
     * Synchronized so that two threads calling init at once cannot both pass the isInitialized
     * check and each build a DependencyManager.
     */
    @Synchronized
    @JvmStatic
    fun init(context: Context, onCallBlocked: (() -> Unit)) {
        // Only the first init builds the manager, so a different context passed to a later init is
        // ignored, while the callback is still replaced.
        if(!this::mDependencyManager.isInitialized) {
            mDependencyManager = DependencyManager(context)
        }
        mBlockingCallback = onCallBlocked
    }

    /**
     * Starts the blocking process.
     *
     * @param blockingState the kind of blocking to start
     */
    @JvmStatic
    fun activateCallBlocking(blockingState: BlockingState = BlockingState.BLACKLIST_BLOCKING,
                             activityResultLauncher: ActivityResultLauncher<Intent>? = null,
                             localActivityToHandleBlocking: String? = null) {
        // With no arguments this asks for blacklist blocking, with no launcher and no activity
        // name. Both optional values are passed through unchanged.
        CalldoradoBlockingHandler.activateCallBlocking(mDependencyManager.context, mDependencyManager.mPreferencesManager, blockingState, activityResultLauncher, localActivityToHandleBlocking)
    }

    @JvmStatic
    fun setBlockInternationalNumbers(shouldBlockInternationalNumbers: Boolean = true) {
        // The argument defaults to true, so a bare call turns the setting on and passing false
        // turns it off.
        CalldoradoBlockingHandler.setBlockInternationalNumbers(mDependencyManager.mPreferencesManager, shouldBlockInternationalNumbers)
    }

    @JvmStatic
    fun setBlockPrivateNumbers(shouldBlockPrivateNumbers: Boolean = true) {
        // Same defaulting as above: a bare call enables private-number blocking.
        CalldoradoBlockingHandler.setBlockPrivateNumbers(mDependencyManager.mPreferencesManager, shouldBlockPrivateNumbers)
    }

    @JvmStatic
    fun setBlockType(blockType: BlockType) {
        CalldoradoBlockingHandler.setBlockType(mDependencyManager.mPreferencesManager, blockType)
    }

    @JvmStatic
    fun getBlacklistEntries(resultListCallback: (ArrayList<String>) -> Unit) {
        // The list is given to resultListCallback instead of being returned.
        BlackListDBHelper.getBlacklistEntries(mDependencyManager.mBlockingBlacklistDao, resultListCallback)
    }

    @JvmStatic
    fun getBlockedStartedWithEntries(resultListCallback: (ArrayList<String>) -> Unit) {
        NumberStartingWithBlockDBHelper.getBlockedStartedWithEntries(mDependencyManager.mBlockingNumberStartingWithDao, resultListCallback)
    }

    @JvmStatic
    fun addBlackListEntry(prefix: String, baseNumber: String, name: String? = null) {
        // The entry is keyed by prefix and base number, and the name stays null unless it is
        // given.
        BlackListDBHelper.modifyBlackListDB(mDependencyManager.mBlockingBlacklistDao, prefix, baseNumber, name, ModifyDBOperations.INSERT)
    }

    @JvmStatic
    fun deleteBlackListEntry(prefix: String, baseNumber: String) {
        // A named argument skips name, so a delete matches on prefix and base number only.
        BlackListDBHelper.modifyBlackListDB(mDependencyManager.mBlockingBlacklistDao, prefix, baseNumber, modifyDBOperations = ModifyDBOperations.DELETE)
    }

    /**
     * Adds a whitelist entry for the given profile.
     *
     * @param prefix        country prefix
     * @param baseNumber    base number
     * @param name          name of the contact (optional)
     * @param profile       profile number
     */
    @JvmStatic
    fun addWhiteListEntry(prefix: String, baseNumber: String, profile: Int, name: String? = null) {
        // Unlike the blacklist, whitelist entries also carry a profile number, so the same number
        // can belong to several profiles.
        WhiteListDBHelper.modifyWhiteListDB(mDependencyManager.mBlockingWhitelistDao, prefix, baseNumber, profile, name, ModifyDBOperations.INSERT)
    }

    /**
     * Removes a whitelist entry from the given profile.
     *
     * @param prefix        country prefix
     * @param baseNumber    base number
     * @param profile       profile number
     */
    @JvmStatic
    fun deleteWhiteListEntry(prefix: String, baseNumber: String, profile: Int) {
        // Removes the number from the given profile only, through the same helper as insertion
        // with the DELETE operation.
        WhiteListDBHelper.modifyWhiteListDB(mDependencyManager.mBlockingWhitelistDao, prefix, baseNumber, profile, modifyDBOperations = ModifyDBOperations.DELETE)
    }

    @JvmStatic
    fun addBlockedPrefix(prefix: String) {
        // Stores a prefix through the prefix DAO, kept apart from full-number blacklist entries.
        PrefixBlockDBHelper.modifyPrefixListDB(mDependencyManager.mBlockingPrefixDao, prefix, ModifyDBOperations.INSERT)
    }

    @JvmStatic
    fun deleteBlockedPrefix(prefix: String) {
        PrefixBlockDBHelper.modifyPrefixListDB(mDependencyManager.mBlockingPrefixDao, prefix, ModifyDBOperations.DELETE)
    }

    /**
     * Adds an entry that blocks all numbers starting with this number.
     *
     * @param number  number
     */
    @JvmStatic
    fun addBlockNumberStartingWithEntry(number: String) {
        // Writes to the same DAO that getBlockedStartedWithEntries reads from.
        NumberStartingWithBlockDBHelper.modifyNumberStartingWithListDB(mDependencyManager.mBlockingNumberStartingWithDao, number, ModifyDBOperations.INSERT)
    }

    @JvmStatic
    fun blockContacts(shouldBLockContacts: Boolean) {
        CalldoradoBlockingHandler.blockContacts(mDependencyManager.mPreferencesManager, shouldBLockContacts)
    }

    /** Sets the currently active whitelist profile number.
     *
     * @param profile   profile number
     */
    @JvmStatic
    fun setWhitelistActiveProfile(profile: Int) {
        // The profile number is kept through the preferences manager, not in the whitelist DAO.
        CalldoradoBlockingHandler.setWhitelistActiveProfile(mDependencyManager.mPreferencesManager, profile)
    }

    /** Gets the currently active whitelist profile.
     *
     * @return the active profile
     */
    @JvmStatic
    fun getWhitelistActiveProfile(): Int {
        return CalldoradoBlockingHandler.getWhitelistActiveProfile(mDependencyManager.mPreferencesManager)
    }

    /**
     * Removes all whitelist entries from a profile number.
     *
     * @param profile profile number
     */
    @JvmStatic
    fun deleteWhitelistProfile(profile: Int) {
        // Clears the entries only; the active profile number stays as it was, even if it is this
        // one.
        WhiteListDBHelper.deleteProfile(mDependencyManager.mBlockingWhitelistDao, profile)
    }

    /**
     * Deletes the entry that blocks all numbers starting with this number.
     *
     * @param number    number
     */
    @JvmStatic
    fun deleteBlockNumberStartingWithEntry(number: String) {
        NumberStartingWithBlockDBHelper.modifyNumberStartingWithListDB(mDependencyManager.mBlockingNumberStartingWithDao, number, ModifyDBOperations.DELETE)
    }

    @JvmStatic
    fun getSplitNumber(number: String): Array<String> {
        // Uses the context stored by the first init, not one from the caller.
        return Utils.getSplitNumber(mDependencyManager.context, number)
    }

    @JvmStatic
    fun getCleanPhoneNo(number: String): String {
        // Like getSplitNumber, this depends on init having run, because it reads the stored
        // context.
        return Utils.getCleanPhoneNo(mDependencyManager.context, number)
    }
}
