package com.calldorado.lookup

/**
 * A consent change of the data library that failed, with its cause.
 */
data class MessageDeliveryReport(val error: Throwable)
