/*
 * Wraps an IP string as a V4 or V6 variant, picked by which Utils pattern finds a match; ip and
 * type read back the stored string and its kind.
 */
package com.elnezo.cuebiqsdk.models.collection

import com.elnezo.cuebiqsdk.utils.Utils

sealed class IpAddress {

    private data class IpV4(val _ip: String) : IpAddress()
    private data class IpV6(val _ip: String) : IpAddress()

    val ip
    get() = when (this) {
        is IpV4 -> _ip
        is IpV6 -> _ip
    }

    val type get() = when (this) {
        is IpV4 -> IpType.V4
        is IpV6 -> IpType.V6
    }

    enum class IpType {
        V4,
        V6
    }

    companion object {
        @JvmStatic
        operator fun invoke(ip: String) : IpAddress? {
            // IPv4 is tested first, so a string that matches both patterns becomes V4.
            return when {
                Utils.IPV4_PATTERN.matcher(ip).find() -> IpV4(ip)
                Utils.IPV6_PATTERN.matcher(ip).find() -> IpV6(ip)
                else -> null
            }
        }

        /**
         * Strings that match neither pattern become V4 here instead of null.
         */
        fun unsafeConstructor(ip: String) = invoke(ip) ?: IpV4(ip)
    }
}
