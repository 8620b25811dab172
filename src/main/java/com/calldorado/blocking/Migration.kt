/*
 * Moves blocking settings and block lists out of the shared preferences file "cdo_config_features"
 * and the SQLite databases "cdoblockdb" and "cdoblockwhitedb" into PreferencesManager and the
 * Room-style DAOs, then removes what it copied. Only migrateBlockingFromCdo6 is public. It
 * converts the preferences synchronously, then starts two independent coroutines on
 * Dispatchers.IO, one per database, so the caller returns before any rows are copied. Each source
 * key or database is removed only after it is read, so a later call finds nothing left and does
 * nothing for that part.
 */
package com.calldorado.blocking

import android.content.Context
import android.util.Log

import com.calldorado.blocking.db.dao.BlockingBlacklistDao
import com.calldorado.blocking.db.dao.BlockingNumberStartingWithDao
import com.calldorado.blocking.db.dao.BlockingPrefixDao
import com.calldorado.blocking.db.dao.BlockingWhitelistDao
import com.calldorado.blocking.db.helpers.OldCdoBlockBlacklistDbHelper
import com.calldorado.blocking.db.helpers.OldCdoBlockWhitelistDbHelper
import com.calldorado.blocking.db.models.BlockingBlacklistModel
import com.calldorado.blocking.db.models.BlockingNumberStartingWithModel
import com.calldorado.blocking.db.models.BlockingPrefixModel
import com.calldorado.blocking.db.models.BlockingWhitelistModel
import com.calldorado.blocking.utils.PreferencesManager

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Stateless singleton; every method takes its context, preference store and DAOs as arguments, so
 * there is no shared state apart from the storage those arguments point at.
 */
internal object Migration {
    private const val TAG = "BlockMigration"


    /**
     * Safe to call repeatedly: every step first checks whether its source still exists. The catch
     * here only covers exceptions thrown before the coroutines are launched, because failures
     * inside the database copies are caught within each coroutine.
     */
    fun migrateBlockingFromCdo6(
        context: Context,
        preferencesManager: PreferencesManager,
        blockingBlacklistDao: BlockingBlacklistDao,
        blockingWhitelistDao: BlockingWhitelistDao,
        blockingPrefixDao: BlockingPrefixDao,
        blockingNumberStartingWithDao: BlockingNumberStartingWithDao
    ) {
        try {
            migrateBlockingConfigs(context, preferencesManager)
            // The blacklist copy and the whitelist copy run concurrently, and both can insert into
            // blockingBlacklistDao, so the order of those inserts is not fixed.
            migrateBlackListDatabase(context, blockingBlacklistDao, blockingPrefixDao, blockingNumberStartingWithDao)
            migrateWhiteListDatabase(context, blockingBlacklistDao, blockingWhitelistDao)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Each old key is read only when contains() finds it, converted, written through prefM and
     * then removed. Removing it even when its value was false stops a second call from converting
     * it again.
     */
    private fun migrateBlockingConfigs(context: Context, prefM: PreferencesManager) {
        try {
            val prefs = context.getSharedPreferences(
                "cdo_config_features",
                Context.MODE_PRIVATE
            )

            // An empty file means there is nothing to convert, so the method returns before any
            // key checks.
            if (prefs.all.isEmpty()) return

            // Any of these three flags that is true selects blacklist blocking. All three are
            // removed together once they have been looked at.
            if (prefs.contains("isBlockingActivated") ||
                prefs.contains("isCallScreeningBlockingActivated") ||
                prefs.contains("whiteBlacklistBlockingActivated")
            ) {

                val blockingActivated = prefs.getBoolean("isBlockingActivated", false)
                val callScreeningBlockingActivated =
                    prefs.getBoolean("isCallScreeningBlockingActivated", false)
                val whiteBlackListBlockingActivated =
                    prefs.getBoolean("whiteBlacklistBlockingActivated", false)
                if (blockingActivated || callScreeningBlockingActivated || whiteBlackListBlockingActivated
                ) {
                    prefM.saveValue(
                        "blockingState",
                        "BLACKLIST_BLOCKING"
                    )
                }
                prefs.edit().remove("isBlockingActivated").apply()
                prefs.edit().remove("isCallScreeningBlockingActivated").apply()
                prefs.edit().remove("whiteBlacklistBlockingActivated").apply()
            }

            // This block runs after the blacklist block, so when both kinds of flag are true the
            // later write wins. For example, isBlockingActivated=true and
            // blockAllButWhitelistActivated=true leave blockingState as WHITELIST_BLOCKING.
            if (prefs.contains("blockAllButWhitelistActivated")) {
                val allButWhitelistActivated =
                    prefs.getBoolean("blockAllButWhitelistActivated", false)
                if (allButWhitelistActivated) {
                    prefM.saveValue(
                        "blockingState",
                        "WHITELIST_BLOCKING"
                    )
                }
                prefs.edit().remove("blockAllButWhitelistActivated").apply()
            }

            // The default class name only applies if getString finds no string under the key. A
            // non-null result is copied as-is under the new key.
            if (prefs.contains("hostAppBlockActivity")) {
                val hostAppActivityClassName = prefs.getString(
                    "hostAppBlockActivity",
                    "com.calldorado.blocking.activity.CDODefaultBlockingActivity"
                )
                if (hostAppActivityClassName != null) {
                    prefM.saveValue(
                        "pref_blocking_activity_class_name",
                        hostAppActivityClassName
                    )
                }
                prefs.edit().remove("hostAppBlockActivity").apply()
            }

            // Only a true value is written; a false value leaves shouldBlockHidden at whatever
            // PreferencesManager already holds.
            if (prefs.contains("willBlockHidden")) {
                val shouldBlockHidden = prefs.getBoolean("willBlockHidden", false)
                if (shouldBlockHidden) {
                    prefM.saveValue("shouldBlockHidden", true)
                }
                prefs.edit().remove("willBlockHidden").apply()
            }

            if (prefs.contains("willBlockInternationals")) {
                val shouldBlockInternationalNr =
                    prefs.getBoolean("willBlockInternationals", false)
                if (shouldBlockInternationalNr) {
                    prefM.saveValue("shouldBlockInternationalNr", true)
                }
                prefs.edit().remove("willBlockInternationals").apply()
            }

            // The meaning is inverted. A stored true ("block all but contacts") becomes
            // shouldBlockContacts=false, and a stored false becomes true. Unlike the flags above,
            // both results are written.
            if (prefs.contains("blockAllButContactsAndWhitelistActivated")) {
                val shouldBlockContacts =
                    !prefs.getBoolean("blockAllButContactsAndWhitelistActivated", false)
                prefM.saveValue("shouldBlockContacts", shouldBlockContacts)
                prefs.edit().remove("blockAllButContactsAndWhitelistActivated").apply()
            }

            if (prefs.contains("whitelistActiveProfile")) {
                // The default 0 is not used in practice, since the key is known to exist. The
                // stored int is copied without checking its range.
                val whitelistActiveProfile = prefs.getInt("whitelistActiveProfile", 0)
                prefM.saveValue("whitelistActiveProfile", whitelistActiveProfile)
                prefs.edit().remove("whitelistActiveProfile").apply()
            }

            // Only the exact string "HangUp" maps to HANGUP; any other non-null value, including
            // different letter case, maps to MUTE.
            if (prefs.contains("howToBlock")) {
                val howToBlock = prefs.getString("howToBlock", "HangUp")

                try {
                    if (howToBlock != null) {
                        if (howToBlock == "HangUp") {
                            prefM.saveValue(
                                "blockType",
                                "HANGUP"
                            )
                        } else {
                            prefM.saveValue("blockType", "MUTE")
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // The removal has its own try, so a failure while saving blockType still lets the
                // old key be removed.
                try {
                    prefs.edit().remove("howToBlock").apply()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    private fun migrateBlackListDatabase(
        context: Context,
        blockingBlacklistDao: BlockingBlacklistDao,
        blockingPrefixDao: BlockingPrefixDao,
        blockingNumberStartingWithDao: BlockingNumberStartingWithDao
    ) {
        // The scope is created here and not kept anywhere, so the copy keeps running after the
        // caller returns and cannot be cancelled from outside.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val dbPath = context.getDatabasePath("cdoblockdb")
                // Checking for the file first stops the helper from creating an empty database
                // just to read it.
                if (!dbPath.exists()) {
                    return@launch
                }

                val blockListDbHelper = OldCdoBlockBlacklistDbHelper(context)
                val db = blockListDbHelper.readableDatabase

                val cursor = db.rawQuery("SELECT * FROM tbl_block", null)
                while (cursor.moveToNext()) {
                    // getColumnIndex returns -1 for a missing column; each value is then null
                    // instead of throwing, so tables with fewer columns can still be read.
                    var colIndex = cursor.getColumnIndex("block_prefix")

                    val prefix =
                        if (colIndex >= 0) cursor.getString(colIndex)
                        else null

                    colIndex = cursor.getColumnIndex("block_phoneno")
                    val phoneNumber =
                        if (colIndex >= 0) cursor.getString(colIndex)
                        else null

                    colIndex = cursor.getColumnIndex("contact_name")
                    val contactName =
                        if (colIndex >= 0) cursor.getString(colIndex)
                        else null

                    colIndex = cursor.getColumnIndex("block_type")
                    val blockType =
                        if (colIndex >= 0) cursor.getInt(colIndex)
                        else null


                    // Rows whose block_type is 3 go to the prefix or number-starting-with tables.
                    // Every other type, or a missing column, goes to the blacklist with its
                    // prefix, number and name.
                    if (blockType == null || blockType != 3) {
                        Log.d(TAG, "migrateBlackListDatabase: migrating number $phoneNumber")
                        blockingBlacklistDao.insert(
                            BlockingBlacklistModel(
                                prefix,
                                phoneNumber,
                                contactName
                            )
                        )

                    } else {
                        // For type-3 rows, a blank number with a non-blank prefix becomes a prefix
                        // rule, and a non-blank number becomes a number-starting-with rule. For
                        // example, prefix "45" with an empty number gives
                        // BlockingPrefixModel("45"). A row with both blank is skipped.
                        if (phoneNumber.isNullOrBlank()) {
                            if (!prefix.isNullOrBlank()) {
                                Log.d(TAG, "migrateBlackListDatabase: migrating block prefix $prefix")
                                blockingPrefixDao.insert(BlockingPrefixModel(prefix))
                            }
                        } else if (phoneNumber.isNotBlank()) {
                            Log.d(TAG, "migrateBlackListDatabase: migrating block number starting with $phoneNumber")
                            blockingNumberStartingWithDao.insert(
                                BlockingNumberStartingWithModel(
                                    phoneNumber
                                )
                            )
                        }
                    }
                }
                // These cleanup steps are reached only if every row was copied without an
                // exception. If an insert throws, the database file stays in place and the next
                // call reads it again from the first row.
                cursor.close()
                blockListDbHelper.close()
                // Deleting the file is what makes the dbPath check above end later calls early.
                context.deleteDatabase("cdoblockdb")

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }


    private fun migrateWhiteListDatabase(
        context: Context,
        blockingBlacklistDao: BlockingBlacklistDao,
        blockingWhitelistDao: BlockingWhitelistDao
    ) {
        // Runs on its own coroutine in the same way as the blacklist copy, with the same early
        // return, cleanup order and exception handling.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val dbPath = context.getDatabasePath("cdoblockwhitedb")
                if (!dbPath.exists()) {
                    return@launch
                }

                val blockListWhiteDbHelper = OldCdoBlockWhitelistDbHelper(context)
                val db = blockListWhiteDbHelper.readableDatabase

                val cursor = db.rawQuery("SELECT * FROM tbl_block_whitelist", null)
                while (cursor.moveToNext()) {
                    var colIndex = cursor.getColumnIndex("block_prefix")

                    val prefix =
                        if (colIndex >= 0) cursor.getString(colIndex)
                        else null

                    colIndex = cursor.getColumnIndex("block_phoneno")
                    val phoneNumber =
                        if (colIndex >= 0) cursor.getString(colIndex)
                        else null

                    colIndex = cursor.getColumnIndex("contact_name")
                    val contactName =
                        if (colIndex >= 0) cursor.getString(colIndex)
                        else null

                    // block_profile is passed to BlockingWhitelistModel unchanged, or as null when
                    // the column is missing.
                    colIndex = cursor.getColumnIndex("block_profile")
                    val blockProfile =
                        if (colIndex >= 0) cursor.getInt(colIndex)
                        else null

                    colIndex = cursor.getColumnIndex("is_whitelist")
                    val isWhitelist =
                        if (colIndex >= 0) cursor.getInt(colIndex)
                        else null


                    // Only an is_whitelist value of exactly 0 sends the row to the blacklist. Any
                    // other value, or a missing column, keeps it in the whitelist. For example,
                    // is_whitelist=1 gives a BlockingWhitelistModel, and is_whitelist=0 gives a
                    // BlockingBlacklistModel without the profile.
                    if (isWhitelist == null || isWhitelist != 0) {
                        Log.d(TAG, "migrateWhiteListDatabase: migrating whitelist number $phoneNumber ")
                        blockingWhitelistDao.insert(
                            BlockingWhitelistModel(
                                prefix,
                                phoneNumber,
                                blockProfile,
                                contactName
                            )
                        )

                    } else {
                        Log.d(TAG, "migrateWhiteListDatabase: migrating whitelist as blacklist to new blacklist db $phoneNumber")
                        blockingBlacklistDao.insert(
                            BlockingBlacklistModel(
                                prefix,
                                phoneNumber,
                                contactName
                            )
                        )
                    }
                }
                cursor.close()
                blockListWhiteDbHelper.close()
                // Removing the file here means a repeat call returns at the exists() check instead
                // of inserting the rows a second time.
                context.deleteDatabase("cdoblockwhitedb")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
