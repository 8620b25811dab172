/*
 * Wraps the IP string for storage: toModel hands it unchanged to IpAddress.unsafeConstructor, and
 * fromModel copies ip back.
 */
package com.elnezo.cuebiqsdk.sdk2.models.rawmodels

import com.elnezo.cuebiqsdk.sdk2.models.IpAddress

data class IpAddressRawV1(
    val ip: String
) {

    fun toModel(): IpAddress = IpAddress.unsafeConstructor(ip)

    companion object {
        fun fromModel(ipAddress: IpAddress) = IpAddressRawV1(
            ip = ipAddress.ip
        )
    }
}
