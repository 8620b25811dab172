/*
 * Models the sending state of a GAID as a sealed class that Jackson can read and write: never
 * sent, previous and current due, only current due, or sent. Serialized JSON names its subtype in
 * a "type" property. Only PreviousAndCurrentShouldBeSend carries data, which is the earlier GAID.
 * The three states without data are objects whose equality depends on their class rather than on
 * instance identity.
 */
package com.elnezo.cuebiqsdk.models.rawmodels

import com.fasterxml.jackson.annotation.JsonSubTypes
import com.fasterxml.jackson.annotation.JsonTypeInfo

/**
 * JSON already written uses these names, so renaming one of them stops that stored JSON from being
 * read back.
 */
@JsonSubTypes(
    JsonSubTypes.Type(
        name = "neverSent",
        value = SyncGAIDRawV2.NeverSent::class
    ),
    JsonSubTypes.Type(
        name = "previousAndCurrentShouldBeSend",
        value = SyncGAIDRawV2.PreviousAndCurrentShouldBeSend::class
    ),
    JsonSubTypes.Type(
        name = "currentShouldBeSend",
        value = SyncGAIDRawV2.CurrentShouldBeSend::class
    ),
    JsonSubTypes.Type(
        name = "sent",
        value = SyncGAIDRawV2.Sent::class
    )
)
/**
 * Id.NAME writes the short names listed above, not class names, so moving or renaming the Kotlin
 * classes leaves stored JSON valid.
 */
@JsonTypeInfo(
    use = JsonTypeInfo.Id.NAME,
    property = "type"
)
sealed class SyncGAIDRawV2 {
    // Objects compare by class, since deserialization may create further instances
    object NeverSent : SyncGAIDRawV2() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            // Any other instance of exactly this class is equal, and null or any other subtype is
            // not.
            if (javaClass != other?.javaClass) return false
            return true
        }

        /**
         * Hashing by class gives equal instances the same hash, as the equals and hashCode
         * contract requires.
         */
        override fun hashCode(): Int = javaClass.hashCode()
    }

    /**
     * Two instances are equal only when their previousGaid values match.
     */
    data class PreviousAndCurrentShouldBeSend(val previousGaid: String) : SyncGAIDRawV2()

    object CurrentShouldBeSend : SyncGAIDRawV2() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false
            return true
        }

        override fun hashCode(): Int = javaClass.hashCode()
    }

    object Sent : SyncGAIDRawV2() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false
            return true
        }

        override fun hashCode(): Int = javaClass.hashCode()
    }
}
