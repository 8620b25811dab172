/*
 * Mirrors the Coverage consent model as a serializable raw type for migration. It has two cases,
 * Closed and Open, each with a subtype tag, and converts to and from Coverage. It also exposes a
 * Conversion that pairs both directions.
 */
package com.elnezo.cuebiqsdk.usecase.init.migration.gson

import com.elnezo.cuebiqsdk.models.consent.Coverage
import com.elnezo.cuebiqsdk.models.rawmodels.PrivacyApplicabilityRawV1
import com.elnezo.cuebiqsdk.models.rawmodels.toModel
import com.elnezo.cuebiqsdk.parsing.serializer.JsonSerializable
import com.elnezo.cuebiqsdk.storage.Conversion
import java.util.Date

/**
 * Data wrapper for [Coverage] model used for migration.
 */
sealed class CoverageRawV1 : JsonSerializable {
    data class Closed(val requestNextAt: Date) : CoverageRawV1()
    data class Open(val privacyApplicability: PrivacyApplicabilityRawV1) : CoverageRawV1()

    override val subtype: String
        get() = when (this) {
            is Closed -> "closed"
            is Open -> "open"
        }

    /**
     * Closed passes its date through unchanged, while Open also converts its privacy applicability
     * to the model type.
     */
    fun toModel(): Coverage = when (this) {
        is Closed -> Coverage.Closed(requestNextAt)
        is Open -> Coverage.Open(this.privacyApplicability.toModel())
    }

    companion object {

        /**
         * Passes the raw-to-model function first and the model-to-raw function second.
         */
        val conversion = Conversion(CoverageRawV1::toModel, ::fromModel)

        /**
         * Each branch is the inverse of the matching toModel branch, so a round trip gives back an
         * equal case.
         */
        fun fromModel(coverage: Coverage) = when(coverage) {
            is Coverage.Closed -> Closed(coverage.requestNextAt)
            is Coverage.Open -> Open(PrivacyApplicabilityRawV1.fromModel(coverage.privacyApplicability))
        }
    }
}
