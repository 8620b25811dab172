/*
 * Moves data from the older SDK's storage into the current stored session, once per migration
 * version. migrate compares the stored session's version with the model's. On a mismatch it sends
 * any pending payload, folds the old collection flag, regulation answer and coverage into the
 * consent, writes the result back through the accessor, and wipes both preference stores. The
 * private helpers each take a Consent and return a possibly changed copy, so they chain. standard
 * wires the shared parts lazily.
 */
package com.elnezo.cuebiqsdk.usecase.init.migration

import com.elnezo.cuebiqsdk.currentContextual
import com.elnezo.cuebiqsdk.current
import com.elnezo.cuebiqsdk.api.concrete.async.AsyncMigrationClient
import com.elnezo.cuebiqsdk.kotlinfeat.ElnezoError
import com.elnezo.cuebiqsdk.kotlinfeat.QTry
import com.elnezo.cuebiqsdk.models.consent.setCollectionEnabledToIfChanged
import com.elnezo.cuebiqsdk.storage.SharedPreferenceKey
import com.elnezo.cuebiqsdk.storage.accessor.SDKStatusAccessor
import com.elnezo.cuebiqsdk.storage.accessor.modify
import com.elnezo.cuebiqsdk.storage.sharedPreferenceAccessor
import com.elnezo.cuebiqsdk.parsing.ElnezoGsonParser
import com.elnezo.cuebiqsdk.usecase.init.migration.oldmodel.MigrationInfoListRawV1
import com.elnezo.cuebiqsdk.usecase.init.migration.oldmodel.OldCoverage
import com.elnezo.cuebiqsdk.ElnezoSDK
import com.elnezo.cuebiqsdk.models.consent.Consent
import com.elnezo.cuebiqsdk.models.consent.Coverage
import com.elnezo.cuebiqsdk.models.consent.PrivacyApplicability
import com.elnezo.cuebiqsdk.models.consent.RegulationConsent
import com.elnezo.cuebiqsdk.models.consent.RegulationMetadata
import com.elnezo.cuebiqsdk.models.consent.RegulationStatus

data class MigrationOperator(private val sdkStatusAccessor: SDKStatusAccessor,
                             private val migrationSyncClient: AsyncMigrationClient,
                             private val getMigrationModel: () -> MigrationModel,
                             private val clearOldSharedPref: () -> Unit) {


    /**
     * Returns what modify returns, a success when no migration is due, or an accessor failure when
     * the stored session cannot be read.
     */
    fun migrate(appKey: String): QTry<Unit, ElnezoError> {
        current.internalLogger().info("start migration use case: ${getMigrationModel()}")

        sdkStatusAccessor.get().success()?.let { storedCurrentUserSession ->
            val migrationModel = getMigrationModel.invoke()

            // This is an equality test only. With the model's version 1, a stored 1 returns at
            // once, while 0 or any other number runs the whole migration.
            if (storedCurrentUserSession.settings.appSettings.migrationVersion == migrationModel.migrationVersion) {
                current.internalLogger().info("migration not needed")
                return QTry.Success(Unit)
            } else {
                current.internalLogger().info("continue migration: ${getMigrationModel()}")
            }

            // A pending payload goes to the client with the app key before the session is
            // rewritten. Without one, no call is made.
            migrationModel.payloadToBeFlushed?.let {payloadToBeFlushed ->
                migrationSyncClient.executeCall(payloadToBeFlushed, appKey)
            }

            // Each step takes the previous step's output. A null collection flag passes the stored
            // consent on unchanged to the regulation and coverage steps.
            val newConsent =  storedCurrentUserSession.consent
                .let { consent ->
                    migrationModel.collectionEnabled?.let { newCollectionEnabled ->
                        consent.setCollectionEnabledToIfChanged(newCollectionEnabled)
                    } ?: consent
                }
                .let {consent ->
                    updateRegulationConsentIfNeededFromMigration(consent, migrationModel.gdprConsent)
                }
                .let {consent ->
                    updateCoverageFromMigration(consent, migrationModel.coverageStatus)
                }

            // Storing the model's version here makes the next call stop at the equality check. A
            // null payloadToMigrate keeps the stored info list.
            val updatedUserSession = sdkStatusAccessor.modify { it.run {
                copy(consent = newConsent,
                     infoList = migrationModel.payloadToMigrate ?: infoList,
                     settings = settings.copy(appSettings = settings.appSettings.copy(migrationVersion = migrationModel.migrationVersion)))
            } }

            // The model was read once at the top, so emptying the old stores here removes nothing
            // the rest of this call uses.
            clearOldSharedPref.invoke()

            return updatedUserSession

        }

        // Reached only when the stored session could not be read, so nothing was sent, changed or
        // cleared.
        return QTry.failure(ElnezoError.accessor())
    }


    companion object {
        /**
         * The old payload is read from the plain store and parsed with the raw Gson parser into
         * MigrationInfoListRawV1.
         */
        val standard: MigrationOperator by lazy {
            MigrationOperator(
                    SDKStatusAccessor.standard,
                    AsyncMigrationClient.standard,
                    DirtyMigration.getMigrationModel(
                            sharedPreferenceAccessor(
                                    sharedPreferences = currentContextual.sharedPreference(),
                                    resourceKey = SharedPreferenceKey.Payload,
                                    conversion = MigrationInfoListRawV1.conversion,
                                    jsonParser = ElnezoGsonParser.forRaw,
                                    modelClassType = MigrationInfoListRawV1::class.java),
                            currentContextual.sharedPreference(),
                            currentContextual.obscuredSharedPreference()),
                    { with(currentContextual){
                        // This clears every key in both stores, not only the migrated ones.
                        obscuredSharedPreference().edit().clear().apply()
                        sharedPreference().edit().clear().apply()
                    } })
        }
    }
}

/**
 * An answer the older SDK kept becomes the stored answer, unless one is stored already.
 */
private fun updateRegulationConsentIfNeededFromMigration(
    consent: Consent,
    oldGdprConsent: MigrationModel.OldGdprConsentStatus
): Consent = when {
    // A stored answer wins, so a stored Denied with an old Granted stays Denied. Otherwise an old
    // Granted or Denied becomes the same answer, stamped with the current date and the
    // consent-notice flow.
    consent.regulation.regulationStatus !is RegulationStatus.NeverAnswered -> consent
    oldGdprConsent == MigrationModel.OldGdprConsentStatus.NeverAnswered -> consent
    else -> consent.copy(
        regulation = RegulationConsent(
            RegulationStatus.Answered(
                answerType = if (oldGdprConsent == MigrationModel.OldGdprConsentStatus.Granted)
                    RegulationStatus.AnswerType.Granted
                else
                    RegulationStatus.AnswerType.Denied,
                metadata = RegulationMetadata(
                    consentText = "",
                    consentFlow = ElnezoSDK.RegulationConsentFlow.CONSENT_NOTICE,
                    date = current.date()
                )
            )
        )
    )
}

/**
 * An open coverage the older SDK knew is kept; an unknown or closed one is asked for again.
 */
private fun updateCoverageFromMigration(consent: Consent, oldCoverage: OldCoverage): Consent =
    when (oldCoverage) {
        is OldCoverage.Known -> if (oldCoverage.isOpen)
            // For example, a known, open GDPR coverage gives Open(Applicable), while an open
            // coverage without GDPR gives Open(NotApplicable).
            consent.copy(
                coverage = Coverage.Open(
                    if (oldCoverage.isGdpr) PrivacyApplicability.Applicable else PrivacyApplicability.NotApplicable
                )
            )
        else consent
        is OldCoverage.Unknown -> consent
    }
