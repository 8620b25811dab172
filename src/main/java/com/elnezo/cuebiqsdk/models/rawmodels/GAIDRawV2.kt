package com.elnezo.cuebiqsdk.models.rawmodels

import com.elnezo.cuebiqsdk.models.consent.GAID
import com.elnezo.cuebiqsdk.storage.Conversion
import com.fasterxml.jackson.annotation.JsonSubTypes
import com.fasterxml.jackson.annotation.JsonTypeInfo

/**
 * Stored form of [GAID]; the subtype name goes in the "type" property.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, property = "type")
@JsonSubTypes(
    JsonSubTypes.Type(value = GAIDRawV2.Unavailable::class, name = "unavailable"),
    JsonSubTypes.Type(value = GAIDRawV2.Available::class, name = "available")
)
sealed class GAIDRawV2 {

    object Unavailable : GAIDRawV2() {
        override fun equals(other: Any?): Boolean = javaClass == other?.javaClass

        override fun hashCode(): Int = javaClass.hashCode()
    }

    data class Available(val gaid: String, val status: StatusRawV2) : GAIDRawV2()

    enum class StatusRawV2 {
        Enabled,
        Disabled
    }

    fun toModel(): GAID = when (this) {
        is Unavailable -> GAID.Unavailable
        is Available -> GAID.Available(
            gaid,
            when (status) {
                StatusRawV2.Enabled -> GAID.Status.Enabled
                StatusRawV2.Disabled -> GAID.Status.Disabled
            }
        )
    }

    companion object {
        val conversion: Conversion<GAIDRawV2, GAID> = Conversion({ it.toModel() }, ::fromModel)

        fun fromModel(gaid: GAID): GAIDRawV2 = when (gaid) {
            is GAID.Unavailable -> Unavailable
            is GAID.Available -> Available(
                gaid.gaid,
                when (gaid.status) {
                    GAID.Status.Enabled -> StatusRawV2.Enabled
                    GAID.Status.Disabled -> StatusRawV2.Disabled
                }
            )
        }
    }
}
