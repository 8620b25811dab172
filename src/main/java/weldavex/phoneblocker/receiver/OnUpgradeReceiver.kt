/*
 * Runs after the app package is replaced by an update, which is the action named by
 * NEW_UPGRADE_INTENT. It re-registers the DAU alarm and starts third parties when consent exists.
 * It copies Calldorado's EULA and privacy acceptance into the opt-in preferences, carries location
 * consent over, and moves locally stored blocked numbers into Calldorado's blocking lists. Flags
 * in the default shared preferences record which one-time steps have run:
 * start_third_party_on_upgrade, dau_3rd_party_user_reloaded, accepted_key and
 * spNumbersMovedToCalldorado. Later upgrades skip those steps or replay only the stored result.
 */
package weldavex.phoneblocker.receiver

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.util.Log

import androidx.core.content.ContextCompat
import androidx.preference.PreferenceManager

import com.calldorado.Calldorado
import com.calldorado.blocking.CalldoradoBlocking
import com.calldorado.optin.OptinApi
import com.calldorado.optin.PreferencesManager

import weldavex.phoneblocker.R
import weldavex.phoneblocker.helper.DAUAlarmManagerHelper
import weldavex.phoneblocker.helper.ThirdParties
import weldavex.phoneblocker.lists.CallLogItemList
import weldavex.phoneblocker.models.User
import weldavex.phoneblocker.utils.SharedPreference

class OnUpgradeReceiver : BroadcastReceiver() {

    companion object {
        /**
         * Public so other code can match the package-replaced action without repeating the string.
         */
        const val NEW_UPGRADE_INTENT = "android.intent.action.MY_PACKAGE_REPLACED"
        private const val START_3RD_PARTY_ON_UPGRADE = "start_third_party_on_upgrade"
        private const val TAG = "OnUpgradeReceiver"
    }

    override fun onReceive(
            context: Context,
            intent: Intent
    ) {
        Log.d(TAG, "onReceive()")
        // Done on every upgrade, before any preference flag is checked.
        DAUAlarmManagerHelper.registerAlarm(context)
        val defaultSharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(
                        context
                )
        if (!defaultSharedPreferences.getBoolean(
                        START_3RD_PARTY_ON_UPGRADE,
                        false
                )
        ) {
            // The flag is written before the consent check, so this block never runs again even
            // when consent was missing this time.
            defaultSharedPreferences.edit().putBoolean(
                    START_3RD_PARTY_ON_UPGRADE,
                    true
            ).apply()

            if (OptinApi.Legality.hasConsentsBeenGiven(context)) {
                ThirdParties.runThirdparties(
                        context,
                        "upgrade"
                )
            }
        }

        val oldLdPrefs = PreferencesManager.getInstance(context)
        val conditions: Map<Calldorado.Condition, Boolean> =
                Calldorado.getAcceptedConditions(context)
        // Ends as the privacy-policy value when that key is present, otherwise the EULA value,
        // otherwise false; EULA true with privacy false gives false.
        var accepted = false
        // A null lookup means the condition is absent, and the matching opt-in preference is then
        // left unchanged.
        if (conditions[Calldorado.Condition.EULA] != null) {
            oldLdPrefs.isOptinEulaAccepted = conditions[Calldorado.Condition.EULA]!!
            accepted = conditions[Calldorado.Condition.EULA]!!
        }

        if (conditions[Calldorado.Condition.PRIVACY_POLICY] != null) {
            oldLdPrefs.isOptinPrivacyPolicyAccepted = conditions[Calldorado.Condition.PRIVACY_POLICY]!!
            accepted = conditions[Calldorado.Condition.PRIVACY_POLICY]!!
        }

        val prefs =
                PreferenceManager.getDefaultSharedPreferences(
                        context
                )

        // This migration branch runs only once; later upgrades go to the else branch.
        if (!prefs.getBoolean(
                        "dau_3rd_party_user_reloaded",
                        false
                )
        ) {
            Log.d(
                    TAG,
                    "onReceive: migrating user "
            )
            // Either a granted coarse-location permission or accepted conditions counts as consent
            // here.
            if (ContextCompat.checkSelfPermission(
                            context,
                            Manifest.permission.ACCESS_COARSE_LOCATION
                    ) == PackageManager.PERMISSION_GRANTED || accepted
            ) {
                // commit writes synchronously, so accepted_key is stored before third parties
                // start; later upgrades read it in the else branch.
                prefs.edit().putBoolean(
                        "accepted_key",
                        true
                ).commit()

                Log.d(
                        TAG,
                        "onReceive: conditions accepted"
                )

                OptinApi.Legality.setLocationConsentGiven(
                        context,
                        true
                )
                ThirdParties.runThirdparties(
                        context,
                        "upgrade"
                )
            }
            // Set whether or not consent was found, so a user without consent is not checked again
            // on later upgrades.
            prefs.edit()
                    .putBoolean(
                            "dau_3rd_party_user_reloaded",
                            true
                    )
                    .apply()
        } else {
            Log.d(
                    TAG,
                    "onReceive: no need for migration, trying to start third parties"
            )
            // Later upgrades replay the stored location consent, then start third parties whatever
            // the flag says.
            if (prefs.getBoolean(
                            "accepted_key",
                            false
                    )
            ) {
                OptinApi.Legality.setLocationConsentGiven(
                        context,
                        true
                )
            }
            ThirdParties.runThirdparties(
                    context,
                    "upgrade"
            )
        }

        // Failures are printed and swallowed so the receiver still returns normally.
        // spNumbersMovedToCalldorado is written only inside moveNumbers, so a failure before it is
        // written leaves it unset, and the move runs again on the next upgrade.
        try {
            if (!defaultSharedPreferences.getBoolean(
                            "spNumbersMovedToCalldorado",
                            false
                    )
            ) {
                moveNumbers(
                        context,
                        defaultSharedPreferences
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun moveNumbers(
            context: Context,
            sp: SharedPreferences
    ) {
        val sharedPreferenceManager = SharedPreference(context)
        val users: CallLogItemList? = sharedPreferenceManager.users
        Log.d(
                TAG,
                "onReceive: $users"
        )

        // With no stored users, the flag is set and every existing Calldorado blacklist entry is
        // deleted inside the getBlacklistEntries callback. The parts from getSplitNumber are
        // passed as index 1 then index 0, as everywhere in this file.
        if (users == null || users.isEmpty()) {
            sp
                    .edit()
                    .putBoolean(
                            "spNumbersMovedToCalldorado",
                            true
                    )
                    .apply()

            CalldoradoBlocking.getBlacklistEntries { entries: ArrayList<String> ->
                for (o in entries) {
                    val split = CalldoradoBlocking.getSplitNumber(
                            o
                    )
                    CalldoradoBlocking.deleteBlackListEntry(
                            split[1],
                            split[0]
                    )
                }
            }
        }

        // Only reasonsArray[0] is used, to pick which migrated numbers also get a spam report.
        val reasonsArray = context.resources.getStringArray(
                R.array.manual_phonenumber_reasons
        )

        for (o in users!!) {
            // Items that are not User are skipped.
            if (o is User) {
                Log.d(
                        TAG,
                        "onReceive: $o"
                )
                val user = o
                // Numbers that are null or empty are skipped without error.
                if (user.phoneNumber != null && user.phoneNumber!!.isNotEmpty()) {
                    val split = CalldoradoBlocking.getSplitNumber(
                            user.phoneNumber!!
                    )
                    Log.d(
                            TAG,
                            "onReceive: " + user.blockType
                    )
                    // blockType 0 adds a named blacklist entry and may report spam. blockType 1
                    // deletes and re-adds the entry without a name. Any other value adds a named
                    // entry plus a starts-with block.
                    when (user.blockType) {
                        0 -> {
                            Log.d(
                                    TAG,
                                    "onReceive: " + split.contentToString()
                            )
                            // Every branch requires both split parts to be non-empty before
                            // anything is added.
                            if (split[0].isNotEmpty()) {
                                if (split[1].isNotEmpty()) {
                                    Log.d(
                                            TAG,
                                            "onReceive: " + split[1] + split[0]
                                    )
                                    CalldoradoBlocking.addBlackListEntry(
                                            split[1],
                                            split[0],
                                            user.name
                                    )
                                    // When the user's reason equals the first manual reason, a
                                    // spam-request broadcast goes out with screenType 2, the full
                                    // number and spam-status "1".
                                    if (user.reason == reasonsArray[0]) {
                                        val intent = Intent()
                                        intent.action = "com.calldorado.android.intent.SPAM_REQUEST"
                                        intent.putExtra(
                                                "screenType",
                                                2
                                        )
                                        intent.putExtra(
                                                "spam-number",
                                                user.phoneNumber
                                        )
                                        intent.putExtra(
                                                "spam-status",
                                                "1"
                                        )
                                        context.sendBroadcast(
                                                intent
                                        )
                                    }
                                }
                            }
                        }
                        1 -> if (split[0].isNotEmpty()) {
                            if (split[1].isNotEmpty()) {
                                Log.d(
                                        TAG,
                                        "onReceive  starts with: " + split[1] + split[0]
                                )
                                // Any existing entry for the number is deleted first, then the
                                // entry is added back without a name.
                                CalldoradoBlocking.deleteBlackListEntry(
                                        split[1],
                                        split[0]
                                )
                                CalldoradoBlocking.addBlackListEntry(
                                        split[1],
                                        split[0]
                                )
                            }
                        }

                        else -> {
                            if (split[0].isNotEmpty()) {
                                if (split[1].isNotEmpty()) {
                                    CalldoradoBlocking.addBlackListEntry(
                                            split[1],
                                            split[0],
                                            user.name
                                    )
                                    // The starts-with entry is the two parts joined in index order
                                    // 1 then 0; parts "45" and "1234" give "451234".
                                    CalldoradoBlocking.addBlockNumberStartingWithEntry(
                                            split[1] + split[0]
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
        // Set after the loop finishes, so the move is not repeated on later upgrades.
        sp
                .edit()
                .putBoolean(
                        "spNumbersMovedToCalldorado",
                        true
                )
                .apply()
    }
}
