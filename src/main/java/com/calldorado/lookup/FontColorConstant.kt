package com.calldorado.lookup

/**
 * A consent change of the data library that went through: the status set and the jurisdictions.
 */
data class FontColorConstant(val consentStatus: Int, val jurisdictions: List<Int>)
