/*
 * Stores GAID state as a sealed raw type with two variants: an unavailable singleton, and an
 * available record holding the id and its status. toModel and fromModel translate each variant and
 * its status in both directions. conversion packages that pair for the Conversion storage helper.
 * subtype implements JsonSerializable by giving each variant a fixed tag.
 */
package com.elnezo.cuebiqsdk.usecase.init.migration.gson

import com.elnezo.cuebiqsdk.models.consent.GAID
import com.elnezo.cuebiqsdk.parsing.serializer.JsonSerializable
import com.elnezo.cuebiqsdk.storage.Conversion

internal sealed class GAIDRawV1 : JsonSerializable {

    object Unavailable : GAIDRawV1() {
        /**
         * Equality is by class, not identity, so any instance of this class equals Unavailable and
         * matches the Unavailable branch, which when checks with equals.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            return Unavailable::class.java == other?.javaClass
        }

        override fun hashCode(): Int = Unavailable::class.java.hashCode()
    }

    data class Available(
        val gaid: String,
        val status: StatusRawV1
    ) : GAIDRawV1()

    enum class StatusRawV1 {
        Enabled,
        Disabled
    }

    override val subtype: String
        get() = when (this) {
            is Unavailable -> "unavailable"
            is Available -> "available"
        }

    fun toModel(): GAID = when (this) {
        Unavailable -> GAID.unavailable()
        is Available -> GAID.available(
            gaid = gaid,
            status = when (status) {
                StatusRawV1.Enabled -> GAID.Status.Enabled
                StatusRawV1.Disabled -> GAID.Status.Disabled
            }
        )
    }

    companion object {

        fun fromModel(gaid: GAID): GAIDRawV1 = when (gaid) {
            GAID.Unavailable -> Unavailable
            is GAID.Available -> Available(
                gaid = gaid.gaid,
                status = when (gaid.status) {
                    GAID.Status.Enabled -> StatusRawV1.Enabled
                    GAID.Status.Disabled -> StatusRawV1.Disabled
                }
            )
        }

        /**
         * The argument order is raw-to-model first, then model-to-raw.
         */
        val conversion = Conversion(
            GAIDRawV1::toModel,
            GAIDRawV1.Companion::fromModel
        )
    }
}
