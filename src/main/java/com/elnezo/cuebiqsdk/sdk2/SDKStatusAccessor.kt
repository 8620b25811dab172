/*
 * Reads and writes the SDK status; set returns a QTry holding Unit or an ElnezoError.
 */
package com.elnezo.cuebiqsdk.sdk2

import com.elnezo.cuebiqsdk.kotlinfeat.ElnezoError
import com.elnezo.cuebiqsdk.kotlinfeat.QTry
import com.elnezo.cuebiqsdk.sdk2.models.SDKStatus

interface SDKStatusAccessor {
    fun set(sdkStatus: SDKStatus): QTry<Unit, ElnezoError>

    fun get(): SDKStatus
}
