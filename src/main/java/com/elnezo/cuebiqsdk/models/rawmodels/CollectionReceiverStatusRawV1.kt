package com.elnezo.cuebiqsdk.models.rawmodels

import com.elnezo.cuebiqsdk.models.CollectionReceiverStatus
import com.elnezo.cuebiqsdk.storage.Conversion

data class CollectionReceiverStatusRawV1(
    val shouldAttachIfAllowed: Boolean
) {
    fun toModel() = CollectionReceiverStatus(shouldAttachIfAllowed)
    companion object {
        fun fromModel(receiverStatus: CollectionReceiverStatus) = CollectionReceiverStatusRawV1(
            shouldAttachIfAllowed = receiverStatus.shouldAttachIfAllowed
        )

        // The first function turns a raw value into the model, and the second turns the model back
        // into a raw value.
        val conversion: Conversion<CollectionReceiverStatusRawV1, CollectionReceiverStatus> = Conversion(
            CollectionReceiverStatusRawV1::toModel,
            ::fromModel
        )
    }
}
