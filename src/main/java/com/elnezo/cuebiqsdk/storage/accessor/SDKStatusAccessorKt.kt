@file:JvmName("SDKStatusAccessorKt")

package com.elnezo.cuebiqsdk.storage.accessor

import com.elnezo.cuebiqsdk.kotlinfeat.ElnezoError
import com.elnezo.cuebiqsdk.kotlinfeat.QTry
import com.elnezo.cuebiqsdk.models.SDKStatus

/**
 * Get the status, apply [transform] to update the status and then store it using the storage.
 * The SDK's thread and the server answers (OkHttp's threads) both modify the status, so one
 * modify runs at a time on an accessor, and neither writes back what it read before the other's write.
 */
fun SDKStatusAccessor.modify(
    transform: (SDKStatus) -> SDKStatus
): QTry<Unit, ElnezoError> {
    // A failed get skips transform and set and returns its error.
    return synchronized(this) { get().flatMap {
        set(transform(it))
    } }
}
