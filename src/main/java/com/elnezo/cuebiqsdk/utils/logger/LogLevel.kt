/*
 * Orders log levels by a numeric weight, where larger means more verbose: NONE is 0 and DEBUG is
 * 400.
 */
package com.elnezo.cuebiqsdk.utils.logger

sealed class LogLevel(private val value: Int) {

    /**
     * Lets levels be compared with operators, e.g. DEBUG > INFO because 400 > 300.
     */
    operator fun compareTo(other: LogLevel): Int {
        return value.compareTo(other.value)
    }

    object DEBUG : LogLevel(400)
    object INFO : LogLevel(300)
    object WARN : LogLevel(200)
    object ERROR: LogLevel(100)
    object NONE: LogLevel(0)
}
