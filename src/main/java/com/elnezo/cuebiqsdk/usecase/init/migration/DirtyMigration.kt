/*
 * Reads values left in SharedPreferences by an older storage model and gathers them into one
 * MigrationModel. It collects a Base64 request payload, an InfoList read through the accessor, the
 * publisher collection flag, the GDPR consent answer and the coverage status. Each read is wrapped
 * so that a thrown error, such as a key stored with another type, becomes null instead of
 * propagating. getMigrationModel and getClearOldSharedPref return lambdas, so nothing is read or
 * erased until the caller invokes them, and clearing before building the model would leave it with
 * only defaults.
 */
package com.elnezo.cuebiqsdk.usecase.init.migration

import android.content.SharedPreferences
import android.util.Base64
import com.elnezo.cuebiqsdk.kotlinfeat.ElnezoError
import com.elnezo.cuebiqsdk.kotlinfeat.QTry
import com.elnezo.cuebiqsdk.kotlinfeat.extension.nullableCatching
import com.elnezo.cuebiqsdk.kotlinfeat.extension.zip
import com.elnezo.cuebiqsdk.models.collection.InfoList
import com.elnezo.cuebiqsdk.storage.ResourceAccessor
import com.elnezo.cuebiqsdk.usecase.init.migration.oldmodel.OldCoverage

internal object DirtyMigration {
    private const val REQUESTS_KEY = "beaudience_requests"
    private const val GDPR_HAS_COMPLIANCE = "q_gdpr_compliance_flow_already_run"
    private const val BEA_COVERAGE_STATUS = "bea_coverage_status"
    private const val Q_IS_GDPR_COUNTRY = "q_is_gdpr_country"
    /**
     * Integer codes stored under GDPR_HAS_COMPLIANCE. The value -1 is the default that getInt
     * returns when the key is absent.
     */
    private const val GDPR_NEVER_ANSWERED = -1
    private const val GDPR_DENIED = 0
    private const val GDPR_ACCEPTED = 1
    private const val PUBLISHER_ENABLE_COLLECTION = "collection_enabled_from_publisher"

    // The old payload is only Base64-encoded
    private fun decrypt(value: String) : QTry<String, ElnezoError> = QTry.catching {
        // Malformed Base64 throws inside catching and becomes a failure. retrieveOldPayload then
        // turns that failure into null.
        val decoded = Base64.decode(value, Base64.NO_WRAP)
        String(decoded)
    }

    /**
     * The integer form is tried first. If the key holds a boolean, getInt throws, nullableCatching
     * gives null, and the boolean form is consulted. If neither form matches, the result is
     * NeverAnswered.
     */
    internal fun getOldGDPRConsent(sharedPref: SharedPreferences): MigrationModel.OldGdprConsentStatus {
        return retrieveConsentStatusFromInt(sharedPref)
            ?: retrieveConsentStatusFromBool(sharedPref)
            ?: return MigrationModel.OldGdprConsentStatus.NeverAnswered
    }


    private fun retrieveConsentStatusFromBool(sharedPref: SharedPreferences): MigrationModel.OldGdprConsentStatus? {
        val gdprComplianceFlowAlreadyRunOldModel = nullableCatching {
            sharedPref.getBoolean(GDPR_HAS_COMPLIANCE, false)
        }
        // A stored false, or an absent key, yields null here rather than Denied, so it ends up as
        // NeverAnswered.
        if (gdprComplianceFlowAlreadyRunOldModel == true) {
            return MigrationModel.OldGdprConsentStatus.Granted
        }
        return null
    }

    private fun retrieveConsentStatusFromInt(sharedPref: SharedPreferences): MigrationModel.OldGdprConsentStatus? {
        val gdprComplianceFlowAlreadyRunOldModel = nullableCatching {
            sharedPref.getInt(GDPR_HAS_COMPLIANCE, GDPR_NEVER_ANSWERED)
        }
        // Any other integer, including the -1 default for an absent key, yields null.
        if (gdprComplianceFlowAlreadyRunOldModel == GDPR_DENIED) {
            return MigrationModel.OldGdprConsentStatus.Denied
        }
        if (gdprComplianceFlowAlreadyRunOldModel == GDPR_ACCEPTED) {
            return MigrationModel.OldGdprConsentStatus.Granted
        }
        return null
    }


    // The old coverage status is stored as a string, "CHECKED" when covered
    internal fun retrieveOldCoverageStatus(sharedPref: SharedPreferences): Boolean? {
        // An absent key gives null rather than false, while any stored string other than "CHECKED"
        // gives false.
        return QTry.catching { sharedPref.getString(BEA_COVERAGE_STATUS, null) }
                .getOrNull()
                ?.let { oldCoverage ->
                    oldCoverage == "CHECKED"
                }

    }

    internal fun retrieveOldIsGdpr(sharedPref: SharedPreferences): Boolean? {
        // Because the default is -1, an absent key gives false, not null. Null arises only when
        // the read throws.
        return QTry.catching { sharedPref.getInt(Q_IS_GDPR_COUNTRY, GDPR_NEVER_ANSWERED) }
                .getOrNull()
                ?.let { x ->
                    x == 1
                }

    }


    /**
     * Blank strings and payloads that fail to decode both become null.
     */
    internal fun retrieveOldPayload(sharedPref: SharedPreferences) = nullableCatching { sharedPref.getString(REQUESTS_KEY, null) }
            ?.takeUnless { it.isBlank() }
            ?.let { decrypt(it).getOrNull() }

    /**
     * Erases every key in both preference files, not only the ones migrated. apply() commits the
     * change asynchronously.
     */
    fun getClearOldSharedPref(sharedPref: SharedPreferences, obscuredSharedPreferences: SharedPreferences): () -> Unit = {
        sharedPref.edit().clear().apply()
        obscuredSharedPreferences.edit().clear().apply()
    }

    fun getMigrationModel(sharedPrefAccessor: ResourceAccessor<InfoList>, sharedPref: SharedPreferences,
                          obscuredSharedPreferences: SharedPreferences): () -> MigrationModel = {
        val oldPayloadObscuredSP = retrieveOldPayload(obscuredSharedPreferences)
        val oldPayload = retrieveOldPayload(sharedPref)
        val oldPublisherEnableCollection = QTry.catching { sharedPref.getBoolean(PUBLISHER_ENABLE_COLLECTION, true) }
                .getOrNull()
        val oldInfoList = sharedPrefAccessor.read().getOrNull()?.takeIf { it.list.isNotEmpty() }

        val oldCoverage =
                zip(retrieveOldCoverageStatus(sharedPref), retrieveOldIsGdpr(sharedPref))
                        ?.let { OldCoverage.known(it.value1, it.value2) } ?: OldCoverage.unknown()

        val finalPayload = oldPayloadObscuredSP ?: oldPayload

        val oldGdprConsent = getOldGDPRConsent(sharedPref)
        MigrationModel(
                payloadToBeFlushed = finalPayload,
                payloadToMigrate = oldInfoList,
                collectionEnabled = oldPublisherEnableCollection,
                gdprConsent = oldGdprConsent,
                coverageStatus = oldCoverage

        )
    }

}
