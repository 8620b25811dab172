package com.elnezo.cuebiqsdk.utils

import java.util.regex.Pattern

object Utils {

    /**
     * Dotted IPv4 address, each part 0 to 255.
     */
    val IPV4_PATTERN: Pattern =
        Pattern.compile("^((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)$")

    /**
     * IPv6 address, full or with one "::" shortening.
     */
    val IPV6_PATTERN: Pattern =
        Pattern.compile("^(([0-9a-fA-F]{1,4}:){7}[0-9a-fA-F]{1,4}|(([0-9a-fA-F]{1,4}:){0,7}[0-9a-fA-F]{0,4})?::(([0-9a-fA-F]{1,4}:){0,7}[0-9a-fA-F]{1,4})?)$")
}
