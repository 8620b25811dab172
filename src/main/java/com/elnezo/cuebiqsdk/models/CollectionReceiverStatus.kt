/*
 * Wraps a flag saying whether the receiver may attach; shared instances cover both values, and the
 * default allows attaching.
 */
package com.elnezo.cuebiqsdk.models

data class CollectionReceiverStatus(
    val shouldAttachIfAllowed: Boolean
) {
    companion object {
        val shouldAttachIfAllowed = CollectionReceiverStatus(true)

        val shouldNotAttachIfAllowed = CollectionReceiverStatus(false)

        val default = CollectionReceiverStatus.shouldAttachIfAllowed
    }
}
