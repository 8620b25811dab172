package com.elnezo.cuebiqsdk.sdk2.models.rawmodels

import com.elnezo.cuebiqsdk.sdk2.models.serializer.JsonSerializable

/**
 * The four states differ by the string each returns from getSubtype(). Only
 * PreviousAndCurrentShouldBeSend carries data.
 */
sealed class SyncGAIDRawV1 : JsonSerializable {
    object NeverSent : SyncGAIDRawV1() {
        override fun getSubtype(): String = "neverSent"

        // Equal to any instance of the same class, not only this one
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            return NeverSent::class.java == other?.javaClass
        }

        /**
         * Hashing the class object gives every equal instance, even one created separately, the
         * same hash code.
         */
        override fun hashCode(): Int = NeverSent::class.java.hashCode()
    }

    /**
     * Two instances are equal only when previousGaid matches, because this is a data class.
     */
    data class PreviousAndCurrentShouldBeSend(val previousGaid: String) : SyncGAIDRawV1() {
        override fun getSubtype(): String = "previousAndCurrentShouldBeSend"
    }

    object CurrentShouldBeSend : SyncGAIDRawV1() {
        override fun getSubtype(): String = "currentShouldBeSend"

        // Equal to any instance of the same class, not only this one
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            return CurrentShouldBeSend::class.java == other?.javaClass
        }

        override fun hashCode(): Int = CurrentShouldBeSend::class.java.hashCode()
    }

    object Sent : SyncGAIDRawV1() {
        override fun getSubtype(): String = "sent"

        // Equal to any instance of the same class, not only this one
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            return Sent::class.java == other?.javaClass
        }

        override fun hashCode(): Int = Sent::class.java.hashCode()
    }
}
