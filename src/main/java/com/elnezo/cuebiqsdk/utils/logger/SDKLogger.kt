/*
 * Builds loggers for two audiences. Internal loggers write to Android logcat under the given tag
 * and read INTERNAL_LOG_LEVEL. Publisher loggers print to standard output and read
 * PUBLISHER_LOG_LEVEL.
 */
package com.elnezo.cuebiqsdk.utils.logger

import android.util.Log
import kotlin.jvm.Volatile

const val debugTag = "SDK-debug"
const val testTag = "SDK-test"
const val publisherTag = "ElnezoSDK"

/**
 * Volatile makes a level set on one thread visible on others. The getLogLevel lambdas read it on
 * every call.
 */
@Volatile
var PUBLISHER_LOG_LEVEL: LogLevel = LogLevel.INFO

/**
 * Internal output is off by default.
 */
@Volatile
internal var INTERNAL_LOG_LEVEL: LogLevel = LogLevel.NONE

internal fun internalLogger(tag: String) = Logger(
        getLogLevel = { INTERNAL_LOG_LEVEL },
        logDebug = { msg -> Log.d(tag, msg) },
        logInfo  = { msg -> Log.i(tag, msg) },
        logWarn  = { msg -> Log.w(tag, msg) },
        logError = { msg, throwable -> Log.e(tag, msg, throwable) }
)

/**
 * The error variant prints the throwable's string form, not its stack trace.
 */
internal fun publisherLogger(tag: String) = Logger(
    getLogLevel = { PUBLISHER_LOG_LEVEL },
    logDebug = { msg -> println("$tag -> $msg") },
    logInfo  = { msg -> println("$tag -> $msg") },
    logWarn  = { msg -> println("$tag -> $msg") },
    logError = { msg, throwable -> println("$tag -> $msg, throwable -> $throwable") }
)
