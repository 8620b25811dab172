package com.elnezo.cuebiqsdk.models.consent

/**
 * Represents the last synchronized Google Advertising ID.
 */
sealed class SynchronizedGAID {
    /**
     * The GAID has never been sent before.
     */
    object NeverSent : SynchronizedGAID()

    /**
     * Both the previous and the current GAID should be sent.
     * @property previousGaid The previously known GAID.
     */
    data class PreviousAndCurrentShouldBeSend(val previousGaid: String) : SynchronizedGAID()

    /**
     * The current GAID should be sent.
     */
    object CurrentShouldBeSend : SynchronizedGAID()

    /**
     * It has been sent.
     */
    object Sent : SynchronizedGAID()
}
