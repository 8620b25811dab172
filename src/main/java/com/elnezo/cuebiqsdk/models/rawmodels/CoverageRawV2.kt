/*
 * Stores a Coverage as one of two raw subtypes and converts it in both directions. Serialization
 * tags each instance with a type name, closed or open, so reading picks the matching subtype.
 * toModel and fromModel each switch on the subtype. For Closed they copy the date, and for Open
 * they hand the nested privacy applicability to PrivacyApplicabilityRawV1; conversion pairs the
 * two.
 */
package com.elnezo.cuebiqsdk.models.rawmodels

import com.elnezo.cuebiqsdk.models.consent.Coverage
import com.elnezo.cuebiqsdk.storage.Conversion
import com.fasterxml.jackson.annotation.JsonSubTypes
import com.fasterxml.jackson.annotation.JsonTypeInfo

import java.util.Date

/**
 * Subtypes are told apart in json serialization by the "type" property, holding the [JsonSubTypes.Type] name.
 *
 * @see [com.elnezo.cuebiqsdk.models.consent.Coverage]
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, property = "type")
@JsonSubTypes(
    JsonSubTypes.Type(value = CoverageRawV2.Closed::class, name = "closed"),
    JsonSubTypes.Type(value = CoverageRawV2.Open::class, name = "open")
)
sealed class CoverageRawV2 {

    data class Closed(
        val requestNextAt: Date
    ) : CoverageRawV2()

    data class Open(val privacyApplicability: PrivacyApplicabilityRawV1) : CoverageRawV2()

    @Suppress("NOTHING_TO_INLINE")
    inline fun toModel(): Coverage =
        when (this) {
            is Closed -> Coverage.Closed(requestNextAt)
            is Open -> Coverage.Open(privacyApplicability.toModel())
        }

    companion object {
        /**
         * Both directions route through toModel and fromModel, so each subtype switch is written
         * only once.
         */
        val conversion: Conversion<CoverageRawV2, Coverage> =
            Conversion(
                { it.toModel() },
                ::fromModel
            )

        fun fromModel(coverage: Coverage): CoverageRawV2 =
            when (coverage) {
                is Coverage.Closed -> Closed(coverage.requestNextAt)
                is Coverage.Open -> Open(PrivacyApplicabilityRawV1.fromModel(coverage.privacyApplicability))
            }
    }
}
