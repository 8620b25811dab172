/*
 * Enumerates privacy legislations and maps a name to its constant, ignoring letter case.
 */
package com.calldorado.optin.model

enum class Legislation {
    CCPA,
    CPA,
    CTDPA,
    VCDPA,
    UCPA,
    NONE;

    companion object {
        fun fromString(string: String): Legislation {
            values().forEach {
                if (it.name.equals(string, true)) {
                    return it
                }
            }
            // Unmatched input, including an empty string, lands here; for example "ccpa" yields
            // CCPA but "gdpr" yields NONE.
            return NONE
        }
    }
}
