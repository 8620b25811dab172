package com.elnezo.cuebiqsdk.utils.logger

/**
 * Writes a message only when the current level is at least the message's level.
 */
class Logger(
    private val getLogLevel: () -> LogLevel,
    private val logDebug: (String) -> Unit,
    private val logInfo: (String) -> Unit,
    private val logWarn: (String) -> Unit,
    private val logError: (String, Throwable?) -> Unit
) {
    fun debug(msg: String) { if (getLogLevel() >= LogLevel.DEBUG) logDebug(msg) }

    fun info(msg: String) { if (getLogLevel() >= LogLevel.INFO) logInfo(msg) }

    fun warn(msg: String) { if (getLogLevel() >= LogLevel.WARN) logWarn(msg) }

    fun error(msg: String, throwable: Throwable? = null) { if (getLogLevel() >= LogLevel.ERROR) logError(msg, throwable) }
}
