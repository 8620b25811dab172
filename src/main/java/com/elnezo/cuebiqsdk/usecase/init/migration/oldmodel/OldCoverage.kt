/*
 * Holds coverage as either unknown or known with open and GDPR flags, and companion factories
 * build each case.
 */
package com.elnezo.cuebiqsdk.usecase.init.migration.oldmodel

sealed class OldCoverage {
    object Unknown : OldCoverage()
    data class Known(val isOpen: Boolean, val isGdpr: Boolean) : OldCoverage()

    companion object {
        fun unknown() = OldCoverage.Unknown
        fun known(isOpen: Boolean, isGdprCountry: Boolean) = OldCoverage.Known(isOpen, isGdprCountry)
    }
}
