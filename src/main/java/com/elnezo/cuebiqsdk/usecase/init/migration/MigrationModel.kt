/*
 * Carries the data one migration reads from older storage, plus the version number that a finished
 * migration records.
 */
package com.elnezo.cuebiqsdk.usecase.init.migration

import com.elnezo.cuebiqsdk.models.collection.InfoList
import com.elnezo.cuebiqsdk.usecase.init.migration.oldmodel.OldCoverage

data class MigrationModel(val payloadToBeFlushed: String?,
                          val payloadToMigrate: InfoList?,
                          val collectionEnabled: Boolean?,
                          val gdprConsent: OldGdprConsentStatus,
                          val coverageStatus: OldCoverage) {
    enum class OldGdprConsentStatus{
        NeverAnswered, Granted, Denied
    }

    /**
     * Declared in the body, so it is the same for every instance and is left out of equals and
     * copy.
     */
    val migrationVersion: Int = 1
}
