/*
 * Stages of sending the advertising ID. One stage keeps a previous ID that is to be sent along
 * with the current one.
 */
package com.elnezo.cuebiqsdk.sdk2.models.consent

sealed class SyncGAID {

    object NeverSent : SyncGAID()
    data class PreviousAndCurrentShouldBeSend(val previousGaid: String) : SyncGAID()
    object CurrentShouldBeSend : SyncGAID()
    object Sent : SyncGAID()

}
