/*
 * Maps an optional IP string to an IpAddress, or to null when the string is absent.
 */
package com.elnezo.cuebiqsdk.api.rawserver.response

import com.elnezo.cuebiqsdk.models.collection.IpAddress

data class EchoResponse(val ipAddr: String?) {
    fun fromRawToModel(): IpAddress? = if (ipAddr != null) IpAddress(ipAddr) else null
}
