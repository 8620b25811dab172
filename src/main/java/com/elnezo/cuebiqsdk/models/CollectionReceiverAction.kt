package com.elnezo.cuebiqsdk.models

/**
 * What to do with the location receiver.
 */
sealed class CollectionReceiverAction {
    object Attach : CollectionReceiverAction()
    object Detach : CollectionReceiverAction()
    object None : CollectionReceiverAction()
}
