package com.elnezo.cuebiqsdk.usecase.init.migration.gson

import com.elnezo.cuebiqsdk.parsing.serializer.JsonSerializable

internal sealed class SyncGAIDRawV1 : JsonSerializable {
    /**
     * One distinct tag per variant. The four strings must stay unique and unchanged so that the
     * variants can be told apart.
     */
    override val subtype: String
        get() = when (this) {
            is NeverSent -> "neverSent"
            is Sent -> "sent"
            is CurrentShouldBeSend -> "currentShouldBeSend"
            is PreviousAndCurrentShouldBeSend -> "previousAndCurrentShouldBeSend"
        }

    /**
     * The GAID has never been sent to the server.
     */
    object NeverSent : SyncGAIDRawV1() {
        /**
         * Equal to any instance of NeverSent, not just this singleton, so a separately created
         * copy still matches `when` branches.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            return NeverSent::class.java == other?.javaClass
        }

        /**
         * Every instance gets the same hash, which keeps hashCode consistent with the class-based
         * equals.
         */
        override fun hashCode(): Int = NeverSent::class.java.hashCode()
    }

    /**
     * Both [previousGaid] and the current GAID still have to be sent
     * to the server.
     * @param [previousGaid] the previous advertising id
     */
    data class PreviousAndCurrentShouldBeSend(val previousGaid: String) : SyncGAIDRawV1()

    /**
     * Only the current GAID still has to be sent to the server.
     */
    object CurrentShouldBeSend : SyncGAIDRawV1() {
        /**
         * Uses the same class-based equality as NeverSent.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            return CurrentShouldBeSend::class.java == other?.javaClass
        }

        override fun hashCode(): Int = CurrentShouldBeSend::class.java.hashCode()
    }

    /**
     * The most recent GAID has been sent to the server.
     */
    object Sent : SyncGAIDRawV1() {
        /**
         * Uses the same class-based equality as NeverSent.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            return Sent::class.java == other?.javaClass
        }

        override fun hashCode(): Int = Sent::class.java.hashCode()
    }
}
